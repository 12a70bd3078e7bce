/*
 * Intent action strings shared by senders and receivers. For example, SignTool sends
 * SIGN_SUCCESS_REFRESH after a successful sign, and a receiver must register the same string to
 * hear it.
 */
package com.fentedor.medidoctorcbd.constant;

/**
 * 广播变量集合
 */
public class BroadcastConstant {

    public static final String ALMER_COOECTOON_WEBSOCKET = "com.fentedor.doctor.chat.clock";

    public static final String CHAT_SERVICE_DESTORY = "com.fentedor.doctor.chat.service";

    public static final String MSG_SEND_SUCCESS = "com.fentedor.msg.send.success";

    public static final String SEND_CHATH_MESSAGE = "com.fentedor.docotor.chat.message";

    public static final String SIGN_SUCCESS_REFRESH = "com.fentedor.doctor.sign.success";

    public static final String REFRESH_ZK_MESSAGE_UNREAD = "com.fentedor.doctor.zk.msg.unread";

}
