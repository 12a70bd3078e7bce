/*
 * Holds one illness entry as three plain strings with getters and setters, Serializable so Java
 * serialization can write it out whole.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * One past illness of a patient's health record: name, start time and description.
 */
public class DiseaseHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as the string received; no date is parsed or checked here.
     */
    private String start;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
