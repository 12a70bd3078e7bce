/*
 * Shows the doctor's certification result in a web view. Doctor info is requested on creation with
 * DoctorInfoCallback. showApproveStatus loads a success or failure page depending on isCertified,
 * and for 0 it also relabels the action button. The action button either restarts the
 * required-info flow, for a value of 0, or opens personal data. The title-bar back button is
 * hidden, and the hardware back key needs a second press while finishPending is set before the app
 * exits.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.manager.AppManager;
import com.fentedor.medidoctorcbd.view.webview.MyWebView;
import com.fentedor.medidoctorcbd.webview.widget.WebViewJavaScriptInterface;

/**
 * 认证结果页面
 */
public class CertificateAvtivity extends BaseActivity {

    private ImageButton backButton;
    private MyWebView webView;
    private TextView titleView;
    private Button actionButton;
    private Bundle extras;
    /**
     * Starts as a new DoctorData instance, so the null checks below pass even before any response
     * arrives.
     */
    DoctorData doctorData = new DoctorData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView pauses the web view timers, and since onResume runs after onCreate, they
        // restart here once the screen is visible. WebView pauseTimers and resumeTimers act on all
        // WebViews in the process.
        webView.resumeTimers();
    }

    @Override
    protected void initView() {
        initData();
        webView = (MyWebView) findViewById(R.id.wv_certificate);
        actionButton = (Button) findViewById(R.id.bt_certificate);
        actionButton.setOnClickListener(this);
        webView.pauseTimers();
        // The page can reach WebViewJavaScriptInterface under the JavaScript name "control".
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "control");
        requestDoctorInfo();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.top_layout_title);
        backButton = (ImageButton) findViewById(R.id.top_layout_back);
        titleView.setText(R.string.verify_result_title);
        // With the title-bar back hidden, the only way out is the hardware back key handled by
        // handleBack.
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_certificate:
                if (doctorData != null) {
                    // For a value of 0, NecessaryInfoActivity is opened and this screen is closed.
                    // For any other value, PersonalDataActivity opens with isCertified true and
                    // this screen stays underneath it.
                    if (doctorData.isCertified == 0) {
                        openActivity(NecessaryInfoActivity.class);
                        closeWithAnimation();
                    } else {
                        extras = new Bundle();
                        extras.putBoolean("isCertified", true);
                        openActivity(PersonalDataActivity.class, extras);
                    }
                }
                break;
        }
    }

    /**
     * 获取医生信息
     */
    private void requestDoctorInfo() {
        // The request sends no parameters, shows the loading hint string and hands its result to
        // DoctorInfoCallback built with this activity.
        RequestParams params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        builder.append("http://m2.clinic.example").append("/doctor/doctorInfo/");
        HttpManager.getInstance().get(this, builder.toString(), params,
                R.string.register_page_loading_hint, new DoctorInfoCallback(this));
    }

    /**
     * A value of 1 loads the success page and 0 loads the failure page and relabels the button.
     * Any other value loads nothing and leaves the button text from the layout.
     */
    final void showApproveStatus() {
        if (doctorData != null) {
            switch (doctorData.isCertified) {
                case 1:
                    webView.loadUrl("https://m2.clinic.example/approve/approve_success.html");
                    break;
                case 0:
                    webView.loadUrl("https://m2.clinic.example/approve/approve_fail.html");
                    actionButton.setText(R.string.edit_again);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first back press. While it is true, the next back press exits the app through
     * AppManager.
     */
    boolean finishPending;
    private void handleBack() {
        if (!finishPending) {
            finishPending = true;
            ToastUtil.show(R.string.press_back_again_hint);
            // Queues an empty message with what=0 to the handler after 2000 ms.
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppManager.getInstance().exitApp((Context) this);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
    }

    /**
     * ExitHintHandler is built with this activity and receives the delayed message queued by
     * handleBack.
     */
    private Handler handler = new ExitHintHandler(this);
}
