package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A picked image in the add-image grid (local path).
 */
public class DynamicallyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
