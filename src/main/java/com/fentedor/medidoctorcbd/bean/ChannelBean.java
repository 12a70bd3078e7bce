package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A way to invite friends (QQ, WeChat, phone contacts): icon resource, title and text.
 */
public class ChannelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int icon;
    private String title;
    private String content;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
