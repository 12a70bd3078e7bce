/*
 * Serializable record of one referral, read and written through its accessors. It nests
 * HealthInfo, DocReport, RecordEntity and DoctorBean values, and serializing a referral serializes
 * each non-null one of them too. Each of those types must therefore be Serializable, or writing
 * fails with NotSerializableException. Lists are stored by reference, not copied, so changes a
 * caller makes to a list after setting it show up here. No field is derived from another.
 */
package com.fentedor.medidoctorcbd.bean.health;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.RecordEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A referral (old screens): patient, doctors, objective, description, health info, reports,
 * treatment time and refusal texts and voices.
 */
public class ReferralInfo implements Serializable {
    /**
     * Fixed serialization version. Changing it, or changing a nested type incompatibly, breaks
     * reading referrals serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * referralNo, abstractId and patMemberId are separate ids kept as strings. Nothing here links
     * one to another.
     */
    private String referralNo;
    private String abstractId;
    private String patMemberId;
    private String patientName;
    private String patientGender;
    /**
     * Patient age and gender are text, so they can hold any wording and need parsing before
     * numeric use.
     */
    private String patientAge;
    private String patientPhone;
    private String fromName;
    private String fromHeadUrl;
    private String toName;
    private String toHeadUrl;
    private String objective;
    private String describe;
    private String treatmentTime;
    /**
     * HealthInfo resolves from this class's own package without an import. Moving this class to
     * another package means importing it.
     */
    private HealthInfo healthInfo;
    private List<DocReport> docReports;
    /**
     * objList and reasons are plain string lists with no tie to the objective field. Nothing keeps
     * them in step.
     */
    private List<String> objList;
    private List<String> reasons;
    /**
     * Refusal texts and refusal voices are separate lists. Nothing here pairs entry i of one with
     * entry i of the other or keeps their sizes equal.
     */
    private List<String> refuseText;
    private List<RecordEntity> refuseVoice;
    /**
     * Holds full DoctorBean objects rather than ids, so serializing a referral also writes each
     * doctor's whole state.
     */
    private List<DoctorBean> jsonDoctor;

    public String getReferralNo() {
        return referralNo;
    }

    public void setReferralNo(String referralNo) {
        this.referralNo = referralNo;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getPatMemberId() {
        return patMemberId;
    }

    public void setPatMemberId(String patMemberId) {
        this.patMemberId = patMemberId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToHeadUrl() {
        return toHeadUrl;
    }

    public void setToHeadUrl(String toHeadUrl) {
        this.toHeadUrl = toHeadUrl;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTreatmentTime() {
        return treatmentTime;
    }

    public void setTreatmentTime(String treatmentTime) {
        this.treatmentTime = treatmentTime;
    }

    public HealthInfo getHealthInfo() {
        return healthInfo;
    }

    public void setHealthInfo(HealthInfo healthInfo) {
        this.healthInfo = healthInfo;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this referral's reports.
     */
    public List<DocReport> getDocReports() {
        return docReports;
    }

    public void setDocReports(List<DocReport> docReports) {
        this.docReports = docReports;
    }

    public List<String> getObjList() {
        return objList;
    }

    public void setObjList(List<String> objList) {
        this.objList = objList;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public List<String> getRefuseText() {
        return refuseText;
    }

    public void setRefuseText(List<String> refuseText) {
        this.refuseText = refuseText;
    }

    public List<RecordEntity> getRefuseVoice() {
        return refuseVoice;
    }

    public void setRefuseVoice(List<RecordEntity> refuseVoice) {
        this.refuseVoice = refuseVoice;
    }

    public List<DoctorBean> getJsonDoctor() {
        return jsonDoctor;
    }

    public void setJsonDoctor(List<DoctorBean> jsonDoctor) {
        this.jsonDoctor = jsonDoctor;
    }
}
