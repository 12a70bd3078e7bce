/*
 * Fetches one notification record by id with a GET to Urls.GET_NOTIFICATION_DETAILS and passes the
 * parsed NotificationDetailBean to the listener given at construction. A null parsed bean produces
 * no callback. A failed request shows the response message as a toast and does not call
 * onGetDataFail, so the listener hears only about successes.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.NotificationDetailBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class NotificationDetailModel {

    private NotificationDetailContract.getRecordListListern getRecordListListern;

    public NotificationDetailModel(NotificationDetailContract.getRecordListListern getRecordListListern) {
        this.getRecordListListern = getRecordListListern;
    }

    public void getRecordData(String id){
        RequestParams params = new RequestParams();
        params.put("id",id);
        // The request is tagged "notification_detail_activity", the same tag
        // NotificationDetailActivity.onDestroy cancels.
        HttpUtil.getInstance().httGet(Urls.GET_NOTIFICATION_DETAILS, params, new ParseCallBack<NotificationDetailBean>() {
            @Override
            public void onSuccess(NotificationDetailBean bean, ResponseCode isNullData, int id) {
                if(bean != null){
                    getRecordListListern.onGetDataSuccess(bean);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"notification_detail_activity",126);
    }
}
