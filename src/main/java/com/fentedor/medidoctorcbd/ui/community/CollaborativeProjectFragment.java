/*
 * Shows a paged list of community items of type 1 that supports pull-to-refresh and load-more.
 * initData builds the list, adapter and CommunityPresenter, then asks for page 1. The presenter
 * answers through showCommunityList, which appends each page, or first empties the list when
 * isRefresh is set. Refresh, load-more, join, top-up and RxBus tag events all set indexPage and
 * isRefresh before they request again, so these shared fields decide how the next response is
 * merged. initData uses mXRecyclerView, so it depends on initView having run first.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.CollaborativeProjectAdapter;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.bean.event.CommunityEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.ui.community.presenter.CommunityPresenter;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CollaborativeProjectFragment
 * @Description: 协作课题Fragment
 */
public class CollaborativeProjectFragment extends BaseFragment implements CommunityContract.view, XRecyclerView.LoadingListener, RecyclerViewAdapter.OnItemClickListener {
    private XRecyclerView mXRecyclerView;
    private CollaborativeProjectAdapter mProjectAdapter;
    /**
     * isShowLoad decides whether presenter loads show the loading view, and pull gestures turn it
     * off. isLoadMore holds the last response's more-pages flag. isRefresh makes the next response
     * replace the list instead of appending to it.
     */
    private boolean isShowLoad, isLoadMore,isRefresh;
    private CommunityContract.presneter mPresneter;
    /**
     * One-based page number sent with each request; every reload path resets it to 1.
     */
    private int indexPage=1;
    private List<CommunityBean> mCommunityBeanList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.collaborative_project_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle bundle) {
       // Registering lets the @Subscribe methods below receive tag events; onDestroy unregisters.
       RxBus.getDefault().register(this);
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
        // The adapter is built on the same list object that showCommunityList later clears.
        mProjectAdapter=new CollaborativeProjectAdapter(getActivity(), mXRecyclerView,mCommunityBeanList);
        mXRecyclerView.setAdapter(mProjectAdapter);
        mProjectAdapter.setOnItemClickListener(this);
        mPresneter=new CommunityPresenter(getActivity(),this);
        mPresneter.start();
        // The adapter gets the same presenter whose join and top-up callbacks land in this
        // fragment.
        mProjectAdapter.setPresenter(mPresneter);
        // The first argument 1 selects the list type this fragment shows; TopicDiscussFragment
        // passes 2.
        mPresneter.getCommunityList(1, indexPage);
    }

    @Override
    public void showCommunityList( List<CommunityBean> communityBeanList, boolean isLoadMore) {
        this.isLoadMore=isLoadMore;
        if(isRefresh){
            isRefresh=false;
            mCommunityBeanList.clear();
            mProjectAdapter.replaceAll(mCommunityBeanList);
        }
        mProjectAdapter.addAll(communityBeanList);

    }

    @Override
    public void applyJoinSuccess() {
         isShowLoad=true;
         indexPage=1;
         isRefresh=true;
         mPresneter.getCommunityList(1, indexPage);

    }

    @Override
    public void topUpSuccess() {
        isShowLoad=true;
        indexPage=1;
        isRefresh=true;
        mXRecyclerView.scrollToPosition(0);
        mPresneter.getCommunityList(1, indexPage);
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
                mPresneter.getCommunityList(1, indexPage);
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
                    mPresneter.getCommunityList(1,indexPage);
                    mXRecyclerView.loadMoreComplete();
                }else{
                    mXRecyclerView.setNoMore(true);
                }
            }
        }, 1000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events. Back closes the
        // adapter's popup if one is open and consumes the key; otherwise it returns false so the
        // host handles back.
        if(getView()!=null){
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        if((mProjectAdapter.getPopup()!=null)&&(mProjectAdapter.getPopup().isOpened())){
                            mProjectAdapter.getPopup().close(true);
                            return true;
                        }else{
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } );
        }
    }

    @Override
    public void onItemClick( View view, Object o, int position) {
        CommunityBean bean= (CommunityBean) o;
        if(!StringUtil.isBlank(bean.getDetailRouter())){
            Routers.open(getActivity(),bean.getDetailRouter());
        }
    }
    /**
     * 监听课题列表是否刷新
     * @param updateEvent
     */
    @Subscribe(tags = {@Tag(value = "1021")})
    public void Event(CommunityEvent updateEvent) {
        if (null == updateEvent || !updateEvent.isChange()) return;
            indexPage = 1;
            isRefresh = true;
            mPresneter.getCommunityList(1, indexPage);
    }

    @Subscribe(tags = {@Tag(value = "1025")})
    public void updateCommentCOunt(CommunityEvent updateEvent) {
        if (null == updateEvent || !updateEvent.isChange()) return;
        for (int i=0;i<mProjectAdapter.getDatas().size();i++){
            CommunityBean bean = (CommunityBean) mProjectAdapter.getDatas().get(i);
            if(updateEvent.getTopicid().equals(bean.getId())){
                (((CommunityBean) mProjectAdapter.getDatas().get(i))).setReplyCount(bean.getReplyCount()+1);
                break;
            }
        }
        mProjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
