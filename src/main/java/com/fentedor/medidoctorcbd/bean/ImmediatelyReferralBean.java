/*
 * Carries the fields of an immediate-referral request as plain mutable values, twelve Strings plus
 * one boolean flag, each set through its own setter and read back through its getter, with no
 * checks, defaults or derived values.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * @desc:   立即转诊的实体类
 */
public class ImmediatelyReferralBean {
    /**
     * Start and end times are separate strings; the class neither parses them nor checks that the
     * end follows the start, so any ordering rule must be enforced by whoever fills the bean.
     */
    private String appointment;//YY开始时间
    private String appointmentEnd;//YY结束时间
    private String example;
    private String from_id;
    private String objective;//预约类型
    private String patient_id;//病历ID
    private String remark;//备注
    private String report;//附件
    private String task2Id;//任务详情的id
    private String to_id;//被转诊方
    private String abstract_id;
    private String type;

    /**
     * This is a primitive, so it reads as false rather than null when never set.
     */
    private boolean isQuickReferral;

    public String getAbstract_id() {
        return abstract_id;
    }

    public void setAbstract_id(String abstract_id) {
        this.abstract_id = abstract_id;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getAppointmentEnd() {
        return appointmentEnd;
    }

    public void setAppointmentEnd(String appointmentEnd) {
        this.appointmentEnd = appointmentEnd;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getTask2Id() {
        return task2Id;
    }

    public void setTask2Id(String task2Id) {
        this.task2Id = task2Id;
    }

    public String getType() {
        return type;
    }

    /**
     * No set of allowed values is enforced here; any string, including null, is stored as given.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter and setter follow the JavaBean boolean pattern, so bean-based tools see a
     * property named quickReferral rather than isQuickReferral; renaming either method changes
     * that property name.
     */
    public boolean isQuickReferral() {
        return isQuickReferral;
    }

    public void setQuickReferral(boolean quickReferral) {
        isQuickReferral = quickReferral;
    }


}
