/*
 * Holds a single BannerBean, image, with no parcel support; it is null until setImage runs.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.BannerBean;

public class ParseStartImageBean {
    private BannerBean image;

    public BannerBean getImage() {
        return image;
    }

    public void setImage(BannerBean image) {
        this.image = image;
    }
}
