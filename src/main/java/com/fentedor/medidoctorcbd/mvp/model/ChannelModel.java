package com.fentedor.medidoctorcbd.mvp.model;

import com.fentedor.medidoctorcbd.bean.ChannelBean;
import com.fentedor.medidoctorcbd.mvp.view.ChannelView;

import java.util.List;

/**
 * Description:邀请好友Model接口
 */
public interface ChannelModel {
    /*获取邀请好友渠道数据*/
    public List<ChannelBean> getChannelList();

    /*手机邀请*/
    public void sendMessage(String phone, ChannelView channelView);

    /*获取邀请话术*/
    public void getShareMsg(ChannelView channelView);
}
