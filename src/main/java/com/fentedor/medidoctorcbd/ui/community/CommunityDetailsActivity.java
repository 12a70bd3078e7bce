/*
 * Web page activity opened at router path "communityWebview" that shows a community topic in a
 * SafeWebView. It has a custom title bar, an audit-count badge and an optional right-side action.
 * initData reads the topic id, URL and share fields from the intent extras, starts
 * CommunityDetailsPresenter, requests the audit count and loads the URL. changeTitle,
 * showAuditNum, changeRightAction and shareAction update the screen or hand work to the presenter.
 * The route stored by changeRightAction is what a tap on tvAudit opens.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityDetailsContract;
import com.fentedor.medidoctorcbd.ui.community.presenter.CommunityDetailsPresenter;

import common.share.ShareBean;

/**
 * @ClassName: CommunityDetailsActivity
 * @Description: 社区详情
 */
@Router("communityWebview")
public class CommunityDetailsActivity extends BaseWebViewActivity implements CommunityDetailsContract.view {
    private ImageButton ivBack;
    private TextView tvTitle, tvAudit, tvAuditNum;
    private SafeWebView webView;
    private ProgressBar mProgressBar;
    /**
     * The first six values come from intent extras; checkRouter is set only by changeRightAction.
     */
    private String webUrl, shareTitle, shareContent, shareIcon, shareUrl, checkRouter,id;
    private CommunityDetailsContract.presenter mPresenter;
    private Bundle mBundle;
    private ShareBean mShareBean;
    private RelativeLayout rlRight;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.community_details_activity;
    }

    @Override
    protected void initTitle() {
        ivBack = (ImageButton) findViewById(R.id.ivBack);
        // Clicks are routed to this activity's onClick.
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAudit = (TextView) findViewById(R.id.tvAudit);
        tvAudit.setOnClickListener(this);
        tvAuditNum = (TextView) findViewById(R.id.tvAuditNum);

    }

    @Override
    protected void initView() {
        // initView calls initTitle itself, so the title views exist before the web view is set up.
        initTitle();
        rlRight = (RelativeLayout) findViewById(R.id.rlRight);
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebview(webView, mProgressBar);
    }

    @Override
    protected void initData() {
        // Without extras every field stays null, and getAuditNum and loadUrl then receive null.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            id=mBundle.getString("topicid");
            webUrl = mBundle.getString("url");
            shareTitle = mBundle.getString("shareTitle");
            shareContent = mBundle.getString("shareContent");
            shareIcon = mBundle.getString("shareIcon");
            shareUrl = mBundle.getString("shareUrl");
        }
        mPresenter=new CommunityDetailsPresenter(this,this);
        mPresenter.start();
        mPresenter.getAuditNum(id);
        loadUrl(webUrl);
    }


    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class can handle its own views. Before
        // changeRightAction supplies a route, tapping tvAudit does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAudit:
                if (!StringUtil.isBlank(checkRouter))
                    Routers.open(this, checkRouter);
                break;
        }
    }

    @Override
    public void showAuditNum(int num) {
        // The badge shows the count only when it is positive; zero or a negative count hides it.
        if(num>0){
            tvAuditNum.setVisibility(View.VISIBLE);
            tvAuditNum.setText(num+"");
        }else{
            tvAuditNum.setVisibility(View.GONE);
        }
    }

    @Override
    public ShareBean getShareBean() {
        // The share data is built lazily on the first call from the extras, and the same object is
        // returned afterwards.
        if(mShareBean==null){
            mShareBean=new ShareBean();
            mShareBean.setTitle(shareTitle);
            mShareBean.setText(shareContent);
            mShareBean.setImageUrl(shareIcon);
            mShareBean.setUrl(shareUrl);
        }
        return mShareBean;
    }

    @Override
    public void setPresenter(CommunityDetailsContract.presenter presenter) {
        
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
    public void changeTitle(String titles) {
        // Blank titles are ignored, so the previous title stays.
        if (!StringUtil.isBlank(titles))
            tvTitle.setText(titles);
    }

    /**
     * The route is stored even when the right area is hidden, so a later tap on tvAudit can still
     * open it.
     */
    public void changeRightAction(boolean isShow,String action){
        checkRouter=action;
        if(isShow){
            rlRight.setVisibility(View.VISIBLE);
        }else{
            rlRight.setVisibility(View.GONE);
        }
    }

    public void shareAction(){
        mPresenter.shareAcion();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen leaves the foreground.
        AppUtil.closeInputMethod(this);
    }

}
