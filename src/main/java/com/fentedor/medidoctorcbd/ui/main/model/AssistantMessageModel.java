/*
 * Fetches one page of message summaries over HTTP GET and passes the parsed list, with a flag
 * telling whether another page follows, to the listener given at construction. A failed request
 * only shows the response message as a toast; the listener is not called.
 */
package com.fentedor.medidoctorcbd.ui.main.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpChatMeesageBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.main.contract.AssistantMessageContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class AssistantMessageModel {
    private AssistantMessageContract.onGetMessageListListener mGetMessageListListener;

    public AssistantMessageModel(AssistantMessageContract.onGetMessageListListener listener) {
        mGetMessageListListener = listener;
    }

    public void getMessageList(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("page", pageIndex);
        HttpUtil.getInstance().httGet(Urls.GET_ZK_MESSAGE_LIST, params,
                new ParseCallBack<String>() {
                    @Override
                    public void onSuccess(String t, ResponseCode responseCode, int httpid) {
                        // The next-page flag is read from the response before the list is parsed,
                        // and becomes isLoadMore in the callback.
                        boolean hasnextpage = JsonUtils.hasNextpage(responseCode.getResponse());
                        ParseSpChatMeesageBean m = (ParseSpChatMeesageBean) JsonUtil.parseObject(responseCode.getResponseStr(), ParseSpChatMeesageBean.class);
                        // A body that does not parse into ParseSpChatMeesageBean produces no
                        // callback, so the view keeps its current rows.
                        if (m != null) {
                            mGetMessageListListener.showMessageList(
                                    m.getMsglist(), hasnextpage);
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int httpid) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "sp_message_list_fragment", 19);
    }

}
