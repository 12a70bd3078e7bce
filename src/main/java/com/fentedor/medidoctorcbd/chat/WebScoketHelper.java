/*
 * Keeps one chat WebSocket alive for the app. ConnectWebScoket builds a GET with the stored chat
 * URL and the saved cookies, and opens the socket only when the user is logged in, no socket is
 * registered and no attempt is pending. onCompleted stores the socket in WebSocketManager and
 * wires its text and close callbacks; a failure or a close clears it and schedules another attempt
 * ten seconds later through the handler. Incoming frames are split by their first character: chat
 * frames go to a ChatTask made on first use, and ack and sync replies go to the callback
 * WebSocketManager registered last.
 */
package com.fentedor.medidoctorcbd.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.WebSocket;
import com.loopj.android.http.PersistentCookieStore;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class WebScoketHelper implements AsyncHttpClient.WebSocketConnectCallback {
    private static final int START_SOCKET = 0x01;
    /**
     * Retry delay in seconds, multiplied by 1000 when posted.
     */
    private static final int DEFAULT_REFRESH_TIME = 10;
     private static WebScoketHelper instance;
    private SharedPreferencesUtils preferencesUtils;
    private ChatTask chatTask;
    private Context mContext;
    private ChatSendMsgCallback chatSendMsgCallback;
    /**
     * Blocks a second connect while one is pending; it is set before websocket() is called and
     * cleared in both onCompleted branches.
     */
    private volatile boolean connecting;
    public static WebScoketHelper getInstance() {
        if (null == instance) {

            instance = new WebScoketHelper();

        }

        return instance;

    }
    public void setChatSendMsgCallback(ChatSendMsgCallback chatSendMsgCallback){
        this.chatSendMsgCallback = chatSendMsgCallback;
    }

    public synchronized void ConnectWebScoket(Context context){
        MaxLog.i("TAG","WebScoket连接走了");
        // Kept for ChatTask and for the handler's delayed retries, which reuse the last context
        // given here.
        mContext = context;
        if(!NetWorkUtil.isConnected(DoctorApplication.getAppContext())){
            MaxLog.i("TAG","Websocket 连接没有网络");
            // When offline, the registered socket is dropped and no retry is scheduled; a later
            // send or heartbeat through WebSocketManager calls here again.
            WebSocketManager.getInsance().setWebSocket(null);
        }else{
            preferencesUtils = new SharedPreferencesUtils(mContext);
            CookieStore cookieStore = new PersistentCookieStore(mContext.getApplicationContext());
            List<Cookie> cookies = cookieStore.getCookies();
            StringBuilder builder = new StringBuilder();
            for (Cookie cookie : cookies) {
                // Joins the cookies as name=value pairs, so cookies a=1 and b=2 give the header
                // "a=1;b=2;".
                builder.append(cookie.getName() + "=" + cookie.getValue() + ";");
            }
            AsyncHttpGet get = new AsyncHttpGet(preferencesUtils.getChatUrl());
            get.setHeader("Cookie", builder.toString());
            if(preferencesUtils.getIsLogin()&&WebSocketManager.getInsance().getWebSocket()==null&&!connecting){
                connecting = true;
                // Drops any pending retry, so a direct call and a scheduled one do not both
                // connect.
                handler.removeMessages(START_SOCKET);
                MaxLog.i("TAG","WebSocket 正式发起连接======url:"+preferencesUtils.getChatUrl());
                // This object is the connect callback, so the result arrives in onCompleted.
                AsyncHttpClient.getDefaultInstance().websocket(get, "my-protocol", this);
                return;
            }
        }
    }


    @Override
    public void onCompleted(Exception ex, WebSocket webSocket) {
        MaxLog.i("TAG",ex+"==="+webSocket);
        // Success needs both a socket and no exception; anything else counts as a failed attempt.
        if(webSocket!=null&&ex==null){
            WebSocketManager.getInsance().setWebSocket(webSocket);
            connecting = false;
            if(webSocket.isOpen()){
                MaxLog.i("TAG","WebSocket 打开连接成功");
            }
            // Each text frame is decoded on the callback thread through handleChatMsg.
            webSocket.setStringCallback(new WebSocket.StringCallback() {
                @Override
                public void onStringAvailable(String s) {
                    handleChatMsg(s);
                }
            });
            webSocket.setClosedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    // On close, failure is reported first so a screen waiting on a send or a list
                    // load stops waiting, and then a retry is scheduled.
                    if (chatSendMsgCallback != null){
                        chatSendMsgCallback.sendCahtMsgStatus("",false);
                        chatSendMsgCallback.getChatMsgList(null,false);
                    }
                    if (ex != null){
                        MaxLog.i("TAG", "重新连接Websocket" + ex.getMessage());
                    }
                    reconnectionWebScoket();

                }
            });

        }else{
            MaxLog.i("TAG","Websocket== "+webSocket+" 再次发起连接");
            // Cleared before the retry so that the scheduled ConnectWebScoket is not blocked by
            // the pending flag.
            connecting = false;
            reconnectionWebScoket();
        }
    }

    /**连接WebSocket 重新发起连接*/
    private void reconnectionWebScoket(){
        // preferencesUtils is set only by an online ConnectWebScoket call. This posts the
        // reconnect to handler with a delay of DEFAULT_REFRESH_TIME seconds (10 s).
        if(preferencesUtils.getIsLogin()){
            // Clearing the registered socket is required, since ConnectWebScoket only connects
            // when none is registered.
            WebSocketManager.getInsance().setWebSocket(null);
            handler.sendEmptyMessageDelayed(START_SOCKET, DEFAULT_REFRESH_TIME * 1000L);
        }
    }
    /**解析收到的消息*/
    private void handleChatMsg(String msgData){
        MaxLog.i("TAG","Websocket收到消息:"+msgData);
        if(StringUtils.isEmpty(msgData)){
            return ;
        }
        try {
            // The first character picks the frame kind (c chat, a ack, r sync reply) and the rest
            // is the payload; for "a" followed by JSON, lastString is "a" and the JSON goes to the
            // ack branch. Any other prefix is ignored.
            String lastString = msgData.substring(0,1);
            String msg = msgData.substring(1,msgData.length());
            MaxLog.i("TAG","截取"+lastString);
            if(lastString.equals("c")){
                if(chatTask==null){
                    // Created on the first chat frame and reused afterwards, bound to the context
                    // of the last connect.
                    chatTask = new ChatTask(mContext);
                }
                chatTask.createMessage(msg);
            }
            /**发送消息给私聊Activity 取消菊花*/
            if(lastString.equals("a")){
                if (chatSendMsgCallback != null){
                    // Passes the id read from the ack's JSON, so the screen can mark that message
                    // as sent.
                    chatSendMsgCallback.sendCahtMsgStatus(JsonParser.getString(msg, "id"),true);
                }
            }
            /**请求消息*/
            if(lastString.equals("r")){
                if (chatSendMsgCallback != null){
                    chatSendMsgCallback.getChatMsgList(msg,true);
                }
            }
        }catch (Exception e){
            // Any parsing error reports both a failed send and a failed list load, so neither wait
            // is left open.
            if (chatSendMsgCallback != null){
                chatSendMsgCallback.sendCahtMsgStatus("",false);
                chatSendMsgCallback.getChatMsgList(null,false);
            }
            if(e != null){
                MaxLog.e("TAG", String.valueOf(e.getMessage()));
            }
        }
    }
    /**
     * The default Handler constructor binds to the looper of the thread that first calls
     * getInstance, so retries run ConnectWebScoket on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SOCKET:
                    MaxLog.i("TAG","handler 启动连接websocket");
                    ConnectWebScoket(mContext);
                    break;
                default:
                    break;
            }
        }
    };
}
