/*
 * Serializable record of one video, set and read through its accessors. Nothing here picks between
 * the two quality addresses or checks that either is present, so the caller chooses which one to
 * play.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A video: title, speaker, length text, cover, recommendation text, share link and the high/super
 * quality addresses.
 */
public class VideoInfoBean implements Serializable {
    /**
     * Fixed serialization version. Changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String speaker;
    /**
     * Length is kept as display text, not a number of seconds, so it cannot be summed or compared
     * without parsing.
     */
    private String duration;
    private String img;
    private String recommend;
    private String shareUrl;
    private String urlHigh;
    private String urlSuper;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUrlHigh() {
        return urlHigh;
    }

    public void setUrlHigh(String urlHigh) {
        this.urlHigh = urlHigh;
    }

    public String getUrlSuper() {
        return urlSuper;
    }

    public void setUrlSuper(String urlSuper) {
        this.urlSuper = urlSuper;
    }
}
