/*
 * Holds nine plain values on top of HybridParamCallBack: eight strings and one boolean. It has no
 * logic, so every getter returns exactly what its setter last stored. Nothing is checked, copied
 * or defaulted, and an unset field stays null or false.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

public class HybridParamBusiness extends HybridParamCallBack {

    private String portrait;
    private String hospitalName;
    private String doctorType;
    /**
     * The boolean is exposed as isClose() and setClose(), so under JavaBean naming its property
     * name is close, not isClose.
     */
    private boolean isClose;
    private String memberDetail;
    private String titleType;
    private String realname;
    /**
     * From and To are two separate strings; nothing here requires both to be set together or
     * checks their format.
     */
    private String portraitBgColorFrom;
    private String portraitBgColorTo;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }



    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public String getMemberDetail() {
        return memberDetail;
    }

    public void setMemberDetail(String memberDetail) {
        this.memberDetail = memberDetail;
    }

    public String getPortraitBgColorFrom() {
        return portraitBgColorFrom;
    }

    public void setPortraitBgColorFrom(String portraitBgColorFrom) {
        this.portraitBgColorFrom = portraitBgColorFrom;
    }

    public String getPortraitBgColorTo() {
        return portraitBgColorTo;
    }

    public void setPortraitBgColorTo(String portraitBgColorTo) {
        this.portraitBgColorTo = portraitBgColorTo;
    }
}
