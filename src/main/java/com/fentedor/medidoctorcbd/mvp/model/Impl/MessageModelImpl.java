/*
 * Fetches one page of messages from the server and passes the parsed list to the message view,
 * together with whether a further page exists. The caller supplies every query parameter in the
 * map, and the result arrives asynchronously in the callback.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.MessageBean;
import com.fentedor.medidoctorcbd.mvp.model.MessageModel;
import com.fentedor.medidoctorcbd.mvp.view.MessageView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class MessageModelImpl implements MessageModel {

    private MessageView messageView;

    /**
     * Holds the list returned by the last successful parse; it is null until the first response
     * arrives.
     */
    private List<MessageBean> list;

    private Context mContext;

    public MessageModelImpl(Context context, MessageView view){
        this.mContext=context;
        this.messageView=view;
    }
    @Override
    public void getMessageList(HashMap<String, Object> map) {
        RequestParams params= HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/sp/msglist/");
        HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    // The earlier list goes into the parser, and whatever the parser returns
                    // replaces the field, so the view receives that returned list. The next-page
                    // flag is read separately from the same response text.
                    list= JsonParser.parseMessageBeans(list,result);
                    messageView.getMessageList(list, JsonUtils.hasNextpage(result));
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }
}
