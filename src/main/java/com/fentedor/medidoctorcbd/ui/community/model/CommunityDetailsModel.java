/*
 * Fetches the audit count for one topic with an HTTP GET and passes it to a
 * CommunityDetailsListener through onGetAuditNum. Each request calls showLoading in onBefore and
 * hideLoading in onAfter, so the loading indicator frames the request.
 */
package com.fentedor.medidoctorcbd.ui.community.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityDetailsContract;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailsModel {

    private CommunityDetailsContract.CommunityDetailsListener mListener;

    /**
     * The listener must be non-null, because every callback dereferences it without a check.
     */
    public CommunityDetailsModel(CommunityDetailsContract.CommunityDetailsListener listener) {
        this.mListener = listener;
    }


    public void getAuditNum(String topicId){
        RequestParams params = new RequestParams();
        params.put("topicid",topicId);
        HttpUtil.getInstance().httGet(Urls.GET_COOMUNITY_AUDIT_NUM, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int requestId) {
                String responseStr = responseCode.getResponseStr();
                // A blank body is reported as a count of 0. Otherwise the count field is read from
                // the JSON object, and optInt yields 0 when that field is missing or not numeric,
                // e.g. {"count":3} gives 3 and {} gives 0.
                if(!StringUtil.isBlank(responseStr)){
                    try {
                        JSONObject obg = new JSONObject(responseStr);
                        if(obg != null){
                            int  count = obg.optInt("count");
                            mListener.onGetAuditNum(count);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    mListener.onGetAuditNum(0);
                }

            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestId) {

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },  "community_details_actiivty", 118);

    }
}
