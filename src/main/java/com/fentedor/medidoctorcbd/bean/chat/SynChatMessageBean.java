package com.fentedor.medidoctorcbd.bean.chat;

/**
 * Request body for syncing chat history from the IM server: page size, archive flag, start message
 * id and session.
 */
public class SynChatMessageBean {

    private int limit;
    private int back;
    private String startId;
    private String sessionId;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
