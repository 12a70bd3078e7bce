/*
 * Fetches the questionnaire list over HTTP GET and reports every stage back through the listener.
 * Loading is shown before the request and hidden after it, and on success the JSON body is parsed
 * into beans and handed to the listener. The listener owns all view updates; this model only
 * issues the request and translates the callback stages.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.QuestionnaireBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireListContract;
import com.fentedor.medidoctorcbd.utils.JsonUtils;

import java.util.List;

public class QuestionnaireListModel {

    private Context mContext;
    private QuestionnaireListContract.Listener mListener;
    private String tag;

    public QuestionnaireListModel(Context mContext, QuestionnaireListContract.Listener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        // The context's simple class name is passed as the request tag on every call.
        tag = mContext.getClass().getSimpleName();
    }

    public void getQuestionnaireList() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_QN_LIST, params,
                new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String response, ResponseCode responseCode, int id) {
                        // Parses the raw response string, which is why the callback is typed as
                        // String; a null parse result means nothing reaches the listener.
                        List<QuestionnaireBean> list = JsonUtils.getArrList(responseCode.getResponseStr(), QuestionnaireBean.class);
                        if (list != null) {
                            // The refresh flag is always false here, so every delivered list is
                            // reported as a non-refresh load.
                            mListener.onGerQuestionnaireList(list, false);
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the loading state that onBefore opened.
                        mListener.hideLoading();
                    }
                }, tag);
    }
}
