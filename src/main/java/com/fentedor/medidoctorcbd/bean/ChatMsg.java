package com.fentedor.medidoctorcbd.bean;

/**
 * A chat message of the old websocket chat. Direction, status and kind come from MessageBody;
 * created is a sortable time text, last the time in ms.
 */
public class ChatMsg extends MessageBody {
    public String id;
    public String serveId;
    public String toUser;
    public String type;  // "1" text, "2" image, "3" video (MsgType codes)
    public String attach;  // image/voice address or local path
    public String medialen;  // voice length in seconds
    public String created;
    public long last;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
