/*
 * Plain data holder with one private field per value and a matching getter and setter; nothing is
 * computed or checked. The list fields and the price object start as fresh empty instances, so a
 * new bean never returns null for them until a setter is given null. Every String starts as null
 * and the flag as false. Getters hand out the stored objects themselves and setters keep the
 * reference passed in, so changes made through either side show up in the bean.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉公式实体模型
 */

public class AcceptOrRejectBean {
    /**
     * Declared as ArrayList rather than List, so setInsuranceList only accepts an ArrayList;
     * starting empty lets callers iterate without a null check.
     */
    private ArrayList<InsuranceBean> insuranceList = new ArrayList<>();
    /**
     * Created eagerly so getServePackPrice returns an object even before any price data has been
     * set.
     */
    private ServePackPriceBean servePackPrice = new ServePackPriceBean();
    private ArrayList<String> diseaseImgUrl = new ArrayList<>();
    private ArrayList<ServiceItemsBean> serviceDetail = new ArrayList<>();
    /**
     * Unlike the other lists this one is typed as List, so setDescVoiceList takes any List
     * implementation.
     */
    private List<String> descVoiceList = new ArrayList<>();
    private String address;
    private String id;
    private String patientName;
    private String portrait;
    private String servePackName;
    private String serveTime;
    private String phone;
    private String description;
    /**
     * 申述理由
     */
    private String transferOrderMsg;
    private String introduceUrl;
    /**
     * 是否有申诉按钮
     */
    private boolean hasTransferOrderBtn;
    private String doctorInsuranceUrl;
    private String partyBName;
    private String doctorDetailRoute;
    private String introduce;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so adding to or clearing it changes this bean.
     */
    public ArrayList<InsuranceBean> getInsuranceList() {
        return insuranceList;
    }

    /**
     * Stores the given reference without copying; passing null replaces the empty default, and
     * later calls to getInsuranceList return null.
     */
    public void setInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getServePackName() {
        return servePackName;
    }

    public void setServePackName(String servePackName) {
        this.servePackName = servePackName;
    }

    public ServePackPriceBean getServePackPrice() {
        return servePackPrice;
    }

    public void setServePackPrice(ServePackPriceBean servePackPrice) {
        this.servePackPrice = servePackPrice;
    }

    public String getServeTime() {
        return serveTime;
    }

    public void setServeTime(String serveTime) {
        this.serveTime = serveTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public ArrayList<ServiceItemsBean> getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ArrayList<ServiceItemsBean> serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public String getTransferOrderMsg() {
        return transferOrderMsg;
    }

    public void setTransferOrderMsg(String transferOrderMsg) {
        this.transferOrderMsg = transferOrderMsg;
    }

    public List<String> getDescVoiceList() {
        return descVoiceList;
    }

    public void setDescVoiceList(List<String> descVoiceList) {
        this.descVoiceList = descVoiceList;
    }

    /**
     * The getter adds the is prefix on top of the field's own has prefix, so under JavaBeans
     * naming the property is hasTransferOrderBtn.
     */
    public boolean isHasTransferOrderBtn() {
        return hasTransferOrderBtn;
    }

    public void setHasTransferOrderBtn(boolean hasTransferOrderBtn) {
        this.hasTransferOrderBtn = hasTransferOrderBtn;
    }

    public String getDoctorInsuranceUrl() {
        return doctorInsuranceUrl;
    }

    public void setDoctorInsuranceUrl(String doctorInsuranceUrl) {
        this.doctorInsuranceUrl = doctorInsuranceUrl;
    }

    public String getPartyBName() {
        return partyBName;
    }

    public void setPartyBName(String partyBName) {
        this.partyBName = partyBName;
    }

    public String getDoctorDetailRoute() {
        return doctorDetailRoute;
    }

    public void setDoctorDetailRoute(String doctorDetailRoute) {
        this.doctorDetailRoute = doctorDetailRoute;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
