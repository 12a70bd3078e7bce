/*
 * Stores one sent health-education record as plain Serializable fields read back through getters.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A sent health-education record: description, number of patients and send time.
 */
public class EduRecordBean implements Serializable {
    /**
     * Fixed version id so adding a field keeps older serialized records readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A String id, so compare it with equals rather than ==.
     */
    private String id;
    private String propagandaEducationDescription;
    /**
     * A stored count, not derived from any list; an int that is 0 when not set.
     */
    private int patientCount;
    /**
     * Send time kept as the string received; nothing here parses or formats it.
     */
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropagandaEducationDescription() {
        return propagandaEducationDescription;
    }

    public void setPropagandaEducationDescription(String propagandaEducationDescription) {
        this.propagandaEducationDescription = propagandaEducationDescription;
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
