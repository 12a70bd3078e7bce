/*
 * Shows the phone/password login form, posts the credentials and routes the doctor onward from the
 * parsed reply. A tap on the login button validates the trimmed inputs and posts them. onResult,
 * matched by the stored request id, saves the phone. A certified doctor then gets a push alias and
 * a filled session and is sent to the home screen for their doctor type; any other doctor is sent
 * to certification. Back needs two presses within two seconds to leave the app.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.manager.AppManager;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.KeyboardUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements RequestCallback {

    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;
    private TextView forgetView;
    private TextView registerView;
    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    /**
     * Kept from login() so onResult saves the exact phone that was sent.
     */
    private String phone;
    private String password;
    /**
     * Id of the last login request; only a result with this id is acted on.
     */
    private int requestId;
    private DoctorBean doctor;

    /**
     * Passed with every analytics event from this screen; nothing is put into it here.
     */
    private Map<String, String> statParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void init() {
        initTitle();
        // 电话
        phoneInput = (EditText) findViewById(R.id.login_phone_input);
        // 密码
        passwordInput = (EditText) findViewById(R.id.login_password_input);
        // 注册
        registerView = (TextView) findViewById(R.id.login_registered);
        registerView.setOnClickListener(this);
        // 忘记密码
        forgetView = (TextView) findViewById(R.id.login_forget_password);
        forgetView.setOnClickListener(this);
        // 登录按钮
        loginButton = (Button) findViewById(R.id.login_login_button);
        loginButton.setOnClickListener(this);
        // 如果用户已经输入过用户名，登录页面默认填充之前的用户名
        if (!StringUtils.isEmpty(userSession.getPhone())) {
            phoneInput.setText(userSession.getPhone());
            phoneInput.setSelection(userSession.getPhone().length());
        }
        EventTracker.onEvent(this, "dis_d_member_logon", statParams);
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.login_button);
        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.title_back_button);
        // INVISIBLE hides the back button but keeps its layout space, while GONE removes the right
        // button entirely.
        backButton.setVisibility(View.INVISIBLE);
        rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_registered: // 注册
                openActivity(RegsiterActivity.class);
                EventTracker.onEvent(this, "clk_d_member_reg", statParams);
                break;
            case R.id.login_forget_password: // 忘记密码
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.login_login_button: // 登录
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        EventTracker.onEvent(this, "clk_d_member_logon", statParams);
        // Requests tied to this activity are cancelled before a new attempt, so requestId refers
        // to the latest login.
        HttpManager.getInstance().cancelRequests(this);
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // Phone is checked before password, so with both empty only the phone prompt shows and
        // nothing is sent.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show("请输入登录手机号");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.show("请输入登录密码");
        } else {
            // 请求参数
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("pwd", password);
            StringBuilder url = new StringBuilder();
            url.append("https://m2.clinic.example").append("/doctor/login/");
            requestId = HttpManager.getInstance().post(this, url.toString(), params, R.string.login_loading, this);
        }
    }

    @Override
    public void onResult(boolean success, String data, int requestId) {
        if (success) {
            if (requestId == this.requestId) {
                // The event is logged with the member id already in the session, before this
                // reply's id is stored further down.
                EventTracker.onEvent(this, "dis_d_member_logon_succ_doc", userSession.getMemberId(), statParams);
                doctor = com.fentedor.medidoctorcbd.util.JsonParser.parseDoctor(data);
                // A reply that parses to null leaves the screen unchanged, with no message.
                if (doctor != null) {
                    userSession.setPhone(phone);
                    // 已认证
                    if(doctor.getIsCertified() == 2){
                        ToastUtil.show(R.string.login_success);
                        // JPush is initialised and resumed before setAlias binds the device to the
                        // doctor's push key; the same key is kept in the session.
                        JPushInterface.init(this);
                        JPushInterface.resumePush(this);
                        JPushInterface.setAlias(this, doctor.getPushKey(), null);
                        userSession.setPushKey(doctor.getPushKey());
                        userSession.setLogin(true);
                        userSession.setMemberId(doctor.getMemberId());
                        userSession.setPortrait(doctor.getPortrait());
                        userSession.setDoctorType(doctor.getDoctorType());
                        // doctorType 1 opens MainActivity; every other type opens
                        // SpecialtyMainActivity.
                        if(doctor.getDoctorType() == 1){
                            openActivity(MainActivity.class);
                        } else {
                            openActivity(SpecialtyMainActivity.class);
                        }
                        // finish() removes the login screen from the back stack, so back from home
                        // does not return to it.
                        finish();
                    }else{
                        openActivity(CertificateAvtivity.class);//身份认证
                        finish();
                    }
                }
            }
        } else {
            ToastUtil.show(com.fentedor.medidoctorcbd.util.JsonParser.parseErrorMessage(data));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(this.tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        // The keyboard is hidden whenever the screen pauses, for example when another activity
        // opens.
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(this.tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    /**
     * True during the two-second window after the first back press; exitHandler clears it when the
     * delayed message arrives.
     */
    boolean exitPending;
    /**
     * Handler() binds to the looper of the thread creating it, here the main thread, where
     * activity fields are initialised.
     */
    private Handler exitHandler = new Handler() {

        public void handleMessage(Message msg) {
            exitPending = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackPress();
            // Back is handled entirely by handleBackPress; false is returned and super.onKeyDown
            // is not called for this key.
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void handleBackPress() {
        // Worked example: a first press at t=0 sets the flag, shows a toast and posts message 0
        // for t=2000 ms. A second press at t=1500 finds the flag set and exits the app. A press
        // after t=2000 starts over.
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(R.string.on_back_pressed);
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppManager.getInstance().exitApp((Context) this);
            this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.trans_right_out);
        }
    }
}
