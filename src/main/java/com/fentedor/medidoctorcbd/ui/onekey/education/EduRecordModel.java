/*
 * Fetches one page of education records over HTTP and hands the result to the listener given in
 * the constructor. A success is split into the record list and a next-page flag, both passed to
 * onGetListSuccess. A failure shows the server message and calls onGetListFail.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseEduRecordBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class EduRecordModel {

    private EduRecordContract.getRecordListListern getRecordListListern;

    public EduRecordModel(EduRecordContract.getRecordListListern getRecordListListern) {
        this.getRecordListListern = getRecordListListern;
    }

    public void getRecordlist(int index) {
        RequestParams params = new RequestParams();
        // Pages are numbered from 1, which is the page the presenter's initList asks for.
        params.put("page", index);

        // The tag "edu_record_activity" lets EducateRecordActivity cancel this request in
        // onDestroy.
        HttpUtil.getInstance().httGet(Urls.GET_RECORD_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode isNullData, int code) {
                String recordString = JsonUtil.jsonData(s).toString();
                // The list is parsed from what JsonUtil.jsonData returns, while hasnextpage is
                // read from the top level of the whole response.
                boolean hasnextpage = JsonUtil.stringToJson(s).get("hasnextpage").getAsBoolean();
                ParseEduRecordBean list = (ParseEduRecordBean) JsonUtil.parseObject(recordString, ParseEduRecordBean.class);
                getRecordListListern.onGetListSuccess(list.getList(),hasnextpage);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int code) {
                // Failures show a toast and call onGetListFail so the presenter and view are told.
                ToastUtil.showMessage(responseCode.getMsg());
                getRecordListListern.onGetListFail();
            }
        }, "edu_record_activity", 100);


    }
}
