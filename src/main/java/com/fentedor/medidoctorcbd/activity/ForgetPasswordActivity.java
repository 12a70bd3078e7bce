/*
 * Resets a forgotten password by phone in two steps: request an SMS code, then submit the phone,
 * new password and code. Each of three text watchers applies the same rule on every edit. Reset is
 * enabled only when the trimmed phone has at least 11 characters and the code and password are
 * non-empty, and get-code depends only on the phone length. Two request ids from HttpManager tell
 * the two calls apart in onRequestResult. A code success starts a 60-second CodeCountDownTimer; a
 * reset success stores the phone in LocalPrefs, flags the reset and closes. The timer is cancelled
 * in onDestroy.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.util.KeyboardUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseSwileBackActivity
        implements RequestCallback {
    //标题
    private ImageButton backButton;
    private TextView titleView;
    //请求接口
    private int codeRequestId;
    /**
     * Compared with the callback id in onRequestResult to tell a reset reply from a code reply.
     */
    private int resetRequestId;
    //控件UI
    Button resetButton, getCodeButton;
    private TextView agreementLink;
    EditText phoneInput, passwordInput, codeInput;
    //账户信息
    String phone, password, code;
    //验证码倒数计时器
    private CodeCountDownTimer countDownTimer;
    //传参
    private Bundle agreementArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        //手机号
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        //密码
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        //验证码
        codeInput = (EditText) findViewById(R.id.codeInput);
        //服务条款
        agreementLink = (TextView) findViewById(R.id.tv_phone_agreement);
        agreementLink.setOnClickListener(this);
        //重置密码
        resetButton = (Button) findViewById(R.id.resetButton);
        resetButton.setOnClickListener(this);
        // Starts disabled because all inputs are empty; the watchers enable it once every field
        // qualifies.
        resetButton.setEnabled(false);
        //获取验证码
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        //监听输入事件
        addInputWatchers();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(R.string.reset_password);

        //返回
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton://返回
                closeWithAnimation();
                break;
            case R.id.btn_get_code://发送验证码
                // Trimmed phone taken at the moment of the click.
                phone = phoneInput.getText().toString().trim();
                sendVerifyCode(phone);
                break;
            case R.id.resetButton://重置密码
                resetPassword();
                break;
            case R.id.tv_phone_agreement://服务条款
                agreementArgs = new Bundle();
                // Opens the terms page, passing the url and title under the "url" and "title"
                // keys.
                agreementArgs.putString("url", "http://www.clinic.example/agreement/clause_phone.html");
                agreementArgs.putString("title", "服务条款");
                openActivity(WebViewActivity.class, agreementArgs);
                break;
            default:
                break;
        }
    }

    private void addInputWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is this field's new text; the other two fields are read directly because each
                // watcher only sees its own field. For example, 10 characters keep both buttons
                // disabled, and the 11th enables get-code, and reset too if code and password are
                // filled.
                String phone = s.toString().trim();
                if (StringUtils.isEmpty(phone) || phone.length() < 11
                        || StringUtils.isEmpty(codeInput.getText().toString().trim())
                        || StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    resetButton.setEnabled(false);
                } else {
                    resetButton.setEnabled(true);
                }
                // Get-code ignores the code and password fields and checks the phone length alone.
                if (StringUtils.isEmpty(phone) || phone.length() < 11) {
                    getCodeButton.setEnabled(false);
                } else {
                    getCodeButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, triggered from the code field.
                if (StringUtils.isEmpty(s.toString().trim())
                        || StringUtils.isEmpty(phoneInput.getText().toString().trim())
                        || phoneInput.getText().toString().trim().length()<11
                        || StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    resetButton.setEnabled(false);
                } else {
                    resetButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule again, triggered from the password field; any of the three edits can
                // flip the button.
                if (StringUtils.isEmpty(s.toString().trim())
                        || StringUtils.isEmpty(phoneInput.getText().toString().trim())
                        || phoneInput.getText().toString().trim().length()<11
                        || StringUtils.isEmpty(codeInput.getText().toString().trim())) {
                    resetButton.setEnabled(false);
                } else {
                    resetButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void sendVerifyCode(String phone) {
        // Repeats the length check so a short number shows a tip instead of sending a request.
        // Only the length is checked, not the characters.
        if(phone.length()<11){
            ToastUtil.show(R.string.tip_phone_invalid);
            return;
        }
        // 向服务器请求验证码
        RequestParams params = new RequestParams();
        params.put("mobile", phone);

        StringBuilder url = new StringBuilder();
        url.append("https://m2.clinic.example").append("/doctor/resetCode/");

        // Stores the id so the reply can start the countdown.
        codeRequestId = HttpManager.getInstance().request(this, url.toString(), params, true, this);
    }

    /**
     * No checks here; the watchers' button enabling is the only gate on these three values.
     */
    private void resetPassword() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // Trimmed, so leading and trailing spaces never become part of the new password.
        password = passwordInput.getText().toString().trim();

        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("pwd", password);
        params.put("code", code);

        StringBuilder url = new StringBuilder();
        url.append("https://m2.clinic.example").append("/doctor/resetpwd/");

        resetRequestId = HttpManager.getInstance().request(this, url.toString(), params, true, this);
    }

    @Override
    public void onRequestResult(boolean success, String resultJson, int callBackId) {
        if (success) {
            if (callBackId == codeRequestId) {
                // 60000 ms total with a 1000 ms interval gives 60 ticks.
                countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
                countDownTimer.start();
                ToastUtil.show(R.string.tip_code_send_success);
            }
            // Uses a separate if rather than else, so each id is tested on its own.
            if (callBackId == resetRequestId) {
                ToastUtil.show(R.string.reset_pwd_success);
                LocalPrefs.saveAccount(phone);
                LocalPrefs.setPasswordReset(true);
                closeWithAnimation();
            }
        } else {
            // Any failure shows the server's message, whichever request produced it.
            ToastUtil.showMessage(JsonParser.getErrorMessage(resultJson));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent; cancelling stops ticks after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            // Consumes the key so that only closeWithAnimation handles the back press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
