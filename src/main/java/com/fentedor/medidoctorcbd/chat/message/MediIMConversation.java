/*
 * Builds, sends and syncs chat messages for the signed-in member. sendMessage checks connectivity
 * and then routes by type. Text-like types go straight to the IM socket through IMChatManager,
 * system messages go as a custom message, and image and voice first upload their local file over
 * HTTP. The send paths set the bean's status to 3 on failure and to 2 when the server's reply
 * confirms the send, reporting FAILED or SUCCESS through the ChatMessageCallback. History loading
 * asks the IM server to sync records and then reads the page from the local database. Sender id,
 * portrait and nickname are read from shared preferences at construction and stamped onto messages
 * built by createMessage.
 */
package com.fentedor.medidoctorcbd.chat.message;

import android.content.Context;

import com.android.chat.callback.IMChatMessageCallback;
import com.android.chat.manager.IMChatManager;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.DateUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.ChatPicOrVoice;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.SynChatMessageBean;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;

import java.io.File;
import java.util.ArrayList;

/**
 * Description:  聊天会话 消息 聊天记录部分拆分
 */
public class MediIMConversation {

    /**
     * 查询聊天记录条数
     */
    private static final int QUERY_RECORD_LIMIT = 10;

    /**
     * 网络消息同步标示，拉取服务器存档消息 1
     */
    private static final int chatBack = 1;

    /*
     * 发送者ID
     */
    private String fromUser;
    /**
     * 发送者头像
     */
    private String portrait;
    /**
     * 群成员昵称
     */
    private String groupNick;
    /**
     * 上下文
     */
    private Context mContext;

    public MediIMConversation(Context context) {
        mContext = context;
        // Each value falls back to an empty string when its key is absent. They are read only
        // here, so later changes to these preferences are not seen by this instance.
        fromUser = (String) SharedPrefUtils.readTempData(mContext, "MemberId", "");
        portrait = (String) SharedPrefUtils.readTempData(mContext, "MemberUrl", "");
        groupNick = (String) SharedPrefUtils.readTempData(mContext, "MemberNAME", "");
    }

    /*************************************发送消息部分****************************************/

    /**
     * Description: 发送消息
     *
     * @param message 聊天消息对象
     * @return 无返回值
     **/
    public void sendMessage(ChatMessageBean message, final ChatMessageCallback callback) {
        // A null message returns without calling the callback, so the caller gets no done() in
        // that case.
        if (message == null) {
            return;
        }
        // Offline sends fail at once: status 3 is set and FAILED is reported (only if a callback
        // was given). The message is not queued, and nothing here retries it.
        if (!NetWorkUtil.isConnected(mContext)) {
            message.setStatus(3);
            if (callback != null) {
                callback.done(ChatMessageCallback.FAILED);
            }
            return;
        }
        // Types 5 and 6 share the text path, and type 9 goes as custom message "m". Any other
        // type, for example 4, falls through without sending or calling back.
        switch (message.getType()) {//消息类型区分  1：文本 2：图片 3：语音  9：系统
            case 1:
                sendTextMessage(message, callback);
                break;
            case 2:
                sendImageMessage(message, callback);
                break;
            case 3:
                sendAudioMessage(message, callback);
                break;
            case 5:
                sendTextMessage(message, callback);
                break;
            case 6:
                sendTextMessage(message, callback);
                break;
            case 9:
                sendCustomMessageToService("m", message, callback);
                break;
            default:
                break;
        }
    }


    /**
     * Description: 发送文字消息
     *
     * @param message 聊天消息对象
     * @return 无返回值
     **/
    private void sendTextMessage(ChatMessageBean message, final ChatMessageCallback callback) {
        sendMessageToService(message, callback);
    }


    /**
     * Description: 发送图片消息
     *
     * @param message 聊天消息对象
     * @return 无返回值
     **/
    private void sendImageMessage(ChatMessageBean message, final ChatMessageCallback callback) {
        // Image and voice both go through uploadAttach, which picks the file and the upload fields
        // by type.
        uploadAttach(message, callback);
    }

    /**
     * Description: 发送语音消息
     *
     * @param message 聊天消息对象、
     * @return 无返回值
     **/
    private void sendAudioMessage(ChatMessageBean message, final ChatMessageCallback callback) {
        uploadAttach(message, callback);
    }

