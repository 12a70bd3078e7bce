package com.fentedor.medidoctorcbd.bean.parse;

/**
 * Address of the H5 page where the doctor completes the registration info.
 */
public class ParseRegisterH5UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
