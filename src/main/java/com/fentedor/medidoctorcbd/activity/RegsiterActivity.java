/*
 * Registers a new doctor account from a mobile number, a verification code and a password. The
 * send-code button posts the trimmed mobile number, and the register button checks that code and
 * password are non-empty before posting all three fields. Both replies arrive in onResponse and
 * are told apart by their request ids. A successful code request starts a 60-second countdown
 * timer, which onDestroy cancels, and a successful registration opens NecessaryInfoActivity and
 * closes this screen.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.login.NecessaryInfoActivity;

import android.os.Bundle;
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
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegsiterActivity extends BaseSwileBackActivity implements RequestCallback {
	private ImageButton backButton;

	private TextView titleView;

	private TextView agreementLink;

	private EditText mobileInput;

	private EditText passwordInput;

	private EditText codeInput;

	private Button registerButton;

	Button sendCodeButton;

	/**
	 * Ids returned by HttpManager for the latest code and register requests; onResponse compares
	 * requestTag with each to decide what a success means.
	 */
	private int codeRequestId, registerRequestId;

	/**
	 * Re-read and trimmed from the inputs on each click, so they always hold the values of the
	 * latest attempt.
	 */
	private String mobile, password, code;

	/**
	 * Created on each successful code request; held here so onDestroy can cancel it.
	 */
	private CodeCountDownTimer countDownTimer;

	private Bundle webBundle;
	private Map<String, String> eventParams = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		initData();

		mobileInput = (EditText) findViewById(R.id.mobile_input);

		passwordInput = (EditText) findViewById(R.id.password_input);
		passwordInput.setHint(R.string.password_format_hit);

		codeInput = (EditText) findViewById(R.id.code_input);

		agreementLink = (TextView) findViewById(R.id.service_agreement);
		agreementLink.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.send_code);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.register_title);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;
		case R.id.send_code:
			// The number is trimmed, so input made only of spaces counts as empty in
			// sendRegisterCode.
			mobile = mobileInput.getText().toString().trim();
			sendRegisterCode(mobile);
			break;
		case R.id.service_agreement:
			webBundle = new Bundle();
			// WebViewActivity receives the agreement page under the url and title bundle keys.
			webBundle.putString("url", "http://www.service.example/agreement/clause_phone.html");
			webBundle.putString("title", "服务条款");
			openActivity(WebViewActivity.class, webBundle);
			break;
		case R.id.register:
			register();
			break;
		}
	}

	private void sendRegisterCode(String mobile) {
		// An empty number shows a prompt and sends no request, so codeRequestId keeps its previous
		// value.
		if (StringUtils.isEmpty(mobile)) {
			ToastUtil.showMessage(R.string.mobile_required);
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			StringBuilder url = new StringBuilder();
			url.append("http://m2.service.example").append("/doctor/registCode/");
			codeRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
		}
	}

	private void register() {
		// The tap event is recorded before validation, so rejected attempts are counted too.
		EventTracker.onEvent(this, "clk_d_member_reg_finish", eventParams);

		mobile = mobileInput.getText().toString().trim();
		code = codeInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		// Code is checked before password, so when both are empty only the code prompt appears.
		if (StringUtils.isEmpty(code)) {
			ToastUtil.showMessage(R.string.code_required);
			return;
		} else if (StringUtils.isEmpty(password)) {
			ToastUtil.showMessage(R.string.password_required);
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("mobile", mobile);
			params.put("pwd", password);
			params.put("code", code);
			StringBuilder url = new StringBuilder();
			url.append("https://m2.service.example").append("/doctor/register/");
			registerRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
		}
	}

	@Override
	public void onResponse(boolean success, String data, int requestTag) {
		if (success) {
			if (requestTag == codeRequestId) {
				// 60 × 1000 ms total with 1000 ms ticks, i.e. sixty one-second ticks.
				countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
				countDownTimer.start();
				ToastUtil.showMessage(R.string.code_sent);
			}
			if (requestTag == registerRequestId) {
				ToastUtil.showMessage(R.string.register_success);
				openActivity(NecessaryInfoActivity.class);
				// finish removes this screen from the back stack, so back from the next screen
				// does not return to the filled-in form.
				finish();
			}
		} else {
			// Either failed request shows the server's error message.
			ToastUtil.showMessage(JsonParser.getErrorMessage(data));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		AppUtil.closeInputMethod(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// Stops a running countdown so it does not keep ticking after the screen is destroyed.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through closeWithAnimation and consumed, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
