/*
 * Makes the apply screen's two network calls: a GET for template texts by id and a POST that sends
 * the application. Both report loading to the listener in onBefore and clear it in onAfter.
 * Failures show the server message as a toast and are not passed to the listener. On success,
 * templates go to showTemplateList and a sent application triggers onApplySuccess.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseApplyTemplateBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ApplyCopperationModel {
    private ApplyCopperationContract.onGetApplyCoopperationListener mListener;

    public ApplyCopperationModel(ApplyCopperationContract.onGetApplyCoopperationListener listener) {
        mListener = listener;
    }

    public void getTemplate(int templateId){
        RequestParams requestParams = new RequestParams();
        // Sent as the "id" query parameter; the presenter passes 1.
        requestParams.put("id", templateId);

        HttpUtil.getInstance().httGet(Urls.GET_REFUSE_TEMPLATE, requestParams, new ParseCallBack<ParseApplyTemplateBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseApplyTemplateBean result, ResponseCode code, int id) {
               // If the response has no template object, the listener is never called, the
               // presenter's list stays empty, and tapping the example does nothing.
               if (result.getTemplate() != null)
               {
                   mListener.showTemplateList(result.getTemplate().getModel());
               }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                // Only a toast is shown; the presenter and view are not told about the failure.
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "apply_coperation_activity", 26);
    }

    public void submitApply(String content,String signedId){
        RequestParams requestParams = new RequestParams();
        // The view trims the content before it reaches here.
        requestParams.put("applyInfo", content);
        requestParams.put("signedDoctorId", signedId);
        // Each application carries this fixed title and status 0.
        requestParams.put("title", "申请合作");
        requestParams.put("status", 0);

        HttpUtil.getInstance().httPost(Urls.APPLY_TO_SIGN, requestParams, new ParseCallBack<String>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String result, ResponseCode code, int id) {
               // The response body is ignored; any success callback counts as a sent application.
               mListener.onApplySuccess();
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "apply_coperation_activity", 27);
    }
}
