/*
 * Loads the doctor's four qualification values from the server, shows them in four rows and lets
 * the user replace each one from a popup list before submitting. The loaded values stay in
 * profession as a baseline, while the row texts themselves hold the edits. One
 * PopupSelectItemDialog and one options list serve all rows: each tap refills the list from a
 * string array and registers a flag from 1 to 4, which getSelectItem uses to pick the row to
 * update. Submitting posts only when some row differs from the baseline; otherwise it just closes.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ProfessionData;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectItemDialog;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资质信息
 */
public class ProfessionalActivity extends BaseSwileBackActivity implements
		RequestCallback, PopupSelectItemDialog.SelectItemCallBack {

	private ImageButton backButton; // 返回按钮
	private Button submitButton; // 提交按钮
	private TextView titleView; // 标题

	private LinearLayout zkExpLayout; // zkExp选择layout
	private LinearLayout qkExpLayout; // qkExp选择layout
	private LinearLayout zyNumLayout; // zyNum选择layout
	private LinearLayout mzNumLayout; // mzNum选择layout

	private TextView zkExpView; // zkExp view
	private TextView qkExpView; // qkExp view
	private TextView zyNumView; // zyNum view
	private TextView mzNumView; // mzNum view

	private PopupSelectItemDialog picker;
	/**
	 * Ids from HttpManager that onResponse compares against to route each reply.
	 */
	private int submitRequestId; // 提交修改
	private int loadRequestId; // 加载资质信息
	/**
	 * Serves every row's popup and is refilled on each tap, so it only holds the list last shown.
	 */
	private List<SelectItemData> options = new ArrayList<SelectItemData>();
	/**
	 * Baseline from the last successful load; it starts empty until the reply arrives.
	 */
	private ProfessionData profession = new ProfessionData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professional);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		picker = new PopupSelectItemDialog(this);
		zkExpLayout = (LinearLayout) findViewById(R.id.layout_zk_exp);
		qkExpLayout = (LinearLayout) findViewById(R.id.layout_qk_exp);
		zyNumLayout = (LinearLayout) findViewById(R.id.layout_zy_num);
		mzNumLayout = (LinearLayout) findViewById(R.id.layout_mz_num);
		zkExpLayout.setOnClickListener(this);
		qkExpLayout.setOnClickListener(this);
		zyNumLayout.setOnClickListener(this);
		mzNumLayout.setOnClickListener(this);
		zkExpView = (TextView) findViewById(R.id.tv_zk_exp);
		qkExpView = (TextView) findViewById(R.id.tv_qk_exp);
		zyNumView = (TextView) findViewById(R.id.tv_zy_num);
		mzNumView = (TextView) findViewById(R.id.tv_mz_num);

		// Runs last, after every view it fills has been looked up.
		loadQualification();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.professional);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setText(R.string.submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closeWithAnimation();
			break;
		case R.id.btn_submit:
			// Example: loaded zkExp "3" and the row still shows "3", with the other rows
			// unchanged, so nothing is sent and the screen closes.
			if (isModified()) {
				submitInfo();
			} else {
				closeWithAnimation();
			}
			break;
		case R.id.layout_zk_exp:
			// Cleared first so options from the previous row do not stay in the list.
			options.clear();
			options.addAll(CommonUtils.getSelectItems(this, R.array.zk_exp));
			picker.setLists(options);
			picker.setSelectItemCallBack(this, 1);
			picker.show();
			break;
		case R.id.layout_qk_exp:
			options.clear();
			// This row reuses the zk_exp array, so both experience rows offer the same choices.
			options.addAll(CommonUtils.getSelectItems(this, R.array.zk_exp));
			picker.setLists(options);
			picker.setSelectItemCallBack(this, 2);
			picker.show();
			break;
		case R.id.layout_zy_num:
			options.clear();
			options.addAll(CommonUtils.getSelectItems(this, R.array.zy_num));
			picker.setLists(options);
			picker.setSelectItemCallBack(this, 3);
			picker.show();
			break;
		case R.id.layout_mz_num:
			options.clear();
			// Shares the zy_num array with the row above.
			options.addAll(CommonUtils.getSelectItems(this, R.array.zy_num));
			picker.setLists(options);
			picker.setSelectItemCallBack(this, 4);
			picker.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void getSelectItem(SelectItemData data, int flag) {
		switch (flag) {
		case 1:
			zkExpView.setText(data.name);
			break;
		case 2:
			qkExpView.setText(data.name);
			break;
		case 3:
			zyNumView.setText(data.name);
			break;
		case 4:
			mzNumView.setText(data.name);
			break;
		}
	}

	/**
	 * 检测信息是否修改
	 */
	private boolean isModified() {
		// Texts are trimmed before the compare, so surrounding spaces alone do not count as a
		// change.
		return !zkExpView.getText().toString().trim().equals(profession.zkExp)
				|| !qkExpView.getText().toString().trim()
						.equals(profession.qkExp)
				|| !zyNumView.getText().toString().trim()
						.equals(profession.zyNum)
				|| !mzNumView.getText().toString().trim()
						.equals(profession.mzNum);
	}

	/**
	 * 提交资质信息
	 */
	private void submitInfo() {
		RequestParams params = new RequestParams();
		// Values are taken from the visible rows, not from profession.
		params.put("zkExp", zkExpView.getText().toString().trim());
		params.put("qkExp", qkExpView.getText().toString().trim());
		params.put("zyNum", zyNumView.getText().toString().trim());
		params.put("mzNum", mzNumView.getText().toString().trim());
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append(
				"/doctor/updatequalification");
		submitRequestId = HttpManager.getInstance().post(this, sb.toString(), params,
				R.string.accessing_server, this);
	}

	/**
	 * 加载资质信息
	 */
	private void loadQualification() {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/qualification/");
		// This load goes through post with the progress dialog flag set.
		loadRequestId = HttpManager.getInstance().post(this, sb.toString(), params, true,
				this);
	}

	@Override
	public void onResponse(boolean success, String response, int id) {
		if (success) {
			// Separate ifs rather than else-if, so each reply is tested against both ids.
			if (id == submitRequestId) {
				ToastUtil.showMessage(R.string.msg_edit_success);
				closeWithAnimation();
			}
			if (id == loadRequestId) {
				profession = JsonParser.parseProfessionData(profession, response);
				fillInfo();
			}
		} else {
			// A failed reply shows the parsed error text and the screen stays open.
			ToastUtil.showMessage(JsonParser.getErrorMessage(response));
		}
	}

	/**
	 * 填充信息到view
	 */
	private void fillInfo() {
		zkExpView.setText(profession.zkExp);
		qkExpView.setText(profession.qkExp);
		zyNumView.setText(profession.zyNum);
		mzNumView.setText(profession.mzNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes without checking for unsubmitted changes, and super is skipped so the
			// default handling is not started.
			closeWithAnimation();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