    /**
     * Description: 发送IM服务器
     *
     * @param message 聊天消息对象
     * @return 无返回值
     **/
    private void sendMessageToService(final ChatMessageBean messageBean, final ChatMessageCallback callback) {
        if (messageBean != null) {
            // The bean's id is sent alongside its JSON body, and onSuccess compares the id echoed
            // by the server against it.
            IMChatManager.getInstance().sendMessage(messageBean.getId(), JsonUtil.toJsonString(messageBean), new IMChatMessageCallback() {
                @Override
                public void onSuccess(String message) {
                    ChatMessageBean backMessage = JsonUtil.parseObject(message, ChatMessageBean.class);
                    if (backMessage != null) {
                        // Only an echo with the same ID updates status and server time, but
                        // SUCCESS is reported either way. If the reply does not parse, the send
                        // is marked failed.
                        if (backMessage.getId().equals(messageBean.getId())) {
                            messageBean.setStatus(2);
                            messageBean.setCreated(backMessage.getCreated());
                        }
                        callback.done(ChatMessageCallback.SUCCESS);
                    } else {
                        messageBean.setStatus(3);
                        callback.done(ChatMessageCallback.FAILED);
                    }
                }

                @Override
                public void onFailer() {
                    messageBean.setStatus(3);
                    callback.done(ChatMessageCallback.FAILED);
                }
            });
        }
    }

    /**
     * Description: 发送IM获取自定义服务器
     *
     * @param custom  请求内容
     * @param message 聊天消息对象
     * @return 无返回值
     **/
    private void sendCustomMessageToService(String custom, final ChatMessageBean messageBean, final ChatMessageCallback callback) {
        if (messageBean != null) {
            // Works like sendMessageToService, but goes through sendCustomMessage with the custom
            // tag passed first. A parsed reply with a matching id updates status and created time.
            // Any parsed reply reports SUCCESS, and an unparsable one reports FAILED.
            IMChatManager.getInstance().sendCustomMessage(custom, messageBean.getId(), JsonUtil.toJsonString(messageBean), new IMChatMessageCallback() {
                @Override
                public void onSuccess(String message) {
                    ChatMessageBean backMessage = JsonUtil.parseObject(message, ChatMessageBean.class);
                    if (backMessage != null) {
                        if (backMessage.getId().equals(messageBean.getId())) {
                            messageBean.setStatus(2);
                            messageBean.setCreated(backMessage.getCreated());
                        }
                        callback.done(ChatMessageCallback.SUCCESS);
                    } else {
                        messageBean.setStatus(3);
                        callback.done(ChatMessageCallback.FAILED);
                    }
                }

                @Override
                public void onFailer() {
                    messageBean.setStatus(3);
                    callback.done(ChatMessageCallback.FAILED);
                }
            });
        }
    }


