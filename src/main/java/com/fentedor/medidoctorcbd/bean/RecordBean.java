/*
 * Tracks one voice clip through upload as plain mutable Serializable fields, holding the local
 * path and the uploaded address side by side. status and direct are bare int codes that this class
 * neither checks nor changes.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A voice clip of a referral: local file, uploaded address, length text and upload status (0
 * uploading, 1 failed, 2 uploaded); direct 0 is an own clip.
 */
public class RecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String localityUrl;
    private String url;
    /**
     * Length is a string, so nothing here can add or compare clip durations.
     */
    private String time;
    /**
     * Defaults to 0 when unset, the same value the class comment gives for uploading.
     */
    private int status;
    /**
     * Also defaults to 0 when unset, the value the class comment gives for an own clip.
     */
    private int direct;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }
}
