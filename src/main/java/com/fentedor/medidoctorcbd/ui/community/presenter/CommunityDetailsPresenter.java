/*
 * Sits between the community detail view and CommunityDetailsModel. It checks connectivity before
 * asking for the audit count, passes the count and loading events back to the view, and opens a
 * share popup built from the view's ShareBean. start must run before getAuditNum, since start
 * creates the model.
 */
package com.fentedor.medidoctorcbd.ui.community.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.popupwindow.SharePopupwindow;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityDetailsContract;
import com.fentedor.medidoctorcbd.ui.community.model.CommunityDetailsModel;

public class CommunityDetailsPresenter implements CommunityDetailsContract.presenter,CommunityDetailsContract.CommunityDetailsListener {

    private Context mContext;
    private CommunityDetailsContract.view mView;
    private CommunityDetailsModel mModel;

    public CommunityDetailsPresenter(Context context, CommunityDetailsContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {

        // The presenter hands itself to the model as listener, so model callbacks land in
        // onGetAuditNum and in the loading methods below.
        mModel = new CommunityDetailsModel(this);
    }

    @Override
    public void onGetAuditNum(int num) {

        mView.showAuditNum(num);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getAuditNum(String topicId) {
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.getAuditNum(topicId);
        }else {
            mView.showNetError();
        }
    }

    @Override
    public void shareAcion() {
        SharePopupwindow sharePopupwindow = new SharePopupwindow(mContext,mView.getShareBean());
        sharePopupwindow.show();
    }
}
