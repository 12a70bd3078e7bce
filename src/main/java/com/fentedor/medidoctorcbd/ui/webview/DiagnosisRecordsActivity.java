/*
 * Loads a URL from the extras into a WebView with the title bar hidden and works with a
 * WebViewPresenter to add images to the page. The camera and album buttons and the public addImage
 * method hand off to the presenter. onActivityResult turns the returned image into a file path and
 * passes it to the presenter's uploadImage. As WebViewContract.view the activity exposes its
 * WebView and maps showLoading and hideLoading to the base class's load view, while setPresenter
 * and the error, empty and network-error callbacks do nothing. refreshOrderDetail ends the screen
 * with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.ui.webview.contract.WebViewContract;
import com.fentedor.medidoctorcbd.ui.webview.presenter.WebViewPresenter;

@Router("diagnosisRecords")
public class DiagnosisRecordsActivity extends BaseWebViewActivity implements NativeCallBack, WebViewContract.view {
    private SafeWebView webView;
    private String title;
    private String webUrl;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.web_view_activity;
    }

    private ProgressBar mProgressBar;

    @Override
    protected void initTitle() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebview(webView, mProgressBar);
    }

    private Bundle bundle;

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            webUrl = bundle.getString("url");
        }

        // The activity is passed as all three constructor arguments, and the presenter is started
        // before the page begins loading.
        mPresenter = new WebViewPresenter(this, this, this);
        mPresenter.start();
        loadUrl(webUrl);
    }


    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnCamera:
                mPresenter.clickTakeCamera();
                break;
            case R.id.btnAlbum:
                mPresenter.clickAlbum();
                break;
        }
    }

    /**
     * Holds the path of the most recently returned image.
     */
    private String imagePath;
    /**
     * Set only in initData, since setPresenter ignores its argument, so clicks and results rely on
     * initData having run.
     */
    private WebViewContract.presenter mPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //相机返回成功
                case 10023:
                    // The camera result takes its Uri from the one CameraUtil holds, not from the
                    // returned Intent.
                    Uri selectImage = CameraUtil.getInstance().getOutImageUri();
                    imagePath = CameraUtil.getSelectPicPath(this, selectImage);
                    mPresenter.uploadImage(imagePath);
                    break;
                case 10024:
                    Uri selectImages = null;
                    // With no Intent data nothing is uploaded and imagePath keeps its previous
                    // value.
                    if (data != null) {
                        selectImages = data.getData();
                        imagePath = CameraUtil.getSelectPicPath(this, selectImages);
                        mPresenter.uploadImage(imagePath);
                    }
                    break;
            }
        }
    }

    @Override
    public void changeTitle(String title) {

    }

    @Override
    public SafeWebView getWebView() {
        return webView;
    }

    @Override
    public void setPresenter(WebViewContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored; only the base class's load view is shown.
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

    public void addImage() {
        mPresenter.clickshowPhotoWindow();
    }

    /**
     * Closes the screen with RESULT_OK so the screen that started it sees a successful result.
     */
    public void refreshOrderDetail() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
