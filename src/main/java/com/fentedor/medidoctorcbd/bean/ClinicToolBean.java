package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A tool button of the clinic home page: icon, name and the route it opens.
 */
public class ClinicToolBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String img_url;
    private String mobilerouter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMobilerouter() {
        return mobilerouter;
    }

    public void setMobilerouter(String mobilerouter) {
        this.mobilerouter = mobilerouter;
    }
}
