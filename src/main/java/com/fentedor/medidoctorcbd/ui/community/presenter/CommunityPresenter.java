/*
 * Drives the community list screen. Each request first checks network availability and then either
 * calls CommunityModel or shows the view's network error. Model results come back through the
 * listener methods here and are relayed to the view. start creates the model, so it has to run
 * before any request method.
 */
package com.fentedor.medidoctorcbd.ui.community.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.ui.community.model.CommunityModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityPresenter implements CommunityContract.presneter,CommunityContract.onGetCommunityListener{

    private Context mContext;
    private CommunityContract.view mView;
    private CommunityModel mModel;

    public CommunityPresenter(Context context, CommunityContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {

        // Passing this as listener routes the list, join, top-up and loading callbacks back into
        // this presenter.
        mModel = new CommunityModel(this);

    }

    @Override
    public void getCommunityList(int type, int page) {
        // With no network the model is never called, so no loading indicator appears and only
        // showNetError runs.
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.getCommunityList(type,page);
        }else {
            mView.showNetError();
        }
    }

    @Override
    public void applyJoin(String topicId) {
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.applyJoin(topicId);
        }else {
            mView.showNetError();
        }
    }

    @Override
    public void topUp(String topicId) {
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.topUp(topicId);
        }else {
            mView.showNetError();
        }
    }

    @Override
    public void onGetCommunityList(List<CommunityBean> communityBeanList, boolean hasNext) {
        // A null page is passed on as an empty list, so the view is always told the result and its
        // hasNext.
        if(communityBeanList == null){
            communityBeanList = new ArrayList<>();
        }
        mView.showCommunityList(communityBeanList,hasNext);
    }

    @Override
    public void onGetApplyJoin() {
        // A successful join shows a fixed confirmation toast before the view updates itself.
        ToastUtil.showMessage("申请发送成功");
        mView.applyJoinSuccess();
    }

    @Override
    public void onGetTopUp() {

       mView.topUpSuccess();
    }

    @Override
    public void showLoading() {

        mView.showLoading("");
    }

    @Override
    public void hideLoading() {

        mView.hideLoading();
    }
}