    /**
     * 上传图片或语音
     */
    private void uploadAttach(final ChatMessageBean messageBean, final ChatMessageCallback messageCallback) {
        // file stays null for any type other than 2 or 3, which leads to the immediate failure
        // branch below.
        File file = null;
        RequestParams params = new RequestParams();
        switch (messageBean.getType()) {
            case 2:
                // Image uploads are labelled with suffix jpg whatever the local file's actual
                // extension.
                file = new File(messageBean.getLocalImageAddress());
                params.put("suffix", "jpg");
                params.put("fileType", "聊天");   //fileType	String	是	文件类型
                break;
            case 3:
                file = new File(messageBean.getLocalAudioAddress());
                params.put("suffix", "amr");
                params.put("fileType", "语音");   //fileType	String	是	文件类型
                // Voice uploads also carry medialen from the bean alongside the amr file.
                params.put("medialen", messageBean.getMedialen());      //medialen	String	是	长度
                break;
            default:
                break;
        }
        // These fields are added for every type. Concatenating with "" turns id and created into
        // strings, and fromUser comes from preferences rather than from the bean.
        params.put("id", "" + messageBean.getId());
        params.put("serveId", messageBean.getServeId());
        params.put("toUser", messageBean.getToUser());
        params.put("fromUser", fromUser);
        params.put("type", messageBean.getType());
        params.put("created", "" + messageBean.getCreated());
        params.put("portrait", messageBean.getPortrait());
        params.put("sessionId", messageBean.getSessionId());
        params.put("file", file);
        // The upload starts only when the file exists on disk. A missing file fails at once with
        // status 3 and FAILED, without any network call.
        if (file != null && file.exists()) {
            HttpUtil.getInstance().httPost(Urls.SEND_CAHT_IMAGE_AUDIO, params, new ParseCallBack<String>() {

                @Override
                public void onSuccess(String s, ResponseCode responseCode, int pos) {
                    ChatPicOrVoice picOrVoice = (ChatPicOrVoice) JsonUtil.parseObject(responseCode.getResponseStr(), ChatPicOrVoice.class);
                    // If the response does not parse, the send is marked failed.
                    if (picOrVoice != null) {
                        // The bean's attach is replaced by the URL returned by the server, so the
                        // message now points at the uploaded copy.
                        messageBean.setAttach(picOrVoice.getUrl());
                        messageBean.setStatus(2);
                        messageBean.setCreated(picOrVoice.getCreated());//系统时间同步服务器
                        messageCallback.done(ChatMessageCallback.SUCCESS);
                    } else {
                        messageBean.setStatus(3);
                        messageCallback.done(ChatMessageCallback.FAILED);
                    }
                }

                @Override
                public void onFailure(ResponseCode responseCode, int pos) {
                    messageBean.setStatus(3);
                    messageCallback.done(ChatMessageCallback.FAILED);
                }

                @Override
                public void onError(ResponseCode response, Exception e, int requestCode) {
                    // The base onError runs first, and then the send is marked failed exactly as
                    // in onFailure.
                    super.onError(response, e, requestCode);
                    messageBean.setStatus(3);
                    messageCallback.done(ChatMessageCallback.FAILED);
                }
            },"chat_activty",24);
        } else {
            messageBean.setStatus(3);
            messageCallback.done(ChatMessageCallback.FAILED);
        }
    }


    /**********************************查询聊天记录信息部分****************************************/
    /**
     * Description: 查询聊天聊天列表
     *
     * @param firstMessageServiceId 当前列表头的服务器端唯一标识
     * @param firstMessageId        当前列表头的本地聊天唯一标识
     * @param messageSessionId      会话标识
     * @param isPullDownLoad        是否是下拉刷新
     * @param callback              请求结果回调
     * @return 无返回值
     **/
    public void queryMessageList(final String firstMessageServiceId, final String firstMessageId, final String messageSessionId, final boolean isPullDownLoad, final ChatMessageCallback callback) {
        //1 从服务器同步聊天记录到本地
        requestHistoryMessageToJson(firstMessageServiceId, firstMessageId, messageSessionId, chatBack, isPullDownLoad, callback);
    }

    /**
     * Description: 从服务器将聊天记录同步到本地
     *
     * @param firstMessageServiceId 第一条消息ID
     * @param firstMessageId        第第一条消息ID
     * @param messageSessionId      会话ID
     * @param isPullDownLoad        是否是下拉刷新
     * @param callback              请求结果回调
     * @return 无返回值
     **/
    private void requestHistoryMessageToJson(final String firstMessageServiceId, final String firstMessageId, final String messageSessionId, int chatBack, final boolean isPullDownLoad, final ChatMessageCallback callback) {
        //创建一个IM服务器请求的参数对象
        SynChatMessageBean synMessageBean = new SynChatMessageBean();
        // Each sync asks for at most QUERY_RECORD_LIMIT (10) records, starting from the server id
        // of the current list head, with back set to the value passed in (1 from
        // queryMessageList).
        synMessageBean.setLimit(QUERY_RECORD_LIMIT);
        synMessageBean.setBack(chatBack);
        synMessageBean.setStartId(firstMessageServiceId);
        synMessageBean.setSessionId(messageSessionId);
        String jsonStr = JsonUtil.toJsonString(synMessageBean);
        // The local id of the list head travels separately because the later database read is
        // keyed on it, not on the server id.
        getHistoryList(jsonStr, firstMessageId, messageSessionId, isPullDownLoad, callback);
    }

