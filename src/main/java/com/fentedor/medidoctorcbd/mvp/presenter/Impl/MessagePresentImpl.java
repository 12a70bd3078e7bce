/*
 * Fetches the message list by forwarding a parameter map to a model that received the context and
 * view at construction.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.MessageModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.MessageModel;
import com.fentedor.medidoctorcbd.mvp.presenter.MessagePresent;
import com.fentedor.medidoctorcbd.mvp.view.MessageView;

import java.util.HashMap;

public class MessagePresentImpl implements MessagePresent {

    private Context mContext;
    private MessageView messageView;
    private MessageModel model;

    public MessagePresentImpl(Context context, MessageView messageView) {
        mContext = context;
        this.messageView = messageView;
        model = new MessageModelImpl(mContext, messageView);
    }

    @Override
    public void getMessageList(HashMap<String, Object> hashMap) {
        // The map goes through untouched; this class adds and checks no keys.
        model.getMessageList(hashMap);
    }
}
