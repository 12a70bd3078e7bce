/*
 * Connects a channel screen to a model built from the context. The channel list is read
 * synchronously and pushed to the stored view, while the other two calls forward to the model.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.ChannelModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.ChannelModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.ChannelPresent;
import com.fentedor.medidoctorcbd.mvp.view.ChannelView;

public class ChannelPresentImpl implements ChannelPresent {

    private Context mContext;
    private ChannelView channelView;
    private ChannelModel channelModel;

    public ChannelPresentImpl(Context context, ChannelView channelView) {
        mContext = context;
        this.channelView = channelView;
        channelModel = new ChannelModelImpl(mContext);
    }

    @Override
    public void getChannelList() {
        channelView.getChannel(channelModel.getChannelList());
    }

    @Override
    public void sendMessage(String phone, ChannelView channelView) {
        // Forwards the caller's view, which need not be the one stored at construction.
        channelModel.sendMessage(phone, channelView);
    }

    @Override
    public void getShareMsg(ChannelView channelView) {
        channelModel.getShareMsg(channelView);
    }
}
