/*
 * Shows a paged list of questionnaires and opens one when tapped. Each onResume resets the page to
 * 1, clears the rows and asks the presenter for the list. Load-more asks the presenter again after
 * a 500 ms delay, without the loading view. showQuestionnaireList appends each result, shows the
 * empty layout when there are no rows, and turns load-more on or off according to the isRefresh
 * flag.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.QuestionnaireAdapter;
import com.fentedor.medidoctorcbd.bean.QuestionnaireBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireListContract;
import com.fentedor.medidoctorcbd.ui.questionnaire.presenter.QuestionnaireListPresenter;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷列表
 */
@Router("questionnaireList")
public class QuestionnaireListActivity extends BaseSwileBackActivity implements
        QuestionnaireListContract.view, XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {
    private MRecyclerView mRecyclerView;
    private QuestionnaireAdapter mAdapter;
    private QuestionnaireListContract.presenter mPresenter;
    /**
     * Collects rows across pages; it is cleared only in onResume.
     */
    private List<QuestionnaireBean> questionnaireBeans = new ArrayList<>();
    private LinearLayout linNoQn;
    private int page;
    /**
     * True for the first load. Once onLoadMore sets it to false it stays false for this activity,
     * so later reloads from onResume also skip the loading view.
     */
    private boolean isShowLoading = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.questionnaire_list_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.questionnaire_list);
    }

    @Override
    protected void initView() {
        mRecyclerView = (MRecyclerView) findViewById(R.id.mrv_qn_list);
        linNoQn = (LinearLayout) findViewById(R.id.lin_no_qn);
    }

    @Override
    protected void initData() {
        // Only load-more paging is used; pull-to-refresh is off, which matches the empty
        // onRecRefresh.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(17);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new QuestionnaireAdapter(this, mRecyclerView, questionnaireBeans);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mPresenter = new QuestionnaireListPresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Clearing before the request is needed because showQuestionnaireList appends; without it,
        // returning to this screen would list every questionnaire twice.
        questionnaireBeans.clear();
        mPresenter.getQuestionnaireList();
    }

    @Override
    public void showQuestionnaireList(List<QuestionnaireBean> beans, boolean isRefresh) {
        // Appends the new page and then hands the whole accumulated list to the adapter, so the
        // adapter always holds pages 1..n.
        questionnaireBeans.addAll(beans);
        if(questionnaireBeans!=null&&questionnaireBeans.size()>0){
            linNoQn.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.replaceAll(questionnaireBeans);
            // The presenter's flag decides whether another page may be requested; false turns
            // load-more off.
            mRecyclerView.setLoadingMoreEnabled(isRefresh);
        } else{
            linNoQn.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    protected View getTargetView() {
        return null;
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String msg) {
        if (isShowLoading) {
            showLoadView();
        }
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
    public void onRecRefresh() {

    }

    @Override
    public void onLoadMore() {
        isShowLoading = false;
        // The next page is requested 500 ms later on the main thread rather than straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getQuestionnaireList();
            }
        }, 500);
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("questionaireId", ((QuestionnaireBean) item).getQuestionaireId());
        // Status is sent along, but QuestionnaireActivity reads only the id from the extras and
        // takes its status from the loaded data.
        bundle.putInt("status", ((QuestionnaireBean) item).getStatus());
        gotoActivity(QuestionnaireActivity.class, bundle);
    }
}
