package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * The doctor picked as referral target, sent back from the doctor list.
 */
public class EventDoctorBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String doctorId;
    private String realName;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
