/*
 * Holds the one WebSocket the chat code shares and writes frames to it: chat messages as "c" plus
 * JSON, history requests as "s" plus JSON, and heartbeats as "p". Each send first checks that the
 * socket is open; if not, it drops the reference and asks WebScoketHelper to connect, and the two
 * request methods also report failure through the given callback. Before sending, the callback is
 * registered on the helper so that the ack or sync reply reaches the caller.
 */
package com.fentedor.medidoctorcbd.chat;

import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.bean.MessageBody;
import com.google.gson.Gson;
import com.koushikdutta.async.http.WebSocket;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.maxim.util.log.MaxLog;

public class WebSocketManager {
    private static WebSocketManager instance;
    private WebSocket webSocket;
    public static synchronized WebSocketManager getInsance() {
        if(instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public  void setWebSocket(WebSocket webSocket){
        MaxLog.i("TAG", "给定了连接的WebSocket");
        this.webSocket = webSocket;
    }

    public WebSocket getWebSocket(){
        return webSocket;
    }
    public  boolean  getWebsocketStatus(){
       // False both when no socket is held and when the held one is no longer open.
       return webSocket != null?webSocket.isOpen():false;
    }
    /**发送消息*/
    public void sendTextMsg(ChatMsg body,ChatSendMsgCallback sendMsgCallback) {
        if(webSocket!=null&&webSocket.isOpen()){
            // A fresh ChatMsg carries only the copied fields, so the frame holds these values
            // while the object's other fields keep their defaults.
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.id = body.id;
            chatMsg.setContent(body.getContent());
            chatMsg.serveId = body.serveId;
            chatMsg.attach = body.attach;
            chatMsg.toUser = body.toUser;
            chatMsg.type = body.type;
            chatMsg.medialen = body.medialen;

            Gson gson = new Gson();
            String msgdata = gson.toJson(chatMsg);
            MaxLog.i("TAG", "c"+msgdata);
            /**给私聊Activity传递回调发送状态*/
            WebScoketHelper.getInstance().setChatSendMsgCallback(sendMsgCallback);
            webSocket.send("c" + msgdata);

        }else {
            /**发送出错 去掉菊花*/
            sendMsgCallback.sendCahtMsgStatus(body.id,false);
            // Clearing the field lets ConnectWebScoket open a new socket.
            webSocket = null;
            MaxLog.i("TAG", "Websocket 发送消息失败 需重连");
            WebScoketHelper.getInstance().ConnectWebScoket(DoctorApplication.getInstance().getApplicationContext());
        }
     }

    /**获取聊推列表*/
    public void getChatMsgList(String id,String toUser,String abstractId,ChatSendMsgCallback sendMsgCallback){
        if(webSocket!=null&&webSocket.isOpen()){
            SynMsg synMsg = new SynMsg();
            // Requests a page of 10 starting at the given id within the service and peer; back is
            // sent as 1.
            synMsg.limit = 10;
            synMsg.back = 1;
            synMsg.startId = id;
            synMsg.serveId = abstractId;
            synMsg.toUser = toUser;
            Gson gson = new Gson();
            String synmsg = gson.toJson(synMsg);
            /**给私聊Activity传递回调发送状态*/
            WebScoketHelper.getInstance().setChatSendMsgCallback(sendMsgCallback);
            // The reply comes back as an "r" frame and is delivered through getChatMsgList on the
            // callback.
            webSocket.send("s" + synmsg);
            MaxLog.i("TAG", "同步消息+s" + synmsg);
        }else {
            /**发送出错 去掉菊花*/
            sendMsgCallback.getChatMsgList(null,false);
            webSocket = null;
            MaxLog.i("TAG", "Websocket 获取消息失败 需重连");
            WebScoketHelper.getInstance().ConnectWebScoket(DoctorApplication.getInstance().getApplicationContext());
        }
    }

    /**测试心跳连接消息*/
    public void setConnectTest(){
        if(webSocket!=null&&webSocket.isOpen()){
            MaxLog.i("TAG", "测试心跳连接"+"p");
            // Heartbeat frame; a closed socket here triggers a reconnect instead.
            webSocket.send("p");
        }else{
            webSocket = null;
            WebScoketHelper.getInstance().ConnectWebScoket(DoctorApplication.getInstance().getApplicationContext());
        }

    }
    public void close() {
        if (webSocket != null) {
            webSocket.close();
            // With the field cleared, a later ConnectWebScoket is allowed to open a new socket.
            webSocket = null;
        }
    }

}
