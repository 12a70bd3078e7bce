/*
 * Shows a URL from the extras in a WebView and, when the isShare extra is true, offers a share
 * button. The share text, title, link and icon from the extras go into one ShareBean and
 * SharePopupwindow, both built once in initData. The share button is created hidden in initTitle,
 * made visible in initData, and a tap on it opens the popup. Titles reported by the page through
 * changeTitle replace the nav title when they are not blank.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.popupwindow.SharePopupwindow;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

import common.share.ShareBean;

@Router(value = "shareWebview", boolExtra = "isShare")
public class CommonWebViewActivity extends BaseWebViewActivity {

    private SafeWebView mWebView;
    private String webUrl;
    private ProgressBar mProgressBar;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;

    private boolean isShare;//是否显示分享按钮

    private String shareUrl;

    private ShareBean shareBean;
    private SharePopupwindow sharePopupwindow;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_webview_activity;
    }

    private ImageButton ivRight;

    @Override
    protected void initTitle() {
        // The share button is registered under the id R.id.finish, which is why onClick opens the
        // share popup for that id.
        ivRight = (ImageButton) titleBar.setNavRightButton(R.drawable.ic_nav_share_svg, R.id.finish, this);
        ivRight.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        mWebView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        initWebview(mWebView, mProgressBar);

    }

    private Bundle bundle;

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("url");
            shareUrl = bundle.getString("shareUrl");
            shareContent = bundle.getString("shareContent");
            shareTitle = bundle.getString("shareTitle");
            shareIcon = bundle.getString("shareIcon");
            isShare = bundle.getBoolean("isShare");
            // The share title also serves as the first nav title until the page reports its own.
            if (!StringUtil.isBlank(shareTitle)) {
                titleBar.setNavTitle(shareTitle);
            }
            if (isShare){
                ivRight.setVisibility(View.VISIBLE);
            }
        }
        loadUrl(webUrl);

        // Built even with no extras, in which case every share field is null.
        shareBean = new ShareBean();
        shareBean.setText(shareContent);
        shareBean.setTitle(shareTitle);
        shareBean.setUrl(shareUrl);
        shareBean.setImageUrl(shareIcon);
        sharePopupwindow = new SharePopupwindow(this, shareBean);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish:
                // Depends on initData having created the popup before any click arrives.
                sharePopupwindow.show();
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void changeTitle(String title) {
        if (!StringUtil.isBlank(title)) {
            titleBar.setNavTitle(title);
        }
    }


}
