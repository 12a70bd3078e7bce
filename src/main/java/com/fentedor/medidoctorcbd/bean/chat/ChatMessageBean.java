/*
 * Serializable value object for one chat message. It holds server and local ids, sender and
 * receiver ids, text or attachment data, timestamps, a numeric type, send status, local file paths
 * and session data. The int type field is the stored form of the message kind; the nested
 * MessageType enum maps those ints to named kinds and back, and the transient messageType field
 * holds the resolved enum. Because that field is transient, Java serialization drops it, and
 * neither constructor fills it, so callers set it themselves, for example with
 * MessageType.getMessageType(getType()).
 */
package com.fentedor.medidoctorcbd.bean.chat;

import java.io.Serializable;

/**
 * 聊天信息对象
 */

public class ChatMessageBean implements Serializable {

    private String id;//主键 消息唯一id 消息编号
    private String serveId; // 云端消息编号
    private String portrait;//发送消息用户头像
    private String fromUser;//消息发送者id
    private String toUser;//消息接受者id
    private String content;//文本内容
    private String attach;//图片消息使用
    private long created;// 创建时间
    private long last;//消息时间
    private String medialen;//音频文件长度
    /**
     * Raw kind code; 0, 1, 2, 3, 5, 6, 9 and 99 map to MessageType constants, and any other value
     * has no match.
     */
    private int type;  //消息类型
    private String ext; //方便本地扩展自定义信息
    private String title; //标题
    private String color; //颜色

    private int status;//发送状态

    //保持暂态 不序列化
    private transient MessageType messageType;// 消息类型

    private String localImageAddress; //本地图片地址
    private String localAudioAddress; //本地音频地址
    /**
     * Initialised to 1, so objects built with the no-arg constructor start with that value; the
     * full constructor replaces it with its argument.
     */
    private int acceptVoiceIsRead = 1;//接收语音消息是否已读

    private String portraitLink;  //发送消息用户头像链接
    private String sessionId; //会话id
    private String groupNick; //会话昵称
    private int chatType;  //会话类型


    /**
     * Leaves every field at Java defaults except acceptVoiceIsRead, which its initialiser sets to
     * 1.
     */
    public ChatMessageBean() {

    }

    /**
     * Copies all twenty-two arguments straight into fields with no checks, and messageType is not
     * among them. The parameter order differs from field order (status comes after the two local
     * paths), so positional callers must follow the parameter list.
     */
    public ChatMessageBean(String id, String serveId, String portrait,
                           String fromUser, String toUser, String content,
                           String attach, long created, long last,
                           String medialen, int type, String ext, String title,
                           String color, String localImageAddress, String localAudioAddress,
                           int status, int acceptVoiceIsRead, String portraitLink, String sessionId,
                           String groupNick, int chatType) {
        this.id = id;
        this.serveId = serveId;
        this.portrait = portrait;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.content = content;
        this.attach = attach;
        this.created = created;
        this.last = last;
        this.medialen = medialen;
        this.type = type;
        this.ext = ext;
        this.title = title;
        this.color = color;
        this.localImageAddress = localImageAddress;
        this.localAudioAddress = localAudioAddress;
        this.status = status;
        this.acceptVoiceIsRead = acceptVoiceIsRead;
        this.portraitLink = portraitLink;
        this.sessionId = sessionId;
        this.groupNick = groupNick;
        this.chatType = chatType;
    }


    /**
     * Codes are not contiguous: 4, 7, 8 and everything between 9 and 99 have no constant.
     */
    public enum MessageType {
        UnsupportedMessageType(0),
        TextMessageType(1),
        ImageMessageType(2),
        AudioMessageType(3),
        BusinessMessageType(5), //业务消息
        ShelvesMessageType(6),//商品上架 分享
        SystemMessageType(9),//系统消息
        NoticeMessageType(99);//公告

        /**
         * Numeric code that corresponds to the message's int type field for this kind.
         */
        int type;

        MessageType(int aType) {
            type = aType;
        }

        public int getType() {
            return type;
        }

        /**
         * Looks the code up with a switch and returns null for any code without a case. For
         * example, getMessageType(4) or getMessageType(7) gives null, while getMessageType(99)
         * gives NoticeMessageType. For each constant X, getMessageType(X.getType()) returns X.
         */
        public static MessageType getMessageType(int statusCode) {
            MessageType msgType = null;
            switch (statusCode) {
                case 0:
                    msgType = MessageType.UnsupportedMessageType;
                    break;
                case 1:
                    msgType = MessageType.TextMessageType;
                    break;
                case 2:
                    msgType = MessageType.ImageMessageType;
                    break;
                case 3:
                    msgType = MessageType.AudioMessageType;
                    break;
                case 5:
                    msgType = MessageType.BusinessMessageType;
                    break;
                case 6:
                    msgType = MessageType.ShelvesMessageType;
                    break;
                case 9:
                    msgType = MessageType.SystemMessageType;
                    break;
                case 99:
                    msgType = MessageType.NoticeMessageType;
                    break;
            }
            return msgType;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getMedialen() {
        return medialen;
    }

    public void setMedialen(String medialen) {
        this.medialen = medialen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the transient enum as last set, not a value derived from type, so the two can
     * disagree.
     */
    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getLocalImageAddress() {
        return localImageAddress;
    }

    public void setLocalImageAddress(String localImageAddress) {
        this.localImageAddress = localImageAddress;
    }

    public String getLocalAudioAddress() {
        return localAudioAddress;
    }

    public void setLocalAudioAddress(String localAudioAddress) {
        this.localAudioAddress = localAudioAddress;
    }

    public int getAcceptVoiceIsRead() {
        return acceptVoiceIsRead;
    }

    public void setAcceptVoiceIsRead(int acceptVoiceIsRead) {
        this.acceptVoiceIsRead = acceptVoiceIsRead;
    }

    public String getPortraitLink() {
        return portraitLink;
    }

    public void setPortraitLink(String portraitLink) {
        this.portraitLink = portraitLink;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
