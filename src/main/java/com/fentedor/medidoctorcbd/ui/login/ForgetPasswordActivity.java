/*
 * Collects phone, verification code and new password for a password reset, with the work done by a
 * registration presenter. The view forwards button taps to the presenter and exposes trimmed field
 * text through the getters. After a code is sent, the presenter calls updateVerificationCode,
 * which starts a countdown that locks the code button.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.RegistContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.RegistPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * @Function 忘记密码
 */

@Router("forgetPassword")
public class ForgetPasswordActivity extends BaseSwileBackActivity implements RegistContract.View, View.OnClickListener {
    private EditText edtUserName;
    private EditText edtCode;
    private Button btnGetCode;
    private EditText edtPwd;
    private Button btnFinish;
    private TextView tvService;
    private RegistContract.Presenter presenter;

    /**
     * Seconds for the resend countdown. It must stay above timer, because field initializers run
     * in order and timer reads it once when built.
     */
    private int tick = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.forget_password_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.forget_password);
    }

    @Override
    protected void initView() {
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtCode = (EditText) findViewById(R.id.edtCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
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
    }

    @Override
    public void onClick(View v) {
        // Runs the base class's click handling before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnGetCode://获取验证码
                presenter.onGetForPwd();
                break;
            case R.id.btnFinish://完成按钮
                presenter.onPassWord();
                break;
            case R.id.tvService://服务条款
                presenter.onRegAgree();
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(RegistContract.Presenter presenter) {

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

    /**
     * The presenter calls this once a code is sent. The first onTick disables the button, not this
     * method.
     */
    @Override
    public void updateVerificationCode() {
        //开启验证码倒计时
        timer.start();
        ToastUtil.showMessage(R.string.send_code_success);
    }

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
        // Cancelled before super.onDestroy so no later tick touches the button.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Built once with tick * 1000 = 60000 ms in all and 1000 ms steps; later writes to tick do not
     * change the duration.
     */
    private CountDownTimer timer = new CountDownTimer(tick * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setEnabled(false);
            // Example: 45000 ms left shows "45秒后可重发".
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
            tick = (int) (millisUntilFinished / 1000);
        }

        @Override
                public void onFinish() {
            // When time runs out, restores the label and re-enables the button.
            btnGetCode.setText(R.string.get_code);
            btnGetCode.setEnabled(true);
        }
    };
}
