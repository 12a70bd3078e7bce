package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * One tile of the case-image grid: an uploaded picture with its label, or the "add" tile.
 */
public class CasesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String label;
    private boolean add;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
