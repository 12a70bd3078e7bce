/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Places one-to-one calls and opens video rooms. A call gets a new chat id and waits: there is no
 * other client, so the callee's answer and the other side's hang-up come only from calleeAck and
 * peerHangUp, which a test calls for the other side. Nothing times out.
 */
public class AVChatManager {

    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new CopyOnWriteArrayList<>();
    private long lastChatId;
    private long chatId;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void call(String account, AVChatType type, Object config, AVChatNotifyOption option,
                     AVChatCallback<AVChatData> callback) {
        callback.onSuccess(newChat());
    }

    public void hangUp(AVChatCallback<Void> callback) {
        chatId = 0;
        callback.onSuccess(null);
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        callback.onSuccess(new AVChatChannelInfo() {
        });
    }

    public void joinRoom(String roomName, AVChatType type, Object config, AVChatCallback<AVChatData> callback) {
        callback.onSuccess(newChat());
    }

    public void leaveRoom(AVChatCallback<Void> callback) {
        chatId = 0;
        callback.onSuccess(null);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
    }

    /**
     * The callee answers the waiting call: CALLEE_ACK_AGREE, CALLEE_ACK_REJECT or CALLEE_ACK_BUSY.
     */
    public void calleeAck(AVChatEventType event) {
        AVChatCalleeAckEvent ack = new AVChatCalleeAckEvent(event, chatId);
        if (event != AVChatEventType.CALLEE_ACK_AGREE) {
            chatId = 0;
        }
        for (Observer<AVChatCalleeAckEvent> observer : ackObservers) {
            observer.onEvent(ack);
        }
    }

    /**
     * The other side hangs up the current call.
     */
    public void peerHangUp() {
        AVChatCommonEvent hangUp = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, chatId);
        chatId = 0;
        for (Observer<AVChatCommonEvent> observer : hangUpObservers) {
            observer.onEvent(hangUp);
        }
    }

    private AVChatData newChat() {
        final long id = ++lastChatId;
        chatId = id;
        return new AVChatData() {
            @Override
            public long getChatId() {
                return id;
            }
        };
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
