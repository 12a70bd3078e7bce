/*
 * Holds the text, titles and links for one share as string properties: a common link and image
 * address, plus separate fields for each share target, prefixed Circle_, Friend_, Weixin_, QQ_ and
 * Sina_. Each field is set and read only through its own setter and getter, with no checks or
 * defaults, so any field that is not set stays null. Because the class is Serializable, a filled
 * instance can travel as one object inside an Intent or Bundle.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * 分享内容对象
 */
public class ShareModel implements Serializable {
    /**
     * Fixed stream version: changing it makes objects serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String url;//链接地址
    private String ImageUrl;//图片地址
    private String Circle_text;
    private String Friend_text;
    private String Weixin_title;

    private String QQ_title;
    private String QQ_text;
    private String QQ_titleUrl;
    private String QQ_site;
    private String QQ_siteUrl;
    private String Sina_text;


    /**
     * Leaves every field null.
     */
    public ShareModel() {
        super();
    }

    public String getCircle_text() {
        return Circle_text;
    }

    public void setCircle_text(String circle_text) {
        Circle_text = circle_text;
    }

    public String getFriend_text() {
        return Friend_text;
    }

    public void setFriend_text(String friend_text) {
        Friend_text = friend_text;
    }

    public String getWeixin_title() {
        return Weixin_title;
    }

    public void setWeixin_title(String weixin_title) {
        Weixin_title = weixin_title;
    }

    public String getQQ_title() {
        return QQ_title;
    }

    public void setQQ_title(String QQ_title) {
        this.QQ_title = QQ_title;
    }

    public String getQQ_text() {
        return QQ_text;
    }

    public void setQQ_text(String QQ_text) {
        this.QQ_text = QQ_text;
    }

    public String getQQ_titleUrl() {
        return QQ_titleUrl;
    }

    public void setQQ_titleUrl(String QQ_titleUrl) {
        this.QQ_titleUrl = QQ_titleUrl;
    }

    public String getQQ_site() {
        return QQ_site;
    }

    public void setQQ_site(String QQ_site) {
        this.QQ_site = QQ_site;
    }

    public String getQQ_siteUrl() {
        return QQ_siteUrl;
    }

    public void setQQ_siteUrl(String QQ_siteUrl) {
        this.QQ_siteUrl = QQ_siteUrl;
    }

    public String getSina_text() {
        return Sina_text;
    }

    public void setSina_text(String sina_text) {
        Sina_text = sina_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * Static, so it returns the class constant 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
