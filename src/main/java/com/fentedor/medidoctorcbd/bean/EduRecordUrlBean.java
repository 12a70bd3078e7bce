/*
 * Pairs two link strings with getters and setters; both are null until set, and neither is checked
 * for format.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * 宣教记录的两个url，分别是 选择文章、选择患者 链接
 */

public class EduRecordUrlBean {

    private String selectEssayUrl;

    private String selectPatientsUrl;

    public String getSelectEssayUrl() {
        return selectEssayUrl;
    }

    public void setSelectEssayUrl(String selectEssayUrl) {
        this.selectEssayUrl = selectEssayUrl;
    }

    public String getSelectPatientsUrl() {
        return selectPatientsUrl;
    }

    public void setSelectPatientsUrl(String selectPatientsUrl) {
        this.selectPatientsUrl = selectPatientsUrl;
    }
}
