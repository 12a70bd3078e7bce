/*
 * Shows a modal notice that the signed-in session is no longer valid, then sends the user back to
 * login. On creation it first shuts down push, the shared HTTP client and chat through closeLink,
 * then builds the view, wires a SignOutPresenter, and picks the title and message from the
 * "loginType" extra. A "login_failure" temp flag is set true while the notice is up and reset to
 * false in onDestroy. Pressing re-login asks the presenter to post a logout request, finishes this
 * activity, exits the app and opens the login page.
 */
package com.fentedor.medidoctorcbd.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.params.ParamsHeaders;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.base.BaseAppManager;

public class SignOutActivityDialog extends Activity implements View.OnClickListener, SignOutContract.view {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnReLogin;

    private SignOutContract.presenter mPresenter;

    /**
     * Values of the "loginType" extra; any other value leaves the layout's own title and message
     * text in place.
     */
    public static int TYPE_1 = 1;   //登录信息失效
    public static int TYPE_2 = 2;   //下线通知

    private int type;
    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.sign_out_activity_dialog);
        setFinishOnTouchOutside(false);  //弹框以外不能点击
        setDialogWidth();        //设置活动窗口的大小
        // closeLink runs before initView, so push, HTTP and chat are shut down before the
        // presenter and its model exist.
        closeLink();
        initView();
        initData();
    }

    private void initView() {
        BaseAppManager.getInstance().addActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnReLogin = (Button) findViewById(R.id.btn_re_login);
        btnReLogin.setOnClickListener(this);
        // start() must come before any logoutLogin call, because the presenter creates its model
        // only in start and ignores logoutLogin while the model is null.
        mPresenter = new SignOutPresenter(this, this);
        mPresenter.start();
    }

    private void initData() {
        // getExtras() is read without a null check, so the intent must carry extras; a missing
        // "loginType" key inside them falls back to TYPE_1.
        type = getIntent().getExtras().getInt("loginType", TYPE_1);
        if (type == TYPE_1) {
            tvTitle.setText(R.string.login_info_fail_title);
            tvMessage.setText(R.string.login_info_fail);
        } else if (type == TYPE_2) {
            tvTitle.setText(R.string.offline_notice_title);
            tvMessage.setText(R.string.offline_notice_message);
        }
        // Stays true for as long as this notice exists and is reset to false in onDestroy.
        SharedPrefUtils.saveTempData(this, "login_failure", true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_re_login:
                // The logout POST completes asynchronously and its success ends in
                // showLogoutLoginSuccess, which has no body here, so the steps below do not wait
                // for it.
                mPresenter.logoutLogin();
                finish();
                clearOrRefreshData();
                break;
        }
    }

    @Override
    public void showLogoutLoginSuccess() {

    }

    @Override
    public void setPresenter(SignOutContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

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

    private void closeLink() {
        //关闭极光推送
        JpushUtils.stopPush(this);
        // 关闭okhttp
        OkHttpManager.getInstance();
        // The current manager is dropped with setmInstance(null) and then fetched again through
        // getInstance(), and only that later instance gets the user-agent common header.
        OkHttpManager manager = OkHttpManager.getmInstance();
        if (manager != null) {
            OkHttpManager.getInstance();
            OkHttpManager.setmInstance(null);
            ParamsHeaders paramsHeaders = new ParamsHeaders();
            paramsHeaders.put("user-agent", Utils.getUserAgent(this));
            OkHttpManager.getInstance().addCommonHeaders(paramsHeaders);
        }
        //关闭聊天
        IMChatUtils.stopChat();
    }

    private void clearOrRefreshData() {
        //退出app
        Utils.exitApp(this);
        BaseAppManager.getInstance().clear(this);
        Utils.gotoH5Login(this);
    }

    /**
     * 设置弹框的宽度
     */
    private void setDialogWidth() {
        Display d = getWindowManager().getDefaultDisplay();
        //设置弹框比例
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is 75% of the display width, truncated to int; for example a 1080 px wide
        // display gives 810.
        wl.width = (int) ((d.getWidth()) * 0.75);
    }

    /**
     * 禁止点击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return here without reaching super, so the default back handling is skipped
        // and the re-login button is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initData once this notice is gone.
        SharedPrefUtils.saveTempData(this, "login_failure", false);
    }
}
