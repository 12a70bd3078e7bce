/*
 * Holds one patient's profile as plain mutable Serializable fields, with no calculation of its
 * own. Height and weight are floats that a BMI can be built from outside this class: weight in kg
 * divided by height in metres squared, so 170 cm and 65 kg give 65 / (1.70 × 1.70) ≈ 22.5.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's details: basics, body height (cm) and weight (kg) for the BMI, tags, focus text and
 * invite status ("1" not invited, "2" invited, "3" invite again).
 */
public class PatientDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String realname;
    private String portrait;
    private String gender;
    /**
     * Age is a string, so nothing here converts or compares it as a number.
     */
    private String age;
    private String address;
    /**
     * Divide by 100 before squaring for a BMI. An unset height is 0.0f, and float division by it
     * yields Infinity (or NaN when weight is also 0) rather than an exception.
     */
    private float height;
    private float weight;
    private String focusText;
    /**
     * A string code, so callers must match "1", "2" or "3" with equals, not numerically.
     */
    private String inviteStatus;
    private String inviteText;
    /**
     * Null until set; callers iterating it need a null check.
     */
    private List<String> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getFocusText() {
        return focusText;
    }

    public void setFocusText(String focusText) {
        this.focusText = focusText;
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getInviteText() {
        return inviteText;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
