/*
 * Fetches start-screen data without reporting back to any caller. getAdvertising requests start
 * images with type 2. When a bean is parsed, it stores the raw response text as temp data under
 * "start_data", which StartPresenter.checkLocal reads on a later start. Both requests use the tag
 * "start_activity" and the same trailing argument.
 */
package com.fentedor.medidoctorcbd.ui.start.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.bean.parse.ParseStartImageBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;

public class StartModel {

    /**
     * 获取图片
     */
    public void getAdvertising() {
        RequestParams params = new RequestParams();
        // The type value 2 is sent with the start-image request.
        params.put("type", 2);
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.httGet(Urls.GET_START_IMAGE, params, new ParseCallBack<ParseStartImageBean>() {

            @Override
            public void onSuccess(ParseStartImageBean bean, ResponseCode responseCode, int id) {
                // Saving only when parsing produced a bean keeps a previously cached copy when the
                // response did not parse.
                if (bean != null) {
                    // The raw text is stored rather than the bean, so the reader must parse it
                    // again into ParseStartImageBean under the same key.
                    SharedPrefUtils.saveTempData(DoctorApplication.getmContext(), "start_data", responseCode.getResponseStr());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "start_activity", 134);
    }

    /**
     * 获取token串
     */
    public void getToken(){
        RequestParams params = new RequestParams();
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.httGet(Urls.GET_TOKEN, params, new ParseCallBack<String>() {

            @Override
            public void onSuccess(String string, ResponseCode responseCode, int id) {

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "start_activity", 134);
    }

}
