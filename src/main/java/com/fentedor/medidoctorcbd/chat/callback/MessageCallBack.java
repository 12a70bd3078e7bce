package com.fentedor.medidoctorcbd.chat.callback;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import java.util.ArrayList;

/**
 * Contract for send and history results. Status values 1 and 2 match the SUCCESS and FAILED
 * constants in ChatMessageCallback.
 */
public interface MessageCallBack {

    /**
     * Description: 消息发送完成，存储完成
     *
     * @param type 1：成功 2：为失败
     * @return 无返回值
     **/
    void done(int type);

    void doneMessage(ChatMessageBean message);

    /**
     * Description:聊天记录请求更新本地聊天记录
     *
     * @param status 响应状态 1：成功  2：失败
     * @return 无返回值
     **/
    void historyList(int status, ArrayList<ChatMessageBean> chatHistory);
}
