/*
 * Callbacks a channel screen receives: a success flag with a message, share data with a message,
 * and the channel list.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.ChannelBean;
import com.fentedor.medidoctorcbd.bean.ShareModel;

import java.util.List;

public interface ChannelView{

    void getMsgResult(boolean isSuccess,String message);
    void getShareMsg(ShareModel model, String message);
    void getChannel(List<ChannelBean> channelList);

}
