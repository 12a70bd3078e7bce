/*
 * Holds one sent-notification record as plain mutable Serializable fields behind getters and
 * setters, with no checks or derived values.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A sent one-key notification: text, number of patients and send time.
 */
public class NotificationRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String notification;
    /**
     * Primitive int, so a record whose count was never set reads as 0, not null.
     */
    private int patientCount;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public int getPatientCount() {
        return patientCount;
    }

    public void setPatientCount(int patientCount) {
        this.patientCount = patientCount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
