package com.fentedor.medidoctorcbd.ui.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ChatAdapter;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatRoomBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatContract;
import com.fentedor.medidoctorcbd.ui.chat.model.ChatModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class ChatPresenter implements ChatContract.presenter, ChatContract.onGetChatListener {
    private Context mContext;
    private ChatModel model;
    private ChatContract.view view;
    /**
     * Group types MANY, HIDEMANY and SYSMANY are all treated as group chats in onGetChatRoomInfo;
     * any other value counts as a single chat.
     */
    public static final String MANY = "many";//群组  隐藏群
    public static final String HIDEMANY = "hideMany";
    public static final String SYSMANY = "sysMany";//系统群
    private static final String SINGLE = "single";//单聊
    private static final String TEMPSINGLE = "tempSingle";//派单聊天
    private ChatAdapter mChatAdapter;
    private boolean isFirstQuery = true;


    public ChatPresenter(Context mContext, ChatContract.view view, ChatAdapter adapter) {
        this.mContext = mContext;
        this.view = view;
        mChatAdapter = adapter;
    }


    @Override
    public void start() {
        model = new ChatModel(this);
        // Opens the IM connection right after the model exists, so the model is ready before any
        // callback can need it.
        IMChatUtils.initChat();//建立链接
    }

    @Override
    public void noNetWorkUser(String userId) {
        // Acts only when offline. The user is looked up by id in the local database, and nothing
        // is shown if no row is found.
        if (!NetWorkUtil.isAvailable(mContext)) {
            ChatUserBean chatUserBean = DbOperation.queryUserImage(userId);
            if (chatUserBean != null) {
                view.showNoNetWorkUser(chatUserBean);
            }
        }
    }

    @Override
    public void endOrder(final String roomId) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("服务确认");
        dialog.setMessage("服务是否已完成?");
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                model.endOrder(roomId);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getChatRoomInfo(String roomId) {
        // There is no guard here, so start() must have run before this is called.
        model.getChatRoomInfo(roomId);
    }

    @Override
    public void getChatOrderStatus(String orderId, String chatType) {
        // Both the order id and the chat type must be non-empty, otherwise no status request is
        // made.
        if (!StringUtil.isEmpty(orderId) && !StringUtil.isEmpty(chatType)) {
            model.getChatOrderStatus(orderId, chatType);
        }
    }

    @Override
    public void resetUnread(String sessionId, String messageId, String sequece) {
        // A missing sessionId skips the reset; messageId and sequece are passed through unchecked.
        if (!StringUtil.isEmpty(sessionId)) {
            model.resetUnread(sessionId, messageId, sequece);
        }
    }

    @Override
    public void getChatHistory(MediIMConversation conversation, String messageId, String createTime, String sessionId,
                               boolean isFirstQuery) {
        // History is loaded from the conversation itself, and the callback relays the window's
        // unread count and the messages to the view.
        conversation.queryMessageList(messageId, createTime, sessionId, isFirstQuery, new ChatMessageCallback() {
            @Override
            public void historyList(int windowUnread, ArrayList<ChatMessageBean> chartList) {
                super.historyList(windowUnread, chartList);
                view.showChatHistory(windowUnread, chartList);
            }
        });
    }

    @Override
    public void showChatOrderStatus(String chatType, boolean isCloseable, boolean isCompleteOrder) {
        view.showChatOrderStatus(chatType, isCloseable, isCompleteOrder);
    }

    @Override
    public void onGetEndOrderSuccess() {
        // The cast requires mContext to be an Activity; any other Context type throws
        // ClassCastException here.
        ToastUtil.showMessage("订单结束成功");
        ((Activity) mContext).finish();
    }

    @Override
    public void onGetChatRoomInfo(ChatRoomBean chatRoomBean) {
        if (chatRoomBean != null) {
            // An empty group type leaves the room as a single chat. Otherwise, for example,
            // "hideMany" makes it a group chat and "tempSingle" makes it a single chat.
            boolean isGroup = false;//默认单聊
            if (!StringUtil.isEmpty(chatRoomBean.getGroupType())) {
                if (chatRoomBean.getGroupType().equals(MANY) || chatRoomBean.getGroupType().equals(HIDEMANY) ||
                        chatRoomBean.getGroupType().equals(SYSMANY)) {//群聊
                    isGroup = true;
                } else {
                    isGroup = false;
                }
            }
            chatRoomBean.setGroup(isGroup);//isGroup true:群聊  false:单聊
            view.showChatRoomInfo(chatRoomBean);
        }
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
