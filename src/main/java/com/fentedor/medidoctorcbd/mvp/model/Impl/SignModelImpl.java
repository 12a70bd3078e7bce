/*
 * Fetches the sign-up template and submits a sign-up application, reporting both to SignView. The
 * template request sends no parameters, while the application posts the caller's map. Both calls
 * are asynchronous and show the server's error message as a toast when the request fails.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.SignBean;
import com.fentedor.medidoctorcbd.mvp.model.SignModel;
import com.fentedor.medidoctorcbd.mvp.view.SignView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class SignModelImpl implements SignModel {

    private SignView signView;

    private Context mContext;

    /**
     * Holds the last parsed template; it is null before the first successful load.
     */
    private SignBean signBean;

    public SignModelImpl(Context context,SignView view){
        this.mContext=context;
        this.signView=view;
    }


    @Override
    public void getSignTemplate() {
        // An empty RequestParams is passed because the template request has no query values.
        RequestParams params=new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/gp/template/");
        HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    // The previous bean is handed to the parser and the returned bean replaces the
                    // field, so the view gets the field's new value.
                    signBean=JsonParser.parseSignBean(signBean,result);
                    signView.getSignTemplate(signBean);
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }

    @Override
    public void applySign(HashMap<String,Object> map) {
        RequestParams params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/doctor/gp/toSign/");
        HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    // Only success is signalled here; the response body is not parsed.
                    signView.signSuccess();
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }
}
