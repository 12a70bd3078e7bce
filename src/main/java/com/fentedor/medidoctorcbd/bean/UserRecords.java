package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A record of a patient's health file: title, text, time and images.
 */
public class UserRecords implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String time;
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
