/*
 * Displays a recommended specialist list in a SafeWebView, loaded from the "url" intent extra. A
 * native FilterSpDoctorView sits beside the page. When a filter choice is made, filterData sends
 * the chosen hospital, department and title ids to the page as JSON through a JsCallback named
 * "screeningCondition". initView must run before initData, because loadUrl relies on the web view
 * that initWebview prepares.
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
import com.fentedor.medidoctorcbd.widget.filter.FilterSpDoctorView;

import org.json.JSONObject;

/**
 * Description:推荐专科医生列表页面
 */
@Router("spDoctorList")
public class RecommendSpDoctorActivity extends BaseWebViewActivity implements FilterSpDoctorView.FilterSpDoctorCallBack {
    private Bundle mBundle;
    private String webUrl;
    //筛选
    private FilterSpDoctorView viewFilter;
    //webview
    private SafeWebView webView;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.recommend_sp_doctor_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        viewFilter = (FilterSpDoctorView) findViewById(R.id.viewFilter);
        // This activity is the filter's callback, so it receives filterData and changeTitle from
        // the view.
        viewFilter.setFilterSpDoctorCallBack(this);
        webView = (SafeWebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Binds the web view and progress bar in the base class before any loadUrl call.
        initWebview(webView,mProgressBar);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // If there are no extras, webUrl stays null and loadUrl is still called with it.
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
     * @param hospitalId   医院id
     * @param subDepartmentId 科室id
     * @param titleId  职称id
     */
    @Override
    public void filterData(String hospitalId, String subDepartmentId, String titleId) {
        JSONObject obg = new JSONObject();
        try {
            // The key names differ from the parameter names: subDepartmentId is sent as
            // departmentId.
            obg.put("hospitalId", hospitalId);
            obg.put("departmentId", subDepartmentId);
            obg.put("titleId", titleId);

            JsCallback mJsCallback = JsCallback.newInstance(webView, null, "screeningCondition");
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
