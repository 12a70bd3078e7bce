package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * An image tile of the feedback form. type: 1 the add tile, 2 an uploaded image; path is what is
 * shown and sent, url the uploaded address.
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String path;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
