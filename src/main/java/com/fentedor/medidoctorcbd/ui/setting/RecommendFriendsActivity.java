/*
 * Screen for recommending the app to friends. On load it builds a ShareBean from the share text
 * resource, the app name, a download page link and an image link. Its single button opens a
 * SharePopupwindow built from that bean. initData must run before any click, because it creates
 * the popup that the button shows.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.popupwindow.SharePopupwindow;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import common.share.ShareBean;

/**
 *推荐朋友
 */
@Router("recommendFriends")
public class RecommendFriendsActivity extends BaseSwileBackActivity {

    private Button btnShare;
    private ShareBean shareBean;//分享内容bean
    private SharePopupwindow sharePopupwindow;//分享窗口

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recommend_friends;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.recommend_friends);
    }

    @Override
    protected void initView() {
        btnShare = (Button) findViewById(R.id.btnShare);
        // The activity itself is the click listener, and onClick below dispatches by view id.
        btnShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shareBean = new ShareBean();
        shareBean.setText(getResources().getString(R.string.share_content));
        shareBean.setTitle(getResources().getString(R.string.app_name));
        shareBean.setUrl("http://203.0.113.5/downloadDoctorAdd.html");
        shareBean.setImageUrl("http://203.0.113.5/images/0000/00/00/qj.jpg");
        // The popup is built once here and reused for every click on the share button.
        sharePopupwindow = new SharePopupwindow(this,shareBean);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so its own click handling still happens before the share
        // case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnShare:
                sharePopupwindow.show();
                break;
        }
    }

}
