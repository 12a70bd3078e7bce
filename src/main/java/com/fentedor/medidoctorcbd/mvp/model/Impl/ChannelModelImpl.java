/*
 * Supplies the invite-channel list and runs the two-step invite and share requests for a
 * ChannelView. Both sendMessage and getShareMsg first GET the certifiedDoc endpoint and read its
 * status: 1 moves on to the SMS POST or the share-URL GET, 2 hands the server's context text to
 * the view as a failure, and a failed request shows a toast instead. Apart from getChannelList,
 * which builds its list locally and returns it, results reach the caller only through ChannelView
 * callbacks.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.ChannelBean;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.mvp.model.ChannelModel;
import com.fentedor.medidoctorcbd.mvp.view.ChannelView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:邀请好友实现Model
 */
public class ChannelModelImpl implements ChannelModel {
    /**
     * Used for every HttpClientUtils request this class makes, so it must stay valid while
     * requests are pending.
     */
    private Context mContext;
    private List<ChannelBean> list;
    /**
     * Scratch holder that getChannelList reassigns for each entry it builds.
     */
    private ChannelBean channelBean;
    /**
     * Holds the last parsed share data; it is handed to JsonParser.parseShareModel on each
     * getShare success, and the result replaces it.
     */
    private ShareModel shareModel;
    private boolean flag;

    public ChannelModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public List<ChannelBean> getChannelList() {
        // A new list on every call, so a list returned earlier is not changed; it always holds
        // three entries in this order: QQ, WeChat, phone contacts.
        list = new ArrayList<ChannelBean>();
        channelBean = new ChannelBean();
        channelBean.setIcon(R.mipmap.icon_share_qq);
        channelBean.setTitle("QQ好友");
        channelBean.setContent("从QQ添加好友到医+");
        list.add(channelBean);
        // A new bean is needed here; reusing the previous instance would make every list slot
        // point at one object holding only the last title and icon.
        channelBean = new ChannelBean();
        channelBean.setIcon(R.mipmap.icon_share_wx);
        channelBean.setTitle("微信好友");
        channelBean.setContent("从微信添加好友到医+");
        list.add(channelBean);
        channelBean = new ChannelBean();
        channelBean.setIcon(R.mipmap.share_message);
        channelBean.setTitle("手机通讯录");
        channelBean.setContent("从手机通讯录添加好友到医+");
        list.add(channelBean);
        return list;
    }

    /*发送邀请信息*/
    @Override
    public void sendMessage(final String phone, final ChannelView channelView) {
        StringBuilder builder = new StringBuilder();
        // This GET carries no parameters and works as a gate: only a status of 1 lets the SMS be
        // sent.
        builder.append("http://m.app-host.example").append("/patient/certifiedDoc/");
        RequestParams params = new RequestParams();
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                // When the request fails, the error text parsed from the result is shown as a
                // toast and the view gets no callback.
                if (flag) {
                    // Status 2 reports failure with the server's context text; any status other
                    // than 1 or 2 ends here with no callback to the view.
                    int flag1= JsonParser.getInt(result,"status");
                    if (flag1 == 1) {
                        sendMsg(phone, channelView);
                    } else if(flag1==2){
                        String context =JsonParser.getString(result,"context");
                        channelView.getMsgResult(false, context);
                    }
                }else ToastUtil.showMessage(JsonParser.getErrorMessage(result));
            }
        });
    }
    /*发送短信*/
    private void sendMsg(String phone, final ChannelView channelView) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/doctor/docSendSMS/");
        RequestParams params = new RequestParams();
        // The phone string is sent as the tels parameter exactly as given; no check is made here.
        params.put("tels", phone);
        HttpClientUtils.getInstance().httpPost(mContext, builder.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                // Both outcomes carry an empty message, so the view learns only success or
                // failure, unlike the status 2 path, which passes text.
                if (flag) {
                    channelView.getMsgResult(true, "");
                } else {
                    channelView.getMsgResult(false, "");
                }
            }
        });
    }

    /*获取邀请话术*/
    @Override
    public void getShareMsg(final ChannelView channelView) {
        StringBuilder builder = new StringBuilder();
        // Runs the same status gate as sendMessage before any share data is fetched.
        builder.append("http://m.app-host.example").append("/patient/certifiedDoc/");
        RequestParams params = new RequestParams();
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
               if (flag){
                   int flag1= JsonParser.getInt(result,"status");
                   if (flag1==1){
                       getShare(channelView);
                   }else if(flag1==2){
                       String context =JsonParser.getString(result,"context");
                       // A null share model with the context text tells the view that no share
                       // data is available, and why.
                       channelView.getShareMsg(null,context);
                   }
               }else ToastUtil.showMessage(JsonParser.getErrorMessage(result));
            }
        });

    }
    /*获取分享信息*/
    public void getShare(final ChannelView channelView){
        // Because this method is public, calling it directly skips the certifiedDoc status check
        // that getShareMsg performs.
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/doctor/docSendURL/");
        RequestParams params = new RequestParams();
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                if (flag){
                    // The shareModel field is passed in and reassigned, so each success replaces
                    // the data from the previous call.
                    shareModel=JsonParser.parseShareModel(shareModel, result);
                    channelView.getShareMsg(shareModel,"");
                }else ToastUtil.showMessage(JsonParser.getErrorMessage(result));
            }
        });
    }
}
