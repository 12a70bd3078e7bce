/*
 * Presenter for the questionnaire list screen. It creates the list model in start, forwards list
 * requests to it, and relays the model's results and loading state to the view. Because it is both
 * the view's presenter and the model's listener, the model calls back into it directly.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.QuestionnaireBean;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireListContract;
import com.fentedor.medidoctorcbd.ui.questionnaire.model.QuestionnaireListModel;

import java.util.List;

public class QuestionnaireListPresenter implements QuestionnaireListContract.presenter,
        QuestionnaireListContract.Listener {

    private Context mContext;
    private QuestionnaireListContract.view mView;
    private QuestionnaireListModel mModel;

    public QuestionnaireListPresenter(Context mContext, QuestionnaireListContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        // start must run before getQuestionnaireList; until then mModel is null and list requests
        // are silently ignored.
        mModel = new QuestionnaireListModel(mContext, this);
    }

    @Override
    public void getQuestionnaireList() {
        if (mModel != null) {
            mModel.getQuestionnaireList();
        }
    }

    @Override
    public void onGerQuestionnaireList(List<QuestionnaireBean> list, boolean isRefresh) {
        mView.showQuestionnaireList(list, isRefresh);
    }

    @Override
    public void showLoading() {
        // An empty message is passed, so the view gets no loading text.
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

}
