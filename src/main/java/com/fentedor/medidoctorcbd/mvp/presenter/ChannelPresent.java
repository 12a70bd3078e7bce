package com.fentedor.medidoctorcbd.mvp.presenter;

import com.fentedor.medidoctorcbd.mvp.view.ChannelView;

/**
 * Channel screen presenter; sending and sharing take the view that should receive their result.
 */
public interface ChannelPresent {

    /**
     * 获取渠道列表
     */
    void getChannelList();

    /**
     * 发送消息
     *
     * @param phone
     * @param channelView
     */
    void sendMessage(String phone, ChannelView channelView);

    /**
     * 获取分享信息
     *
     * @param channelView
     */
    void getShareMsg(ChannelView channelView);
}
