/*
 * Keeps two free-text health facts, allergy and exposeHistory, as Serializable strings with no
 * checks; either is null until set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Extra health-record facts: allergies and exposure history.
 */
public class HealthExtInfo implements Serializable {
    /**
     * Fixed version id keeps the serialized form stable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String allergy;
    private String exposeHistory;

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getExposeHistory() {
        return exposeHistory;
    }

    public void setExposeHistory(String exposeHistory) {
        this.exposeHistory = exposeHistory;
    }
}
