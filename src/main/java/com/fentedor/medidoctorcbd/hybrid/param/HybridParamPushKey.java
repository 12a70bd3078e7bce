/*
 * A plain bean of five session values, with the same names and types that HybridParamLoginConfig
 * also carries but without its name, phone, NIM or home address fields.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "updateChcLoginConfig" action: push alias and the basic session values.
 */
public class HybridParamPushKey extends HybridParamCallBack {

    private String pushKey;
    private String memberId;
    private String portrait;
    /**
     * Defaults to 0 when never set, while the String fields default to null.
     */
    private int doctorType;
    private String id;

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

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
