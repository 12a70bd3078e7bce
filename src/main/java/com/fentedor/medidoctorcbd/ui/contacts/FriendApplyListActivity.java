/*
 * Shows the list of incoming friend applications and lets the user accept one inline or open it in
 * FriendDetailsActivity. initData wires the adapter with its item-click and accept callbacks, then
 * starts the presenter and loads the list. Each change reloads the whole list: returning from the
 * detail screen, or a successful accept. showApplyList then pushes the new list into the adapter
 * with replaceAll.
 */
package com.fentedor.medidoctorcbd.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.contacts.adapter.FriendApplyListAdapter;
import com.fentedor.medidoctorcbd.ui.contacts.contract.FriendApplyContract;
import com.fentedor.medidoctorcbd.ui.contacts.presenter.FriendApplyPresenter;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表
 */
@Router("friendApplyList")
public class FriendApplyListActivity extends BaseSwileBackActivity implements FriendApplyContract.view
        ,RecyclerViewAdapter.OnItemClickListener,FriendApplyListAdapter.OnAcceptFriendCallback{


    /**
     * Starts empty and is handed to the adapter at construction; later loads go through
     * mAdapter.replaceAll.
     */
    private List<FriendApplyBean> mBeanList = new ArrayList<>();
    private MRecyclerView mRecyclerView;
    private FriendApplyListAdapter mAdapter;
    private FriendApplyContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.friend_apply_layout;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.friends_apply);

    }

    @Override
    protected void initView() {
        mRecyclerView = (MRecyclerView) findViewById(R.id.rv_contacts);
        // Pull-to-refresh and load-more are both off, so the list only changes when the presenter
        // reloads it.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        mAdapter = new FriendApplyListAdapter(this,mRecyclerView,mBeanList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setCallback(this);

        // start runs before loadApplyList so the presenter is set up when the first load is
        // requested.
        mPresenter = new FriendApplyPresenter(this,this);
        mPresenter.start();
        mPresenter.loadApplyList();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onItemClick(View v, Object item, int position) {
        FriendApplyBean applyBean = (FriendApplyBean ) item;
        Bundle bundle = new Bundle();
        bundle.putSerializable("friend_apply",applyBean);
        // Request code 1 is the value onActivityResult matches to reload the list when the detail
        // screen closes.
        gotoActivityReSult(FriendDetailsActivity.class,bundle,1);
    }

    @Override
    public void onAcceptFriend(String applyId,String ship) {
        // The null check covers an accept tap that arrives before initData has created the
        // presenter.
        if(mPresenter != null) mPresenter.acceptFriendApply(applyId,ship);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 triggers a fresh load, a cancel included, since the detail
        // screen may have accepted or refused the application.
        switch (requestCode){
            case 1:
                mPresenter.loadApplyList();
                break;
            default:break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showApplyList(List<FriendApplyBean> mBeanList) {
        mAdapter.replaceAll(mBeanList);
    }

    @Override
    public void acceptApplySuccess(String applyId) {
        //接受申请成功，刷新列表
        mPresenter.loadApplyList();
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
