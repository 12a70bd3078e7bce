/*
 * Wraps the notification detail in a nested Detail under the field bean, so callers read getBean()
 * first; both levels are Serializable with their own version ids.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a sent one-key notification.
 */
public class NotificationDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setBean is called, so getBean() must be checked before reading its fields.
     */
    private Detail bean;

    public Detail getBean() {
        return bean;
    }

    public void setBean(Detail bean) {
        this.bean = bean;
    }

    /**
     * The notification text, its patients and their count.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String notification;
        /**
         * A stored number, not derived from patientList; nothing here keeps the two equal.
         */
        private int patientCount;
        /**
         * Holds PatientDetailsBean items, so that class must be Serializable too for a Detail to
         * serialize.
         */
        private List<PatientDetailsBean> patientList;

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

        public List<PatientDetailsBean> getPatientList() {
            return patientList;
        }

        public void setPatientList(List<PatientDetailsBean> patientList) {
            this.patientList = patientList;
        }
    }
}
