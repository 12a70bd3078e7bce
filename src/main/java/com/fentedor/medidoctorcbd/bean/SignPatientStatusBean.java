package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Result of inviting a patient to sign: "1" sent, "2" signed, others as the server defines.
 */
public class SignPatientStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String signStatus;

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