    /**
     * Description:  请求同步服务器的聊天记录列表
     *
     * @param jsonMessage      json消息
     * @param messageSessionId 会话ID
     * @param isPullDownLoad   是否是下拉刷新
     * @param callback         请求结果回调
     * @return 无返回值
     **/
    private void getHistoryList(String jsonMessage, final String firstMessageId, final String messageSessionId, final boolean isPullDownLoad, final ChatMessageCallback callback) {
        // The reply string is ignored. On success the page is read from the local database, so the
        // caller sees whatever the local store holds for that session after the sync. On failure
        // the caller gets FAILED with a null list.
        IMChatManager.getInstance().getChatRecord(jsonMessage, new IMChatMessageCallback() {
            @Override
            public void onSuccess(String messages) {
                queryLatestMessageList(messageSessionId, firstMessageId, isPullDownLoad, callback);
            }

            @Override
            public void onFailer() {
                historyListCallBack(callback, ChatMessageCallback.FAILED, null);
            }
        });
    }

    /**
     * Description:  回调聊天记录
     *
     * @param callback            请求结果回调
     * @param status              响应状态
     * @param chatHistoryMessages 聊天记录列表
     * @return 无返回值
     **/
    private void historyListCallBack(ChatMessageCallback callback, int status, ArrayList<ChatMessageBean> chatHistoryMessages) {
        // A null callback is allowed and simply skips the report.
        if (callback != null) {
            callback.historyList(status, chatHistoryMessages);
        }
    }

    /**
     * Description: 查询最新的条聊天记录
     *
     * @param messageSessionId      会话标识
     * @param firstMessageServiceId 列表头消息 服务器键
     * @param isPullDownLoad        是否是下拉刷新
     * @param callback              请求结果回调
     * @return 无返回值
     **/
    private void queryLatestMessageList(String messageSessionId, String firstMessageServiceId, boolean isPullDownLoad, ChatMessageCallback callback) {
        // The query receives the list head's local id (firstMessageId from getHistoryList) and the
        // pull-down flag. Its result is reported as SUCCESS even when the list is empty.
        ArrayList<ChatMessageBean> tempList = DbOperation.queryChatHistoryList(firstMessageServiceId, messageSessionId, isPullDownLoad);
        historyListCallBack(callback, ChatMessageCallback.SUCCESS, tempList);
    }



    /**********************************创建消息部分****************************************/

    /**
     * Description: 新创建的消息使用该方法创建
     *
     * @param toUser    接收方ID
     * @param serveId   唯一的ID标示
     * @param sessionId 会话ID
     * @return ChatMessageBean 聊天消息Bean
     **/
    public ChatMessageBean createMessage(String toUser, String serveId, String sessionId) {
        ChatMessageBean tempMessage = new ChatMessageBean();
        // The id combines the device pseudo-id with the current time in milliseconds. created is
        // read from the clock separately.
        tempMessage.setId(AppUtil.getUniquePsuedoID() + DateUtil.getCurrentTimeInMillis());
        tempMessage.setCreated(DateUtil.getCurrentTimeInMillis());
        tempMessage.setSessionId(sessionId);
        // New messages start at status 1; the send paths later move them to 2 or 3.
        tempMessage.setStatus(1);
        tempMessage.setToUser(toUser);
        tempMessage.setSessionId(sessionId);
        tempMessage.setServeId(serveId);
        tempMessage.setFromUser(fromUser);
        tempMessage.setPortrait(portrait);
        // These come from the preferences read at construction, so they are empty strings when
        // those keys were never saved.
        tempMessage.setGroupNick(groupNick);
        return tempMessage;
    }

    /**
     * Description: 用于创建系统消息
     *
     * @param sessionId 会话ID
     * @return ChatMessageBean 聊天消息Bean
     **/
    public ChatMessageBean createSystemMessage(String sessionId) {
        ChatMessageBean tempMessage = new ChatMessageBean();
        tempMessage.setId(AppUtil.getUniquePsuedoID() + DateUtil.getCurrentTimeInMillis());
        tempMessage.setCreated(DateUtil.getCurrentTimeInMillis());
        tempMessage.setSessionId(sessionId);
        tempMessage.setStatus(1);
        // Type 9 makes sendMessage route the message through sendCustomMessageToService. No
        // recipient or sender fields are set, and the caller fills in the content.
        tempMessage.setType(9);
        return tempMessage;
    }

    /**
     * Releases the context and sender fields. The instance should not be used to send or create
     * messages after this, since those paths read mContext, fromUser and portrait.
     */
    public void onDestroy() {
        mContext = null;
        fromUser = null;
        portrait = null;
    }
}
