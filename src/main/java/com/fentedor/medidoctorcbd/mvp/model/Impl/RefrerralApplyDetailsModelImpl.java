/*
 * Loads a referral's details and posts the accept and confirm actions for it, reporting each
 * outcome to RefrerralApllyView. The detail request builds its parameters from the shared map
 * field, while the two actions take a map built by the caller. All three are asynchronous and show
 * the server's error text as a toast on failure.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.mvp.model.RefrerralApplyDetailsModel;
import com.fentedor.medidoctorcbd.mvp.view.RefrerralApllyView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class RefrerralApplyDetailsModelImpl implements RefrerralApplyDetailsModel {

    private RefrerralApllyView refrerralApllyView;

    private Context mContext;

    /**
     * Reused across detail requests; because it is cleared first, it holds only the serveId key
     * when a request is sent.
     */
    private HashMap<String,Object> map;

    /**
     * Overwritten by each of the three methods just before its request is sent.
     */
    private RequestParams params;

    public RefrerralApplyDetailsModelImpl(Context context,RefrerralApllyView view){
        this.mContext=context;
        this.refrerralApllyView=view;
        this.map=new HashMap<>();
    }

    @Override
    public void getRefrerralApplyDeyails(String referralId) {
        // Clearing first drops any key left over from an earlier call, so a request for id "42"
        // sends serveId=42 and nothing else.
        map.clear();
        map.put("serveId",referralId);
        params= HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/gpdoc/referral/todo/");
        HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    refrerralApllyView.getRefrerralApplyDetails(JsonParser.parseReferralInfo(result));
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }

    /**
     * The map parameter hides the field of the same name, so this request uses only what the
     * caller passed and leaves the field untouched.
     */
    @Override
    public void acceptRefrerralApply(HashMap<String,Object> map) {
        params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/gpdoc/referral/do/");
        HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    // No response data is parsed on success; the view is only told that the action
                    // went through.
                    refrerralApllyView.acceptRefrerralApply();
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }

    /**
     * Follows the same flow as accept but posts to the confirm endpoint, and calls
     * confirmRefrerralApply on success.
     */
    @Override
    public void confirmReffrerralApply(HashMap<String, Object> map) {
        params=HttpClientUtils.getRequestParams(map);
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/gpdoc/referral/confirm/");
        HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                if (isSuccess){
                    refrerralApllyView.confirmRefrerralApply();
                }else {
                    ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                }
            }
        });
    }
}
