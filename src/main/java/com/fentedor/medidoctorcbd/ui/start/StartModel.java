/*
 * Sends two GET requests for the start screen, and neither returns a result to its caller. The
 * advertising request caches the raw response text in shared preferences under "start_data", where
 * the presenter reads it on a later start. The token request ignores both success and failure.
 */
package com.fentedor.medidoctorcbd.ui.start;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplicationLike;
import com.fentedor.medidoctorcbd.bean.parse.ParseStartImageBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.Urls;

public class StartModel {

    /**
     * 获取启动页广告
     */
    public void getAdvertising() {

        RequestParams params = new RequestParams();
        params.put("type", 2);
        HttpUtil.getInstance().httGet(Urls.GET_START_IMAGE,
                params,
                new ParseCallBack<ParseStartImageBean>() {
                    @Override
                    public void onSuccess(ParseStartImageBean obj, ResponseCode responseHeader, int page) {
                        // Only a response that parsed to a non-null bean is cached, so a failed
                        // request leaves any earlier cache in place.
                        if (obj != null) {
                            // The raw response string is stored, not the bean, so whoever reads it
                            // must parse it again.
                            SharedPrefUtils.saveTempData(DoctorApplicationLike.getmContext(), "start_data", responseHeader.getResponseStr());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseHeader, int page) {
                    }

                }, "start_activity", 134);


    }

    /**
     * 获取token
     */
    public void getToken() {
        RequestParams params = new RequestParams();
        // No parameters are sent with the token request.
        HttpUtil.getInstance().httGet(Urls.GET_TOKEN,
                params,
                new ParseCallBack<String>() {
                    @Override
                    public void onSuccess(String obj, ResponseCode responseHeader, int page) {
                    }

                    @Override
                    public void onFailure(ResponseCode responseHeader, int page) {
                    }
                }, "start_activity", 134);
    }


}
