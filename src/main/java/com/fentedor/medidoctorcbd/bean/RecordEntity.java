/*
 * Holds a voice clip's id, local path, uploaded address and upload status as plain mutable
 * Serializable fields. It has the same fields as RecordBean minus time and direct.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A voice clip of the old referral screens: local file, uploaded address and upload status.
 */
public class RecordEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String localityUrl;
    private String url;
    /**
     * Bare int code defaulting to 0; nothing here limits its range.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalityUrl() {
        return localityUrl;
    }

    public void setLocalityUrl(String localityUrl) {
        this.localityUrl = localityUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
