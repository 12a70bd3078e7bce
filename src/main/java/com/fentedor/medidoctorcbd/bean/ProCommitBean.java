/*
 * A plain data holder whose methods only get and set its fields. It keeps a globalType, an
 * InsuranceBean list, a pay amount as text, an ID card string, an insurance-remind flag with its
 * message list, and a next-step route string. Unlike OrderBean, it does not implement
 * Serializable, so Java object serialization rejects it.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;
import java.util.List;

public class ProCommitBean {

    private String globalType;
    /**
     * Starts empty, and the getter returns this same list object, so additions made through
     * getInsuranceList change the bean.
     */
    private ArrayList<InsuranceBean> insuranceList=new ArrayList<>();//保险list
    /**
     * Kept as a String, so any sum or comparison needs the caller to parse it first and handle
     * null.
     */
    private String payAmount;//支付总价
    private String idCard;//身份证
    /**
     * The flag and insuranceMessageList are set independently. Nothing keeps the flag true only
     * when messages exist, and the message list is null until it is set.
     */
    private boolean hasInsuranceRemind;//	是否有保险提醒
    private List<String> insuranceMessageList;//	保险提醒具体消息
    private String nextStepRoute;//	下一步路由

    public String getGlobalType() {
        return globalType;
    }

    public void setGlobalType(String globalType) {
        this.globalType = globalType;
    }

    public ArrayList<InsuranceBean> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(ArrayList<InsuranceBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isHasInsuranceRemind() {
        return hasInsuranceRemind;
    }

    public void setHasInsuranceRemind(boolean hasInsuranceRemind) {
        this.hasInsuranceRemind = hasInsuranceRemind;
    }

    public List<String> getInsuranceMessageList() {
        return insuranceMessageList;
    }

    public void setInsuranceMessageList(List<String> insuranceMessageList) {
        this.insuranceMessageList = insuranceMessageList;
    }

    public String getNextStepRoute() {
        return nextStepRoute;
    }

    public void setNextStepRoute(String nextStepRoute) {
        this.nextStepRoute = nextStepRoute;
    }
}
