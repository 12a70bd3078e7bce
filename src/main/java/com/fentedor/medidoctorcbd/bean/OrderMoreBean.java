/*
 * Carries the extra order data of a detail view as plain mutable Serializable fields, without
 * logic. Money amounts are strings ready for display rather than arithmetic, the price is a nested
 * ServePackPriceBean, and service and insurance entries are lists. Two insurance lists sit side by
 * side, one typed ArrayList and one List, and nothing here relates them.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * More detail of an order: service, doctor, payment, insurance and the patient's id card.
 */
public class OrderMoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String servePackName;
    /**
     * Nested bean; for Java serialization of this object to succeed, ServePackPriceBean and the
     * list element types must be Serializable as well.
     */
    private ServePackPriceBean servePackPrice;
    private String partyBName;
    private String serveTime;
    /**
     * Held in full as a plain string; nothing here masks or checks it.
     */
    private String idCard;
    private String paymentMethod;
    /**
     * A string, not a number: any sum or comparison with insuranceAmount needs parsing first, and
     * an unset value is null.
     */
    private String realPayAmount;
    private String insuranceAmount;
    private String doctorDetailRoute;
    /**
     * False by default, so pay information counts as hidden unless set true.
     */
    private boolean showPayInfo;
    private List<ServiceItemsBean> serviceDetail;
    /**
     * Separate list from patInsuranceList; setting one never changes the other.
     */
    private ArrayList<InsuranceBean> insuranceList;
    private List<InsuranceBean> patInsuranceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPartyBName() {
        return partyBName;
    }

    public void setPartyBName(String partyBName) {
        this.partyBName = partyBName;
    }

    public String getServeTime() {
        return serveTime;
    }

    public void setServeTime(String serveTime) {
        this.serveTime = serveTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(String realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getDoctorDetailRoute() {
        return doctorDetailRoute;
    }

    public void setDoctorDetailRoute(String doctorDetailRoute) {
        this.doctorDetailRoute = doctorDetailRoute;
    }

    public boolean isShowPayInfo() {
        return showPayInfo;
    }

    public void setShowPayInfo(boolean showPayInfo) {
        this.showPayInfo = showPayInfo;
    }

    public List<ServiceItemsBean> getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(List<ServiceItemsBean> serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public ArrayList<InsuranceBean> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public List<InsuranceBean> getPatInsuranceList() {
        return patInsuranceList;
    }

    public void setPatInsuranceList(List<InsuranceBean> patInsuranceList) {
        this.patInsuranceList = patInsuranceList;
    }
}
