/*
 * Shows one page-by-page list of patients for a single tag, which arrives as a PatientTagBean
 * under "data" in the fragment arguments. initData creates the adapter over mBeanList and asks the
 * presenter for page 1; showPatient appends each page and records whether more pages exist.
 * Pull-to-refresh and load-more both act one second after the gesture: refresh resets to page 1
 * and sets isRefresh so the next result clears the list first, and load-more advances indexPage
 * only while the last result said more pages are available. Tapping a row opens
 * PatientDetailsActivity for that patient.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.PatientListAdapter;
import com.fentedor.medidoctorcbd.bean.PatientBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientListContract;
import com.fentedor.medidoctorcbd.ui.patient.presenter.PatientListPresenter;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PatientListFragment extends BaseFragment implements PatientListContract.view,
        XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {

    private PatientListContract.presenter mPresenter;
    private XRecyclerView mXRecyclerView;

    private PatientListAdapter mListAdapter;


    /**
     * Tag filter sent with every page request; stays null when the fragment has no arguments.
     */
    private PatientTagBean mTagBean;

    private List<PatientBean> mBeanList;

    private Bundle mBundle;
    /**
     * isLoadMore holds the presenter's last answer about further pages; isRefresh marks that the
     * next result replaces the list instead of extending it.
     */
    private boolean isLoadMore, isRefresh;
    /**
     * Page numbers start at 1 and are reset to 1 by Refresh.
     */
    private int indexPage = 1;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.patient_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setRefreshProgressStyle(17);
        mXRecyclerView.setLoadingMoreProgressStyle(17);
    }

    @Override
    protected void initData() {

        mBundle = this.getArguments();
        if (mBundle != null) {
            mTagBean = mBundle.getParcelable("data");
        }

        mBeanList = new ArrayList<>();
        mListAdapter = new PatientListAdapter(getActivity(), mXRecyclerView, mBeanList);
        mListAdapter.setOnItemClickListener(this);
        mXRecyclerView.setAdapter(mListAdapter);

        mPresenter = new PatientListPresenter(getActivity(), this);
        mPresenter.start();
        mPresenter.getPatientList(indexPage, mTagBean);
    }

    @Override
    protected View getTargetView() {
        return mXRecyclerView;
    }

    @Override
    public void showPatient(List<PatientBean> beanList, boolean loadMore) {

        isLoadMore = loadMore;

        // The old rows are cleared only when new data arrives, so they stay visible while the
        // refresh request is running.
        if (isRefresh) {
            isRefresh = false;
            mBeanList.clear();
            mListAdapter.replaceAll(mBeanList);
        }
        mListAdapter.addAll(beanList);
    }

    @Override
    public void setAddTagUrl(String addTagUrl) {

    }

    @Override
    public void setPresenter(PatientListContract.presenter presenter) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty(String message) {
        showEmpty(true, message, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {

        // Refresh runs one second after the pull gesture rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Refresh();
            }
        }, 1000);
    }

    /**
     * 刷新
     */
    public void Refresh() {
        // Skipped when the fragment is not marked visible to the user or initData has not created
        // the adapter yet; PatientManageFragment calls this on every tab, so only the visible one
        // reloads.
        if (getUserVisibleHint() && mListAdapter != null) {
            indexPage = 1;
            isRefresh = true;
            showEmpty(false, "");
            mPresenter.getPatientList(indexPage, mTagBean);
            // refreshComplete is called right after the request is issued, not when the results
            // come back.
            mXRecyclerView.refreshComplete();
        }

    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If page 2 reported more data, the next load-more requests page 3; once a result
                // reports no more, the footer switches to no-more and indexPage stays where it is.
                if (isLoadMore) {
                    indexPage++;
                    mPresenter.getPatientList(indexPage, mTagBean);
                    mXRecyclerView.loadMoreComplete();
                } else {
                    mXRecyclerView.setNoMore(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        PatientBean bean = (PatientBean) data;
        mBundle = new Bundle();
        mBundle.putString("id", bean.getId());
        // Always passes "100", so the details screen keeps its label block visible and, with no
        // isShow extra, leaves the tag row editable.
        mBundle.putString("relationType", "100");
        gotoActivity(PatientDetailsActivity.class, mBundle);
    }


}
