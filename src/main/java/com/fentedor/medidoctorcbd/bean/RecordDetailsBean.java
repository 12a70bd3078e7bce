/*
 * Wraps a single BeanBean record describing an article entry: title, icon, link, article ID, its
 * own ID, a creation value, a description text, a patient count and a patient list. The outer
 * class only holds that reference, and every field is stored as given with no checks or defaults.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.List;

public class RecordDetailsBean {

    /**
     * Null until setBean is called, so callers must check it before reading any nested field.
     */
    private BeanBean bean;

    public BeanBean getBean() {
        return bean;
    }

    public void setBean(BeanBean bean) {
        this.bean = bean;
    }

    /**
     * Static, so a BeanBean can exist on its own without an enclosing RecordDetailsBean.
     */
    public static class BeanBean {

        /**
         * Kept as text; no date parsing or format check happens here.
         */
        private String created;
        private String essayIcon;
        private String essayId;
        private String essayLink;
        private String essayTitle;
        private String id;
        /**
         * Stored as text and set separately from patientList, so this class does not keep the two
         * in step; for example, a count of "3" can sit beside an empty or null list.
         */
        private String patientCount;
        private String propagandaEducationDescription;
        /**
         * No default value, so it is null until set, unlike the lists in other beans that start
         * empty.
         */
        private List<PatientDetailsBean> patientList;

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getEssayIcon() {
            return essayIcon;
        }

        public void setEssayIcon(String essayIcon) {
            this.essayIcon = essayIcon;
        }

        public String getEssayId() {
            return essayId;
        }

        public void setEssayId(String essayId) {
            this.essayId = essayId;
        }

        public String getEssayLink() {
            return essayLink;
        }

        public void setEssayLink(String essayLink) {
            this.essayLink = essayLink;
        }

        public String getEssayTitle() {
            return essayTitle;
        }

        public void setEssayTitle(String essayTitle) {
            this.essayTitle = essayTitle;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatientCount() {
            return patientCount;
        }

        public void setPatientCount(String patientCount) {
            this.patientCount = patientCount;
        }

        public String getPropagandaEducationDescription() {
            return propagandaEducationDescription;
        }

        public void setPropagandaEducationDescription(String propagandaEducationDescription) {
            this.propagandaEducationDescription = propagandaEducationDescription;
        }

        /**
         * Returns the stored reference itself, so edits through it change this record.
         */
        public List<PatientDetailsBean> getPatientList() {
            return patientList;
        }

        public void setPatientList(List<PatientDetailsBean> patientList) {
            this.patientList = patientList;
        }

    }
}
