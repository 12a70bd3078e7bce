package com.fentedor.medidoctorcbd.bean;

/**
 * A chat message of the old websocket chat. Direction, status and kind come from MessageBody;
 * created is a sortable time text, last the time in ms.
 */
public class ChatMsg extends MessageBody {
    public String id;
    public String fromUser;  // member id of the sender
    public String serveId;
    public String toUser;
    public String type;  // "1" text, "2" image, "3" video (MsgType codes)
    public String attach;  // image/voice address or local path
    public String medialen;  // voice length in seconds
    public String created;
    public long last;
    private String content;
    private JumpData data;  // link target of a system message (shown underlined), or null
    private String color;  // text colour RRGGBB without '#', or empty

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JumpData getData() {
        return data;
    }

    public void setData(JumpData data) {
        this.data = data;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
