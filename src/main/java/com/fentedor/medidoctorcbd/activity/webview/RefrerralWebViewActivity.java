/*
 * Shows the referral application form as an H5 page and lets the doctor accept it. serveId,
 * doctorId and taskId are read from the application object in initView. The first two build the
 * page URL, and all three plus a status go into the request the presenter sends when the submit
 * button is tapped. When the presenter reports acceptance through acceptRefrerralApply, a dialog
 * that cannot be cancelled asks whether to leave. onResume jumps back to MainActivity whenever
 * shouldReturnToMain is true.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.mvp.presenter.RefrerralApplyDetailsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.RefrerralApplyDetailsPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.RefrerralApllyView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.fentedor.medidoctorcbd.old.WebViewJavaScriptInterface;

import java.util.HashMap;

/**
 * 描    述：会诊h5界面(会诊申请单)
 */
public class RefrerralWebViewActivity extends BaseWebViewActivity implements RefrerralApllyView {
    private ImageButton backButton;
    private TextView titleView;
    // h5界面url
    String url;
    // 网络请求参数
    private HashMap<String, Object> requestParams = new HashMap<>();
    // 会诊单serveId
    private String serveId;
    private String doctorId;
    // 会诊单taskId
    private String taskId;
    private Button submitButton;
    // 自定义控制器接口
    private RefrerralApplyDetailsPresent presenter;
    private DoctorApplication app;
    Bundle savedBundle;

    // 是否在 onResume 时返回主界面
    boolean shouldReturnToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_webview);
        // initView must run after setContentView, because every findViewById call in it and in
        // initData looks up views of this layout.
        initView();
    }

    @Override
    protected void initView() {
        // initData binds the back button and title first; onCreate calls only initView, so this
        // call is the only place they get wired.
        initData();
        app = (DoctorApplication) getApplicationContext();
        presenter = new RefrerralApplyDetailsPresentImpl(this,this);
        // The ids are copied once here, so later changes on the application object are not seen by
        // this screen; if app were null they would stay null and be concatenated into the URL as
        // the text null.
        if (app != null) {
            serveId = app.getServeId();
            doctorId = app.getDoctorId();
            taskId = app.getTaskId();

        }
        submitButton = (Button) findViewById(R.id.button_sumbit);
        submitButton.setOnClickListener(this);

        // The same map is sent again on submit, where these keys are written once more together
        // with taskId and status.
        requestParams.put("serveId", serveId);
        requestParams.put("doctorId", doctorId);
        // 加载会诊申请单的url
        url = "http://m2.clinic.example/gpdoc/referral/showdetail/?serveId="+ serveId +"&doctorId="+ doctorId;
        MaxLog.d("TAG",url);
        loadWebView();

    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_view_title);
        titleView.setText(R.string.title_referral_webview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Steps back through the page's own history first and closes the activity only
                // when there is nothing left to go back to.
                if (webView.canGoBack()) webView.goBack();
                else closeWithAnimation();

                break;


            // 申请会诊
            case R.id.button_sumbit:
                // 统计事件
                EventTracker.onEvent(this, "clk_gp_order_d_splist_applysubmit_referral", params);
                // The map is reused on every tap, so repeated submits overwrite these keys rather
                // than adding new ones; status is always sent as the integer 2.
                requestParams.put("serveId", serveId);
                requestParams.put("doctorId", doctorId);
                requestParams.put("taskId", taskId);
                requestParams.put("status", 2);
                presenter.acceptRefrerralApply(requestParams);
                break;
        }
    }

    // 加载会诊申请单
    private void loadWebView() {
        // The JavaScript interface is registered under the name control before loadUrl, so page
        // scripts can reach it from the first load; an interface added to a WebView only becomes
        // visible after the next page load.
        webView = (MyWebView) findViewById(R.id.my_web_view);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "control");
        webView.setProgressbar();
        webView.loadUrl(url);
    }

    /**
     * Required by RefrerralApllyView; this screen takes no action when detail results arrive.
     */
    @Override
    public void getRefrerralApplyDetails(ReferralInfo referralInfo) {

    }


    @Override
    public void acceptRefrerralApply() {
        showExitDialog();
    }


    /**
     * Also left empty, so a confirmation result changes nothing on this screen.
     */
    @Override
    public void confirmRefrerralApply() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is tested on every resume, so once it is true, coming back to this screen
        // forwards straight to the home tab and finishes.
        if (shouldReturnToMain) backToMain();
    }

    // 跳转回首页
    final void backToMain() {
        // The static refresh flags are set before MainActivity is started, so both fragments see
        // them when they next check.
        HomeFragment.needRefresh = true;
        RoomFragment.needRefresh = true;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task instead of stacking another one on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // The tab is switched through the static reference only when it is set; otherwise the main
        // screen keeps whatever tab it had.
        if (HomeFragment.mainActivity != null) HomeFragment.mainActivity.getTabGroup().check(R.id.tab_btn_home);
        finish();
    }

    // 提示框
    private void showExitDialog() {
        AlertDialogBuilder customDialog = new AlertDialogBuilder(this);
        // Both cancel paths are turned off, so the dialog closes only through the leave or stay
        // button, and each listener is given this activity.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setTitleVisible(true);
        customDialog.setTitle(R.string.text_leave_referral_webview);
        customDialog.setPositiveButton(R.string.text_leave_dialog_ok, new ExitDialogLeaveListener(this));
        customDialog.setNegativeButton(R.string.text_leave_dialog_stay, new ExitDialogStayListener(this));
        customDialog.show();
    }

}
