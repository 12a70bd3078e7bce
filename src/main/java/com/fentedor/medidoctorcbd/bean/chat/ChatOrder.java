package com.fentedor.medidoctorcbd.bean.chat;

/**
 * The order behind a chat: its pay status (SERVICE_DONE when finished), session and whether it may
 * be closed.
 */
public class ChatOrder {

    private String payStatus;
    private String sessionId;
    private boolean closeable;

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }
}
