/*
 * Shows a patient's allergy and exposure history fetched from the server, and links to the medical
 * list and family record pages. initView reads "patientId", binds the views and calls
 * requestHealthInfo. That method posts the id through HttpManager and keeps the id of the request.
 * onResponse parses the JSON into healthInfo and fills the two text views, but only when the
 * response's id matches the stored one. Failed responses show the server's error message instead.
 * The first row opens MedicalListActivity with type 0. The second opens FamilyTypeActivity, which
 * offers types 1 to 3.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.HealthExtInfo;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class HealthRecordActivity extends BaseSwileBackActivity implements
		RequestCallback {
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout type1Layout;
	private LinearLayout type2Layout;

	private TextView allergyText;
	private TextView exposeHistoryText;

	private Bundle bundle;
	private String patientId;
	/**
	 * Starts as an empty object because it is passed into parseHealthExtInfo along with the
	 * response, and the parser's return value replaces it.
	 */
	private HealthExtInfo healthInfo = new HealthExtInfo();
	/**
	 * Holds 0 until requestHealthInfo stores the id returned by HttpManager. onResponse compares
	 * against it to ignore other requests' results.
	 */
	private int requestId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_record);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			patientId = bundle.getString("patientId");
		}
		allergyText = (TextView) findViewById(R.id.tvAllergy);
		exposeHistoryText = (TextView) findViewById(R.id.tvExposeHistory);
		type1Layout = (LinearLayout) findViewById(R.id.llyType1);
		type2Layout = (LinearLayout) findViewById(R.id.llyType2);
		type1Layout.setOnClickListener(this);
		type2Layout.setOnClickListener(this);
		// The request is sent last, after the text views are bound, so showHealthInfo has views to
		// write to when the reply arrives.
		requestHealthInfo();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.medical_record_health);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			closeWithAnimation();
			break;
		case R.id.llyType1:
			bundle = new Bundle();
			// Type 0 sets this entry apart from the family categories 1 to 3 that
			// FamilyTypeActivity sends.
			bundle.putInt("type", 0);
			bundle.putString("patientId", patientId);
			openActivity(MedicalListActivity.class, bundle);
			break;
		case R.id.llyType2:
			bundle = new Bundle();
			bundle.putString("patientId", patientId);
			openActivity(FamilyTypeActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/***
	 * 获取健康信息
	 */
	private void requestHealthInfo() {
		RequestParams params = new RequestParams();
		StringBuilder url = new StringBuilder();
		url.append("https://api.clinic-app.example").append(
				"/patient/healthextinfo/");
		// 参数设置
		params.put("patientId", patientId);
		// 发送请求
		requestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
	}

	@Override
	public void onResponse(boolean isRequestsuccess, String result, int requestId) {
		if (isRequestsuccess) {
			// The id check applies only on success. A failure for any request still shows its
			// error toast.
			if (requestId == this.requestId) {
				healthInfo = JsonParser.parseHealthExtInfo(healthInfo, result);
				showHealthInfo();
			}
		} else {
			ToastUtil.showMessage(JsonParser.getErrorMessage(result));
		}
	}

	/***
	 * 展现健康信息
	 */
	private void showHealthInfo() {
		// Both views take the parsed values as they are. Nothing here substitutes a placeholder
		// for empty fields.
		allergyText.setText(healthInfo.getAllergy());
		exposeHistoryText.setText(healthInfo.getExposeHistory());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
