/*
 * Serializable banner item with display text, links and an optional JumpData target.
 */
package com.fentedor.medidoctorcbd.bean;

import android.widget.ImageView;

import java.io.Serializable;

public class BannerData implements Serializable{
    public String id;
    public String url;
    public String icon;
    public String title;
    public String content;
    private String func;
    /**
     * The only field given a default here; the other Strings start null.
     */
    public String detailLink="";
    private JumpData jumpData;
    /**
     * Transient, so the ImageView is skipped when serialized and comes back null after
     * deserialization.
     */
    public transient ImageView imageView;

    public JumpData getJumpData() {
        return jumpData;
    }

    public void setJumpData(JumpData jumpData) {
        this.jumpData = jumpData;
    }

    private static final long serialVersionUID = 1L;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

}
