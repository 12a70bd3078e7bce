package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A home-visit feedback (old screens): contact, phone, symptom, diagnosis, extra info and image
 * addresses.
 */
public class FeedBackData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String symptom;
    private String diagnose;
    private String extInfo;
    private String[] imgs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }
}
