/*
 * Groups a user string with two lists, EduPatientBean entries and PatientBean entries; the lists
 * start empty and the string is null until set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;
import java.util.List;

//包含姓名和就医人列表
public class UserListBean {
    private List<EduPatientBean> userList = new ArrayList<>();
    /**
     * Field name starts with a capital U, so the setter can assign it without this, since its
     * parameter userStr differs in case.
     */
    private String UserStr;
    private List<PatientBean> patientBeanList = new ArrayList<>();

    public List<PatientBean> getPatientBeanList() {
        return patientBeanList;
    }

    public void setPatientBeanList(List<PatientBean> patientBeanList) {
        this.patientBeanList = patientBeanList;
    }

    public String getUserStr() {
        return UserStr;
    }

    public void setUserStr(String userStr) {
        UserStr = userStr;
    }

    public List<EduPatientBean> getUserList() {
        return userList;
    }

    public void setUserList(List<EduPatientBean> userList) {
        this.userList = userList;
    }
}
