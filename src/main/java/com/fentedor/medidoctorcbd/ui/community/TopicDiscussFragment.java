/*
 * Shows a paged list of community items of type 2 that supports pull-to-refresh and load-more. It
 * follows the same request-and-merge flow as CollaborativeProjectFragment, but registers no RxBus
 * events, handles no back key and ignores join callbacks. initData builds the list, adapter and
 * CommunityPresenter and asks for page 1. showCommunityList appends each page, or replaces the
 * list when isRefresh is set. Refresh, load-more and top-up each set indexPage and isRefresh
 * before asking the presenter again.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TopicDiscussAdapter;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.ui.community.presenter.CommunityPresenter;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TopicDiscussFragment
 * @Description: 话题讨论Fragment
 */
public class TopicDiscussFragment extends BaseFragment implements CommunityContract.view, XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {
    private XRecyclerView mXRecyclerView;
    private TopicDiscussAdapter mDiscussAdapter;
    /**
     * isShowLoad gates the loading view, isLoadMore keeps the last response's more-pages flag, and
     * isRefresh makes the next response replace the list.
     */
    private boolean isShowLoad, isLoadMore,isRefresh;
    private CommunityContract.presneter mPresneter;
    /**
     * One-based page number for requests; reset to 1 on every reload.
     */
    private int indexPage=1;
    private List<CommunityBean> mCommunityBeanList;
    private Bundle mBundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.topic_discuss_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle bundle) {
        mXRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setRefreshProgressStyle(17);
        mXRecyclerView.setLoadingMoreProgressStyle(17);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initData() {
        isShowLoad = true;
        mCommunityBeanList=new ArrayList<>();
        // The adapter wraps the same list object that showCommunityList clears on refresh.
        mDiscussAdapter=new TopicDiscussAdapter(getActivity(), mXRecyclerView,mCommunityBeanList);
        mDiscussAdapter.setOnItemClickListener(this);
        mXRecyclerView.setAdapter(mDiscussAdapter);
        mPresneter=new CommunityPresenter(getActivity(),this);
        mPresneter.start();
        mDiscussAdapter.setPresenter(mPresneter);
        // The list type 2 is passed on every request this fragment makes.
        mPresneter.getCommunityList(2, indexPage);
    }

    @Override
    public void showCommunityList( List<CommunityBean> communityBeanList, boolean isLoadMore) {
        this.isLoadMore=isLoadMore;
        if(isRefresh){
            isRefresh=false;
            mCommunityBeanList.clear();
            mDiscussAdapter.replaceAll(mCommunityBeanList);
        }
        mDiscussAdapter.addAll(communityBeanList);
    }

    @Override
    public void applyJoinSuccess() {

    }

    @Override
    public void topUpSuccess() {
        isShowLoad=true;
        indexPage=1;
        isRefresh=true;
        mXRecyclerView.scrollToPosition(0);
        mPresneter.getCommunityList(2, indexPage);
    }

    @Override
    public void setPresenter(CommunityContract.presneter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        if(isShowLoad){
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
        isShowLoad=false;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                indexPage=1;
                isRefresh=true;
                mPresneter.getCommunityList(2, indexPage);
                mXRecyclerView.refreshComplete();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        isShowLoad=false;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(isLoadMore) {
                    indexPage++;
                    mPresneter.getCommunityList(2,indexPage);
                    mXRecyclerView.loadMoreComplete();
                }else{
                    mXRecyclerView.setNoMore(true);
                }
            }
        }, 1000L);
    }

    @Override
    public void onItemClick( View view, Object o, int i) {
        CommunityBean bean= (CommunityBean) o;
        if(!StringUtil.isBlank(bean.getDetailRouter())){
            Routers.open(getActivity(),bean.getDetailRouter());
        }
    }
}
