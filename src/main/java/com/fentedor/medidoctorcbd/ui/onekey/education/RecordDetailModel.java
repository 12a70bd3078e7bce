/*
 * Fetches one record's details by id with an HTTP GET and passes a non-null result to the listener
 * given at construction.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.RecordDetailsBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class RecordDetailModel {
    private RecordDetailsContract.getRecordListListern getRecordListListern;

    public RecordDetailModel(RecordDetailsContract.getRecordListListern getRecordListListern) {
        this.getRecordListListern = getRecordListListern;
    }

    public void getRecordData(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // The tag "edu_record_details_activity" lets a caller cancel this request by name.
        HttpUtil.getInstance().httGet(Urls.GET_RECORD_DETAILS, params, new ParseCallBack<RecordDetailsBean>() {
            @Override
            public void onSuccess(RecordDetailsBean list, ResponseCode isNullData, int id) {
                // A null reply is dropped, and a failure shows only a toast, so the listener hears
                // only about successes.
                if (list != null) {
                    getRecordListListern.onGetDataSuccess(list);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "edu_record_details_activity", 102);
    }
}
