/*
 * Shows one questionnaire, chosen by the "questionaireId" extra, as a list of questions and sends
 * the answers back through the presenter. The presenter is created in initData and asked for the
 * questionnaire on every onResume. Its showQuestionnaire callback sets the title and status and
 * refills the adapter. With status 1 the footer with the submit button is shown; with status 2 it
 * is removed. The submit button sends type 2. Leaving by the back key or the title bar while
 * status is 1 and answers exist sends type 1 instead of closing.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.bean.QuestionnaireListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireContract;
import com.fentedor.medidoctorcbd.ui.questionnaire.presenter.QuestionnairePresenter;
import com.fentedor.medidoctorcbd.widget.questionnaire.adapter.QuestionAdapter;
import com.fentedor.medidoctorcbd.widget.view.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷
 */
@Router("questionnaireInfo")
public class QuestionnaireActivity extends BaseActivity implements QuestionnaireContract.view {
    private RecyclerView mRecyclerView;
    private StateButton btnSubmit;
    private QuestionAdapter mAdapter;
    private View footView;
    private QuestionnaireContract.presenter mPresenter;
    /**
     * Shared with the adapter from construction; it starts empty and the loaded questions arrive
     * through replaceAll.
     */
    private List<QuestionBean> beans = new ArrayList<>();
    private String questionaireId;
    /**
     * Set from the loaded questionnaire: 1 means answers can still be submitted (footer shown), 2
     * means already submitted (footer removed). It is also set to 2 once a submit succeeds.
     */
    private int status;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.questionnaire_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_questions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QuestionAdapter(this, beans, status);
        mRecyclerView.setAdapter(mAdapter);
        // Passing the content view as parent with attachToRoot false gives the footer proper
        // layout params without adding it anywhere; the adapter attaches it later through
        // addFootView.
        footView = LayoutInflater.from(this)
                .inflate(R.layout.questionnaire_foot_layout, (ViewGroup) findViewById(android.R.id.content), false);
        btnSubmit = (StateButton) footView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The launching screen must supply a bundle with "questionaireId", because getExtras
        // returns null when no extras were given.
        questionaireId = getIntent().getExtras().getString("questionaireId");
        // onResume calls mPresenter, so the presenter has to exist before the first resume.
        mPresenter = new QuestionnairePresenter(this, this);
        mPresenter.start();
    }

    /**
     * 每次回到页面时重新加载问卷
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes status and answers, for example after coming back
        // from another screen.
        mPresenter.getQuestionnaireInfo(questionaireId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交（后台保存）
                if (mAdapter.getAnswer() != null) {
                    // Type 2 is the final submit from the footer button; nothing is sent when the
                    // adapter has no answer list.
                    mPresenter.submitQuestionnaire(questionaireId, mAdapter.getAnswer(), 2);
                }
                break;
        }
    }


    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void showQuestionnaire(QuestionnaireListBean bean) {
        status = bean.getStatus();
        titleBar.setNavTitle(bean.getQuesTitle());
        // For example, status 1 adds the submit footer and status 2 removes it; any other value
        // leaves the footer as it was.
        if (status == 1) {
            mAdapter.addFootView(footView);
        } else if (status == 2) {
            mAdapter.deleteFootView();
        }
        // Runs after the footer change, and passes the new status so the adapter renders the
        // questions for that state.
        mAdapter.replaceAll(bean.getList(), status);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void submitQuestionnaireSuccess() {
        status = 2;
        // Result code 1000 tells a caller that started this screen for a result that the
        // questionnaire was submitted.
        setResult(1000);
        Bundle bundle = new Bundle();
        bundle.putString("questionaireId", questionaireId);
        gotoActivity(QuestionnaireSubmittedActivity.class, bundle);
        // Finishing removes this screen, so going back from the submitted screen does not land on
        // the old answers.
        finish();
    }

    @Override
    public void navLeftOnclick(View view) {
        // With status 1 and answers present, the title bar's back action saves them as type 1
        // instead of closing; the base handling runs only when there is nothing to save or status
        // is not 1.
        if (mAdapter.getAnswer() != null &&status==1) {
            mPresenter.submitQuestionnaire(questionaireId, mAdapter.getAnswer(), 1);
        } else {
            super.navLeftOnclick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title bar: pending answers on an open questionnaire are sent as type 1
        // instead of leaving at once.
        if (mAdapter.getAnswer() != null && status==1) {
            mPresenter.submitQuestionnaire(questionaireId, mAdapter.getAnswer(), 1);
        } else {
            super.onBackPressed();
        }
    }

}
