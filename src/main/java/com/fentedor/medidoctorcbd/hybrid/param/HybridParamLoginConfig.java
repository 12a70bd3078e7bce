/*
 * Holds the session values an H5 login hands to the native side, as plain get/set pairs with no
 * checks. It carries every field of HybridParamPushKey (pushKey, memberId, portrait, doctorType,
 * id) and adds realname, mobilePhone, nimAccount, nimToken and homeUrl.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "loginConfig" action: the session of the doctor who just logged in on the
 * page.
 */
public class HybridParamLoginConfig extends HybridParamCallBack {

    /**
     * Any field never set stays at its Java default: null for each String, 0 for doctorType.
     */
    private String pushKey;
    private String memberId;
    private String portrait;
    private String realname;
    /**
     * An int, unlike the other fields, so a missing value cannot be told apart from 0.
     */
    private int doctorType;
    private String mobilePhone;
    /**
     * Kept apart from memberId; the two are separate values and neither is derived from the other.
     */
    private String id;
    /**
     * Account and token are stored side by side; nothing here checks that both are set.
     */
    private String nimAccount;
    private String nimToken;
    private String homeUrl;

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNimAccount() {
        return nimAccount;
    }

    public void setNimAccount(String nimAccount) {
        this.nimAccount = nimAccount;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }
}
