/*
 * Displays a recommended-doctor web page in a SafeWebView and pushes native filter choices into
 * it. The page URL comes from the "url" intent extra. FilterGpDoctorView reports a selection
 * through filterData, which builds a JSON object and sends it to the page through a JsCallback
 * named "gpScreeningCondition". initData calls loadUrl, which needs the web view that initView
 * sets up through initWebview, so initView has to run first.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.widget.filter.FilterGpDoctorView;

import org.json.JSONObject;

/**
 * Description:推荐gp医生列表页面
 */
@Router("gpDoctorList")
public class RecommendGpDoctorActivity extends BaseWebViewActivity implements FilterGpDoctorView.FilterGpDoctorCallBack {
    private Bundle mBundle;
    private String webUrl;
    //筛选
    private FilterGpDoctorView viewFilter;
    //webview
    private SafeWebView webView;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.recommend_gp_doctor_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        viewFilter = (FilterGpDoctorView) findViewById(R.id.viewFilter);
        // Registers this activity as the filter's listener, so filterData and changeTitle are
        // called from the filter view.
        viewFilter.setFilterGpDoctorCallBack(this);
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Binds the web view and progress bar in the base class; loadUrl in initData depends on
        // this call.
        initWebview(webView,mProgressBar);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // Without extras, webUrl stays null and is still passed to loadUrl.
        if (mBundle != null) {
            webUrl = mBundle.getString("url");
        }
        loadUrl(webUrl);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 筛选之后回调
     *
     * @param areaId   地区id
     * @param streetId 街道id
     * @param parentGoodAtId  主擅长id
     */
    @Override
    public void filterData(String areaId, String streetId, String parentGoodAtId, String subGoodAtId) {
        // The page receives two keys: townId, taken from streetId, and skillId, taken from
        // subGoodAtId.
        JSONObject obg = new JSONObject();
        try {
            obg.put("townId", streetId);
            obg.put("skillId", subGoodAtId);
            JsCallback mJsCallback = JsCallback.newInstance(webView, null, "gpScreeningCondition");
            mJsCallback.call(true, obg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void changeTitle(String title) {
		titleBar.setNavTitle(title);
	}
}
