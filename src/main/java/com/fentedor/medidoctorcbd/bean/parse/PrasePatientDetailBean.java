/*
 * Mutable holder pairing one PatientDetailBean with an addTagUrl string; both are plain
 * getter/setter properties with no validation, so either may be null.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.PatientDetailBean;

public class PrasePatientDetailBean {

    private PatientDetailBean patientDetail;

    private String addTagUrl;

    public PatientDetailBean getPatientDetail() {
        return patientDetail;
    }

    public void setPatientDetail(PatientDetailBean patientDetail) {
        this.patientDetail = patientDetail;
    }

    public String getAddTagUrl() {
        return addTagUrl;
    }

    public void setAddTagUrl(String addTagUrl) {
        this.addTagUrl = addTagUrl;
    }
}
