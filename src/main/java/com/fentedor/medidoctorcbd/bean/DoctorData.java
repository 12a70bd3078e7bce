/*
 * Serializable doctor profile holding certification state, location (province, city, area and
 * street, with matching ids), hospital, skills, images and service statistics. The no-argument
 * constructor sets each String field it lists to an empty string, isCertified to 0 and inService
 * to false. departmentName, parentId, subId and map are left null.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DoctorData implements Serializable{

    private String departmentName;
    /**
     * Maps String keys to lists of SelectItemData; it is null until something assigns it.
     */
    public HashMap<String, List<SelectItemData>> map;
    private String parentId;
    private String subId;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * These accessors use the public id field declared further down, so direct field access and
     * getId/setId share one value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String id;
    public String certifies;//认证中or已拒绝理由
    public int isCertified;//没提交isCertified=0，审核中isCertified=1，认证通过isCertified=2，认证拒绝isCertified=4'
    public String name;
    public String url;
    public String gender;
    public String doctorType;
    public String titleType;
    public String provinceName;
    public String provinceId;
    public String cityName;
    public String cityId;
    public String areaName;
    public String areaId;
    public String streetName;
    public String streetId;
    public String hospatilName;
    public String hospatilId;
    public String skill;
    public String skillId;
    public String description;
    public String firstImage;
    public String secondImage;
    /**
     * The counts and the income amount are kept as strings, so callers must parse them before
     * doing any arithmetic.
     */
    public String allCount;
    public String accumultedIncome;
    public String onlineTime;
    public String signCount;
    public String waitingCount;
    public boolean inService;
    public String qrUrl;

    public DoctorData(){
        id="";
        certifies="";
        isCertified=0;
        name="";
        url="";
        gender="";
        doctorType="";
        titleType="";
        provinceName="";
        provinceId="";
        cityName="";
        cityId="";
        areaName="";
        areaId="";
        streetName="";
        streetId="";
        hospatilName="";
        hospatilId="";
        skill="";
        skillId="";
        description="";
        firstImage="";
        secondImage="";
        allCount="";
        accumultedIncome="";
        onlineTime="";
        signCount="";
        waitingCount="";
        inService=false;
        qrUrl="";
    }

}
