package com.fentedor.medidoctorcbd.chat.callback;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import java.util.ArrayList;

/**
 * Description:  聊天持久化回调
 */
public abstract class ChatMessageCallback implements MessageCallBack {

    /**
     * Tips:; 用于存储更新成功
     */
    public static final int SUCCESS = 1;

    /**
     * Tips: 用于存储更新失败
     */
    public static final int FAILED = 2;


    /**
     * Tips: 无网连接
     */
    public static final int NO_CONNECTION = 3;

    /**
     * Description: 消息发送完成，存储完成
     *
     * @param type
     **/
    public void done(int type) {

    }

    /**
     * Description: 消息存储，发送完成回调
     *
     * @param message 聊天消息对象
     **/
    public void doneMessage(ChatMessageBean message) {

    }

    /**
     * Description: 聊天记录请求更新本地聊天记录
     *
     * @param chatMessageBeanList 聊天记录列表，请求状态：1：成功 2：为失败
     * @return 无返回值
     **/
    public void historyList(int status, ArrayList<ChatMessageBean> chatMessageBeanList) {

    }


}
