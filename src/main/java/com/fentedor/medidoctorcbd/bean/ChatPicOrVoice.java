package com.fentedor.medidoctorcbd.bean;

/**
 * Server reply to an image or voice upload in chat: the stored file address and the server time.
 */
public class ChatPicOrVoice {

    private String url;
    private long created;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
