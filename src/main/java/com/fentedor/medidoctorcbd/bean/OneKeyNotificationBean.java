package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A one-key notification being written: its text and the ids of the patients it goes to.
 */
public class OneKeyNotificationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notification;
    private List<String> patientList;

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public List<String> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<String> patientList) {
        this.patientList = patientList;
    }
}
