package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.ChatUser;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.mvp.model.ChatModel;
import com.fentedor.medidoctorcbd.mvp.view.ChatView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;

/**
 * Description:聊天Model
 */
public class ChatModelImpl implements ChatModel {
    private Context mContext;
    private RequestParams params;
    private DoctorBean doctorBean;
    private OrderBean order;
    private ChatUser chatUser;
    private ChatView chatView;

    public ChatModelImpl(Context mContext, ChatView chatView) {
        this.mContext = mContext;
        this.chatView = chatView;
    }
    /*获取聊天用户信息*/
    @Override
    public void getChatUser(String memberId) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/member/baseInfo/");
        params = new RequestParams();
        params.put("memberId", memberId);
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, false, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                if (flag) {
                    chatUser=JsonParser.parseChatUser(chatUser,result);
                    chatView.getChatUser(chatUser);
                }
            }
        });
    }
    /*获取订单状态*/
    @Override
    public void getChatOrderStatus(String abastractId) {
        params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/doctor/orderDetail/");
        params.put("abstractId", abastractId);
        HttpClientUtils.getInstance().httpPost(mContext, builder.toString(), params, false, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                if (flag) {
                    order=JsonUtils.getOrderDetails(result);
                    chatView.getChatOrderStatus(order);
                }
            }
        });
    }
    /*获取医生状态*/
    @Override
    public void getChatDoctorStatus(String memberId) {
        RequestParams params = new RequestParams();
        params.put("doctorId", memberId);
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/doctor/sp/detail/");
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean flag, String result, int tag) {
                if (flag) {
                    doctorBean=JsonUtils.getDoctorDetails(result);
                    chatView.getChatDoctorStatus(doctorBean);
                }
            }
        });
    }
    /*未读消息清0*/
    @Override
    public void resetUnread(String memberId, String abstractId) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("abstractId", abstractId);
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.app-host.example").append("/msg/reset/unread/");
        HttpClientUtils.getInstance().httpGet(mContext, builder.toString(), params, false, null);

    }
}
