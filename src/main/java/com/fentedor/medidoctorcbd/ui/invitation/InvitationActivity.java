/*
 * Screen for inviting patients to sign with the doctor, in four ways: by phone number, by sharing
 * a link to QQ or WeChat, by picking from the phone's contacts, or by opening the
 * recommended-patient list. Clicks go to an InvitationPresenter, which answers through the view
 * methods below. Share content is fetched on the first share click and then cached. The contact
 * result opens SendInvitationActivity.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InvitationShareBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.MorePatientActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.share.ShareBean;
import common.share.ShareUtil;

/**
 *邀请好友
 */
@Router("addSignMembers")
public class InvitationActivity extends BaseSwileBackActivity implements InvitationContract.view {
    private InvitationContract.prsenter presenter;
    private EditText edtPhone;
    private Button btnSend;
    private LinearLayout llQQ;
    private LinearLayout llWechat;
    private LinearLayout llSms;
    /**
     * Must be granted before the contacts can be read for the SMS invitation flow.
     */
    private final String[] contactsPermissions = {android.Manifest.permission.READ_CONTACTS};
    private Bundle bundle;
    private GradientDrawable mDrawable;
    private ShareUtil shareUtil;
    /**
     * Built from the server's share content; shareUtil wraps it and is reused for later share
     * clicks.
     */
    private ShareBean share;
    /**
     * Records which share button was pressed while share content is still loading, so
     * onShowShareContent knows which channel to open. Its initial 0 matches neither constant.
     */
    private int shareType;
    private LinearLayout llRecommendPatient;

    /**
     * The values stored in shareType; only these two are acted on.
     */
    private static final int QQ=1,WECHAT=2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.invitation_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.add_sign);
    }

    @Override
    protected void initView() {
        edtPhone = ((EditText) findViewById(R.id.edtPhone));
        btnSend = ((Button) findViewById(R.id.btnSend));
        btnSend.setOnClickListener(this);
        // The background is cast to GradientDrawable, so the layout must give btnSend a shape
        // background, or the cast throws ClassCastException.
        mDrawable = (GradientDrawable) btnSend.getBackground();
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        llQQ.setOnClickListener(this);
        llWechat = (LinearLayout) findViewById(R.id.llWechat);
        llWechat.setOnClickListener(this);
        llSms = (LinearLayout) findViewById(R.id.llSms);
        llSms.setOnClickListener(this);
        llRecommendPatient = (LinearLayout) findViewById(R.id.llRecommendPatient);
        llRecommendPatient.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as both its context and its view.
        presenter = new InvitationPresenter(this, this);
        presenter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSend:
                presenter.onClickSend();
                break;
            case R.id.llQQ:
                shareType=QQ;
                // The first press on a channel fetches share content, and the share itself happens
                // in onShowShareContent once the content arrives. Later presses use the cached
                // shareUtil straight away, with no new request.
                if (shareUtil==null){
                    presenter.getShareContent();
                }else{
                    shareUtil.shareQQ();
                }
                break;
            case R.id.llWechat:
                shareType=WECHAT;
                if (shareUtil==null){
                    presenter.getShareContent();
                }else{
                    shareUtil.shareWxFriends();
                }
                break;
            case R.id.llSms:
                //读取手机联系人
                PermissionsManager.getInstance().applyPermission(this, contactsPermissions, new PermissionsResult() {
                    @Override
                    public void onGranted() {
                        presenter.getContactList();
                    }
                });
                break;
            case R.id.llRecommendPatient:
                gotoActivity(MorePatientActivity.class);
                break;
        }
    }

    @Override
    public void setPresenter(InvitationContract.prsenter presenter) {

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
    public String getPhone() {
        // Surrounding whitespace is trimmed, so the presenter receives the bare number.
        return edtPhone.getText().toString().trim();
    }

    @Override
    public void navLeftOnclick(View v) {
        super.navLeftOnclick(v);
        // The keyboard is closed so it does not stay open after the back navigation.
        AppUtil.closeInputMethod(this);
    }


    @Override
    public void onShowSendResult(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void onShowShareContent(InvitationShareBean bean) {
        // Each response replaces the previous ShareBean and ShareUtil, copying across the title,
        // text, URL and icon.
        share=new ShareBean();;
        share.setTitle(bean.getTITLE());
        share.setText(bean.getCONTEXT());
        share.setUrl(bean.getURL());
        share.setImageUrl(bean.getICON());
        shareUtil=new ShareUtil(this,share);
        // Opens the channel recorded when the button was pressed; if shareType is still 0, nothing
        // is shared.
        switch (shareType){
            case QQ:
                shareUtil.shareQQ();
                break;
            case WECHAT:
                shareUtil.shareWxFriends();
                break;
        }
    }

    @Override
    public void onShowPatinetList(ParseInvitationUserBean list) {
        bundle = new Bundle();
        // The result is passed as a Parcelable under "data" for SendInvitationActivity to read.
        bundle.putParcelable("data", list);
        gotoActivity(SendInvitationActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
