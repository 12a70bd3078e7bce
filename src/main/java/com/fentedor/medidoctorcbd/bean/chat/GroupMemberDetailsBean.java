/*
 * Serializable details of one chat group member, filled by setters and read by getters.
 * Doctor-side fields (doctorTypeText, hospitalName, titleType) and patient-side fields (age,
 * gender, relationShip) sit side by side. Nothing here ties which of them are filled to usertype.
 */
package com.fentedor.medidoctorcbd.bean.chat;

import java.io.Serializable;

/**
 * Details of a chat group member (doctor or patient): usertype "DOCTOR"/"PATIENT", names, portrait
 * and its colour, hospital, title, age, gender and relationship.
 */
public class GroupMemberDetailsBean implements Serializable {
    /**
     * Fixed serialization version. Changing it makes members serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Kept as a raw string, not an enum, so values other than the two named in the class comment
     * are stored without complaint.
     */
    private String usertype;
    private String realname;
    private String portrait;
    private String portraitBgColor;  // #RRGGBB
    private String doctorTypeText;
    private String hospitalName;
    private String titleType;
    /**
     * Age is text, not a number, so it can hold any wording and must be parsed before any
     * arithmetic.
     */
    private String age;
    private String gender;
    private String relationShip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPortraitBgColor() {
        return portraitBgColor;
    }

    public void setPortraitBgColor(String portraitBgColor) {
        this.portraitBgColor = portraitBgColor;
    }

    public String getDoctorTypeText() {
        return doctorTypeText;
    }

    public void setDoctorTypeText(String doctorTypeText) {
        this.doctorTypeText = doctorTypeText;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }
}
