/*
 * Receives events from the chat socket library. Each incoming message JSON is parsed into a
 * ChatMessageBean and given a display type from its numeric type. It is then stored in the local
 * database and handed to MessageHandler for routing or notification. History lists arriving
 * through onMessageList are parsed and bulk-inserted, while connection lifecycle events and
 * confirmations are only logged.
 */
package com.fentedor.medidoctorcbd.chat;

import android.content.Context;

import com.android.chat.callback.IMChatMessageHandler;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseChatMessage;
import com.fentedor.medidoctorcbd.chat.message.MessageHandler;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;

public class IMChatMessageImpl extends IMChatMessageHandler {

    /**
     * 文字消息类型
     */
    private int TEXT_TYPE = 1;

    /**
     * 图片消息类型
     */
    private int IMAGE_TYPE = 2;

    /**
     * 语音消息类型
     */
    private int VOICE_TYPE = 3;

    /**
     * 系统消息类型
     */
    private int SYSTEM_TYPE = 9;


    private MessageHandler mMessageHandler;

    public IMChatMessageImpl(Context context) {
        mMessageHandler = new MessageHandler(context);
    }

    @Override
    public synchronized void onNewMessage(Context context, String message) {
        MaxLog.d("TAG", "收到新消息:" + message);
        MaxLog.json(message);
        ChatMessageBean messageData= JsonUtil.parseObject(message, ChatMessageBean.class);
        if (messageData != null) {
            // Types 1, 2 and 3 map to text, image and audio. Anything else, including the system
            // type 9, becomes UnsupportedMessageType.
            if (messageData.getType() == TEXT_TYPE) {
                messageData.setMessageType(ChatMessageBean.MessageType.TextMessageType);
            } else if (messageData.getType() == IMAGE_TYPE) {
                messageData.setMessageType(ChatMessageBean.MessageType.ImageMessageType);
            } else if (messageData.getType() == VOICE_TYPE) {
                messageData.setMessageType(ChatMessageBean.MessageType.AudioMessageType);
                // An incoming voice message starts with acceptVoiceIsRead set to 0.
                messageData.setAcceptVoiceIsRead(0);
            } else {
                messageData.setMessageType(ChatMessageBean.MessageType.UnsupportedMessageType);
            }
            // Status 2 is set before the insert, so the stored row and the object passed to
            // MessageHandler carry the same status.
            messageData.setStatus(2);
            DbOperation.insertMessage(messageData);
            mMessageHandler.processNewMessage(messageData);
        }
    }

    @Override
    public void onSystemMessage(Context context, String messages) {


    }

    @Override
    public void onConfirMessage(String messages) {
        MaxLog.d("TAG", "确认消息");
        MaxLog.json(messages);
    }

    @Override
    public void onMessageList(String messageList) {
        MaxLog.d("TAG", "消息列表");
        MaxLog.json(messageList);
        ParseChatMessage parseChatMessage = JsonUtil.parseObject(messageList, ParseChatMessage.class) ;
        // A list with no msgs is skipped. An insert failure is logged rather than thrown back into
        // the socket library.
        if (parseChatMessage != null && !parseChatMessage.getMsgs().isEmpty()) {
            try {
                DbOperation.insertMessageList(parseChatMessage.getMsgs());
            } catch (Exception e) {
                MaxLog.e(e.toString());
            }
        }

    }


    @Override
    public void onOpen() {
        MaxLog.d("TAG", "WebSocket 连接成功");
    }

    @Override
    public void onReconnect() {
        MaxLog.d("TAG", "WebSocket 进行重连");
    }

    @Override
    public void onDestorty() {
        MaxLog.d("TAG", "WebSocket 销毁了");
    }
}
