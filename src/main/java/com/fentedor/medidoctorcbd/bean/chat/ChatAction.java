/*
 * Data holder for one item on the chat input's plus panel: a type code from TYPE, a display name
 * and an icon int, all public.
 */
package com.fentedor.medidoctorcbd.bean.chat;

/**
 * 聊天底部加号内容
 */

public class ChatAction {

    public int type;

    public String name;

    public int icon;

    public ChatAction(int type, String name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Codes 1 to 8; the constructor stores any int without checking it against them.
     */
    public interface TYPE {
        int TYPE_PICTURE = 1;   //发图片
        int TYPE_CAMERA = 2;    //拍摄
        int TYPE_AUDIO = 3;     //语音通话
        int TYPE_VIDEO = 4;     //视频通话
        int TYPE_BUSINESS = 5;  //添加该业务模块
        int TYPE_AUDIO_VIDEO = 6;//选择视频/视频通话
        int TYPE_REFERRAL = 7;  //医生转诊
        int TYPE_SHELVES = 8;  //电商上架
    }
}
