/*
 * Gathers the data one order detail view shows as plain mutable Serializable fields, without
 * logic. Patient data and the description are flat strings, while images, voice clips, service
 * content and follow-up actions come as lists of strings, ShowServiceBean and OperateServiceBean.
 * Unset lists stay null, so readers must check before iterating. Java serialization of this bean
 * also writes each list element, so every element type must be Serializable for it to succeed.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of an order: patient, description with images and voice, service content (model,
 * orderDetail), follow-up actions and display flags.
 */
public class OrderDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String abstractId;
    private String memberId;
    private String globalType;  // "TJ" orders show no success dialog
    private String patientName;
    private String patientTel;
    private String patientAddress;
    private String patientImg;
    private String description;
    /**
     * Typed as the concrete ArrayList, unlike descVoiceList; null until set, and null and an empty
     * list are distinct states here.
     */
    private ArrayList<String> diseaseImgUrl;
    /**
     * Declared as List, so any implementation may be set; for the bean to serialize, the list
     * given must itself be Serializable.
     */
    private List<String> descVoiceList;
    private String introduce;
    private String introduceUrl;
    private String model;
    /**
     * Each item is a ShowServiceBean written along with this bean on serialization, so that type
     * has to be Serializable too.
     */
    private ArrayList<ShowServiceBean> orderDetail;
    /**
     * Each entry is one OperateServiceBean action, kept in the order the list was set.
     */
    private ArrayList<OperateServiceBean> packageDetail;
    /**
     * Primitive int, so it is 0 when never set.
     */
    private int showFrame;  // 2 or 3 show the success dialog
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean showOrderComplete;

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGlobalType() {
        return globalType;
    }

    public void setGlobalType(String globalType) {
        this.globalType = globalType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientTel() {
        return patientTel;
    }

    public void setPatientTel(String patientTel) {
        this.patientTel = patientTel;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }

    public String getPatientImg() {
        return patientImg;
    }

    public void setPatientImg(String patientImg) {
        this.patientImg = patientImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getDiseaseImgUrl() {
        return diseaseImgUrl;
    }

    public void setDiseaseImgUrl(ArrayList<String> diseaseImgUrl) {
        this.diseaseImgUrl = diseaseImgUrl;
    }

    public List<String> getDescVoiceList() {
        return descVoiceList;
    }

    public void setDescVoiceList(List<String> descVoiceList) {
        this.descVoiceList = descVoiceList;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ArrayList<ShowServiceBean> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(ArrayList<ShowServiceBean> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public ArrayList<OperateServiceBean> getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(ArrayList<OperateServiceBean> packageDetail) {
        this.packageDetail = packageDetail;
    }

    public int getShowFrame() {
        return showFrame;
    }

    public void setShowFrame(int showFrame) {
        this.showFrame = showFrame;
    }

    public boolean isShowOrderComplete() {
        return showOrderComplete;
    }

    public void setShowOrderComplete(boolean showOrderComplete) {
        this.showOrderComplete = showOrderComplete;
    }
}
