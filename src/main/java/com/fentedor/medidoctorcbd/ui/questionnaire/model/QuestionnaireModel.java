/*
 * Issues the two requests behind a questionnaire screen: a GET that loads one questionnaire by its
 * id, and a POST that saves or submits the answers. Each request wraps itself in loading state
 * through the listener, shown in onBefore and hidden in onAfter. Results go back only through that
 * listener, with one exception: a successful non-final submit closes the host screen itself. For
 * that path the context must be an Activity, because it is cast before finish is called.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.model;

import android.app.Activity;
import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.QuestionnaireListBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireContract;

public class QuestionnaireModel {
    private Context mContext;
    private QuestionnaireContract.Listener mListener;
    private String tag;

    public QuestionnaireModel(Context mContext, QuestionnaireContract.Listener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        // Request tag taken from the host's simple class name.
        tag = mContext.getClass().getSimpleName();
    }

    public void getVideoInfo(String queId) {
        RequestParams params = new RequestParams();
        // Uses the same key as submitQuestionnaire, so both requests identify the questionnaire
        // the same way.
        params.put("questionaireId", queId);
        HttpUtil.getInstance().httGet(Urls.GET_QN_INFO, params,
                new ParseCallBack<QuestionnaireListBean>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(QuestionnaireListBean responseEntity, ResponseCode responseCode, int id) {
                        // A response without its question list is dropped, so the listener never
                        // receives a bean whose list is null.
                        if (responseEntity != null && responseEntity.getList() != null) {
                            mListener.onGerQuestionnaireInfo(responseEntity);
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, tag);
    }

    public void submitQuestionnaire(final String queId, final int status, String answers) {
        RequestParams params = new RequestParams();
        params.put("questionaireId", queId);
        // status decides the outcome in onSuccess below. A value of 2 reports a final submission;
        // any other value, for example 1 from a save, finishes the host Activity.
        params.put("status", status);
        // answers is the comma-joined string built by the presenter, for example "A,B,C" for three
        // questions.
        params.put("answer", answers);

        HttpUtil.getInstance().httPost(Urls.SUBMIT_QUESTIONNAIRE, params,
                new ParseCallBack() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(Object responseEntity, ResponseCode responseCode, int id) {
                        // status is captured from the final parameter, so this branch uses the
                        // value given when the request was made.
                        if (status == 2) {
                            mListener.onGetSubmitQuestionnaireSuccess();
                        } else {
                            ((Activity) mContext).finish();
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, tag);
    }


}
