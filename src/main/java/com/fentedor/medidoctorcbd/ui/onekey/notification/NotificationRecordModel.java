/*
 * Fetches one page of the notification send record from the server and passes the parsed list,
 * plus whether a further page exists, to the listener given at construction. The presenter creates
 * it in start and calls getRecordlist once per page. Each result comes back through
 * onGetListSuccess or onGetListFail on that listener.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseNotificationRecordBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class NotificationRecordModel {
    /**
     * Receives every result of getRecordlist; it is set once in the constructor and never
     * replaced.
     */
    private NotificationRecordContract.getRecordListListern getRecordListListern;

    public NotificationRecordModel(NotificationRecordContract.getRecordListListern listListern) {
        getRecordListListern=listListern;
    }

    /**
     * 获取记录列表
     */
    public void getRecordlist(int page){
        RequestParams params=new RequestParams();
        params.put("page",page);
        HttpUtil.getInstance().httGet(Urls.GET_NOTIFICATION_RECORD_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String reponse, ResponseCode isNullData, int id) {
                // The bean is parsed from what JsonUtil.jsonData extracts from the response, while
                // hasnextpage is read from the whole parsed response, so both values come from the
                // same reply.
                String jsonStr = JsonUtil.jsonData(reponse).toString();
                boolean hasMore = JsonUtil.stringToJson(reponse).get("hasnextpage").getAsBoolean();
                ParseNotificationRecordBean parseBean = JsonUtil.parseObject(jsonStr, ParseNotificationRecordBean.class);
                getRecordListListern.onGetListSuccess(parseBean.getList(),hasMore);
            }

            @Override
            public void onFailure(ResponseCode response, int id) {
                // A failure shows the server message and tells the listener, so the view hears of it.
                ToastUtil.showMessage(response.getMsg());
                getRecordListListern.onGetListFail();
            }

        },"notification_record_activity",125);
    }
}
