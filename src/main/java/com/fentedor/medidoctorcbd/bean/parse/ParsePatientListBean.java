/*
 * Pairs one page of PatientBean entries with the add-tag page address; both start null, and the
 * getters return the stored references unchanged, with no copying or checks.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.PatientBean;
import java.util.List;

/**
 * A page of patients and the address of the add-tag page.
 */
public class ParsePatientListBean {
    private List<PatientBean> patientList;
    private String addTagUrl;

    public List<PatientBean> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<PatientBean> patientList) {
        this.patientList = patientList;
    }

    public String getAddTagUrl() {
        return addTagUrl;
    }

    public void setAddTagUrl(String addTagUrl) {
        this.addTagUrl = addTagUrl;
    }
}
