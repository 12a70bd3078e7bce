package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import java.util.List;

/**
 * Reply to login or registration: the doctor, the page to open next (indexUrl) and, after
 * registration, the info page url.
 */
public class ParseDoctorBean {
    private List<DoctorBean> doctor;
    private String indexUrl;
    private String url;

    public List<DoctorBean> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<DoctorBean> doctor) {
        this.doctor = doctor;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
