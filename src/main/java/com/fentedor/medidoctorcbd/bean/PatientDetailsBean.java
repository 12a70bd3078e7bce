/*
 * Holds the id, name and portrait of one recipient patient as plain mutable Serializable fields.
 * These are three of the fields PatientDetailBean also has, under the same names.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A patient a notification or education record was sent to.
 */
public class PatientDetailsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String realname;
    private String portrait;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
