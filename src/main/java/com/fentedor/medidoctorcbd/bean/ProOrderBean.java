/*
 * Holds one order's display and payment data as a plain mutable bean: IDs, service package,
 * patient, amounts, insurance entries and payment QR settings. Each value is read and written only
 * through its getter and setter pair, and no method computes or validates anything. The list and
 * price fields start non-null, so callers can read or iterate them without a null check until a
 * setter replaces them. The setters store whatever reference they get, null included.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;

public class ProOrderBean {
    private String abstractId;//电子摘要号
    private String orderProcessUrl;//商品订单流程进度图片地址
    private String serviceName;//服务包名称
    private String serviceDoctor;//服务医生
    private String patientName;//服务对象（患者）
    private String homeAddress;//家庭住址
    private String serviceTime;//服务时间
    /**
     * Starts as an empty list, so getServiceDetail returns an empty list, not null, when nothing
     * was set.
     */
    private ArrayList<ServiceItemsBean> serviceDetail = new ArrayList<>();//服务包明细
    /**
     * Created eagerly so getServiceAmount is non-null by default; calling setServiceAmount(null)
     * removes that guarantee.
     */
    private ServePackPriceBean serviceAmount = new ServePackPriceBean();//服务费用
    /**
     * Empty by default, like serviceDetail, so an order with no insurance yields an empty list
     * rather than null.
     */
    private ArrayList<InsuranceBean> insuranceList = new ArrayList<>();//保单信息
    /**
     * Defaults to false when never set.
     */
    private boolean hasCoupon;
    /**
     * Held as a String rather than a boolean; this class puts no limit on its values.
     */
    private String locked;
    private String patientPhone;//患者手机号
    /**
     * Defaults to 0 when never set; no unit or range is enforced here.
     */
    private long pollTime;//微信轮询时间
    private String qrLink;//支付二维码链接
    /**
     * Defaults to false, so the QR button flag is off unless a setter turns it on.
     */
    private boolean showQrBtn;//是否显示微信二维码支付
    private String description;
    /**
     * Starts empty like the other lists.
     */
    private ArrayList<String> descVoiceList = new ArrayList<>();
    private String idCard;
    /**
     * The three amounts are stored as separate strings and never parsed here, so realPayAmount is
     * not derived from payAmount or insuranceAmount by this class.
     */
    private String insuranceAmount;//商业保险
    private String realPayAmount;//实际支付金额
    private String payAmount;//订单支付金额


    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getOrderProcessUrl() {
        return orderProcessUrl;
    }

    public void setOrderProcessUrl(String orderProcessUrl) {
        this.orderProcessUrl = orderProcessUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDoctor() {
        return serviceDoctor;
    }

    public void setServiceDoctor(String serviceDoctor) {
        this.serviceDoctor = serviceDoctor;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the live list, so changes made through it change this bean.
     */
    public ArrayList<ServiceItemsBean> getServiceDetail() {
        return serviceDetail;
    }

    /**
     * Stores the given reference as is; a null argument replaces the default empty list.
     */
    public void setServiceDetail(ArrayList<ServiceItemsBean> serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public ServePackPriceBean getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(ServePackPriceBean serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public ArrayList<InsuranceBean> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public long getPollTime() {
        return pollTime;
    }

    public void setPollTime(long pollTime) {
        this.pollTime = pollTime;
    }

    public String getQrLink() {
        return qrLink;
    }

    public void setQrLink(String qrLink) {
        this.qrLink = qrLink;
    }

    public boolean isShowQrBtn() {
        return showQrBtn;
    }

    public void setShowQrBtn(boolean showQrBtn) {
        this.showQrBtn = showQrBtn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getDescVoiceList() {
        return descVoiceList;
    }

    public void setDescVoiceList(ArrayList<String> descVoiceList) {
        this.descVoiceList = descVoiceList;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(String realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
