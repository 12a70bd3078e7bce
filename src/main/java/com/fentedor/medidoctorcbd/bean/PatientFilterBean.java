package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of tags in the patient filter.
 */
public class PatientFilterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeName;
    private List<PatientTagBean> tagList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<PatientTagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<PatientTagBean> tagList) {
        this.tagList = tagList;
    }
}
