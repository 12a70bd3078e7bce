/*
 * Loads a web page in a hybrid WebView after appending the stored doctor ID and city name to its
 * URL, with the title bar hidden unless the isHide extra is true. Each time the screen resumes,
 * and on an OK result for request code 2, it sends an empty JSON object to the page through
 * JsCallback under the name returnSchool. The WebView is kept in a static field and exposed
 * through getWebView, so other code can reach the page of the current instance.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

import org.json.JSONObject;

@Router(value = "addDoctorTeam", boolExtra = "isHide")
public class AddDoctorTeamWebviewActivity extends BaseWebViewActivity implements NativeCallBack {
    /**
     * Static, so onResume points it back at this instance's view and onDestroy clears it only if
     * it still belongs to this instance.
     */
    private static SafeWebView webView;
    private String webUrl;
    private boolean isHide;//是否显示Title

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_doctor_team_activirt;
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
            webUrl = bundle.getString("url");
            isHide = bundle.getBoolean("isHide");
            // A true isHide shows the title bar, which initTitle hides by default.
            if (isHide){
                titleBar.setVisibility(View.VISIBLE);
            }
        }

        addUrlParmars();
        loadUrl(webUrl);

    }

    private void addUrlParmars() {

        String doctorId = (String) SharedPrefUtils.readTempData(this, "ID", "");
        String cityName = (String) SharedPrefUtils.readTempData(this, "location", "");

        StringBuilder parmars = new StringBuilder();
        parmars.append("doctorId").append("=").append(doctorId);
        parmars.append("&");
        parmars.append("cityName").append("=").append(cityName);

        // The "?" is always added, so webUrl is taken to have no query of its own.
        webUrl = webUrl + "?" + parmars.toString();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    refreshWebview();
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have replaced the static field while this one was in the
        // background, so it is reassigned before the refresh uses it.
        webView = (SafeWebView) findViewById(R.id.mWebView);
        refreshWebview();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's view in the static field when an older
        // instance is destroyed.
        if (webView == findViewById(R.id.mWebView)) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void changeTitle(String title) {
        if (!StringUtil.isBlank(title)) {
            titleBar.setNavTitle(title);
        }
    }

    /**
     * Any exception from the bridge call is printed and swallowed, so a failed refresh leaves the
     * page as it was.
     */
    private void refreshWebview() {
        JSONObject obg = new JSONObject();
        try {
            JsCallback.newInstance(webView, null, "returnSchool").call(true, obg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before initView runs and after the owning instance is destroyed.
     */
    public static SafeWebView getWebView() {
        return webView;
    }
}
