/*
 * Runs the registration screen: phone, password and SMS code are read through getters by a
 * RegistPresenter, and the get-code, finish and terms clicks call the presenter. When the
 * presenter reports the code was sent through updateVerificationCode, a 60-second countdown
 * disables the get-code button. initData registers a receiver for incoming SMS with a four-digit
 * pattern and this activity's handler. A what-1 message carrying a code string fills the code
 * field once READ_SMS is granted. onDestroy cancels the countdown and unregisters the receiver.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResultAction;
import com.fentedor.maxim.util.BroadcastReceiverHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.RegistContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.RegistPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 注册页
 */
@Router("regist")
public class RegistActivity extends BaseSwileBackActivity implements RegistContract.View {
    private EditText edtUserName;
    private EditText edtPwd;
    private EditText edtCode;
    private Button btnGetCode;
    private Button btnFinish;
    private TextView tvService;
    private RegistContract.Presenter presenter;
    //验证码重新发送的时间限制
    private int tick = 60;

    private BroadcastReceiverHelper helper;
    private IntentFilter filter;
    private String[] smsPermission = {"android.permission.READ_SMS"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.regist_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.regsiter);
        titleBar.setNavLeftVisibility(true);
    }

    @Override
    protected void initView() {
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        edtCode = (EditText) findViewById(R.id.edtCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        tvService = (TextView) findViewById(R.id.tvService);

        btnFinish.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        tvService.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new RegistPresenter(this, this, dataManager);
        presenter.start();

        // The pattern matches exactly four digits not touching other digits, e.g. "4821" in "code
        // 4821 valid", while a six-digit run does not match.
        helper = new BroadcastReceiverHelper("(?<!\\d)\\d{4}(?!\\d)", this, handler);
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority for this receiver among those ordered by priority for the same
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(helper, filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_navigation:
                finish();
                break;
            case R.id.btnGetCode:
                presenter.onGetCode();
                break;
            case R.id.btnFinish:
                presenter.onRegist();
                break;
            case R.id.tvService:
                presenter.onRegAgree();
                break;
            default:
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public String getUserPhone() {
        return edtUserName.getText().toString().trim();
    }

    @Override
    public String getUserPassWord() {
        return edtPwd.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edtCode.getText().toString().trim();
    }

    @Override
    public void updateVerificationCode() {
        // The countdown restarts each time the presenter reports a successful send.
        timer.start();
        ToastUtil.showMessage(R.string.send_code_success);
    }

    @Override
    public void setPresenter(RegistContract.Presenter presenter) {

    }

    /**
     * 60000 ms in 1000 ms steps. With 59000 ms left, the button reads "59秒后可重发" and stays
     * disabled; onFinish restores the label and re-enables it.
     */
    private CountDownTimer timer = new CountDownTimer(tick * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setEnabled(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
            tick = (int) (millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText(R.string.get_code);
            btnGetCode.setEnabled(true);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    final String codeMsg = (String) msg.obj;
                    // The code is written into the field only after READ_SMS is granted; a denial
                    // leaves the field as it was.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(RegistActivity.this, smsPermission, new PermissionsResultAction() {
                        @Override
                        public void onGranted(String permission) {
                            edtCode.setText(codeMsg);
                        }

                        @Override
                        public void onDenied(String permission) {
                            //权限被拒绝时不做处理
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showLoading(String msg) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer touches the button after destroy, and releases the
        // SMS receiver registered in initData.
        timer.cancel();
        unregisterReceiver(helper);
    }
}
