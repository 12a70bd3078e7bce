/*
 * Shows a referral that awaits acceptance and lets the receiving side accept or refuse it.
 * initView binds the title bar and detail views, reads serveId and taskId from the intent extras,
 * and asks the presenter for the details with type 1. The presenter answers through
 * getRefrerralDetails, which stores the result and fills the views. Accepting sends status 1 with
 * the treatment time kept in referralInfo, which the time popup updates. Refusing goes through
 * ConfirmDialog and onRefuse and sends status 2 with a JSON refusal. When the presenter reports
 * the order handled, the home fragment's flag is raised and the screen closes.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;
import com.fentedor.medidoctorcbd.dialog.ConfirmDialog;
import com.fentedor.medidoctorcbd.dialog.ReferralActionListener;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyRefrerralPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SpecialtyRefrerralPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyRefrerralView;
import com.fentedor.medidoctorcbd.popup.TreatmentTimeListener;
import com.fentedor.medidoctorcbd.popup.TreatmentTimePopup;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, dialog listener, presenter view and time-popup listener,
 * so every callback lands on this instance and shares its fields.
 */
public class SpecialtyConfirmRefrerralActivity extends BaseSwileBackActivity implements
		ReferralActionListener, SpecialtyRefrerralView,
		TreatmentTimeListener {

	private ImageButton backButton;
	private Button actionButton;
	private TextView titleView;

	private Bundle extras;
	// data
	private String serveId;
	private String taskId;
	/**
	 * Null until the presenter delivers details. onClick and onTreatmentTimeSet check it before
	 * use, and the chosen time is written back into it so the accept request carries it.
	 */
	private ReferralInfo referralInfo;
	private ImageLoader fromHeadLoader;
	private ImageLoader toHeadLoader;

	private SpecialtyRefrerralPresent presenter;
	/**
	 * A new map is built for every accept or refuse, so keys from one request never carry into the
	 * next.
	 */
	private HashMap<String, Object> params;
	private ConfirmDialog dialog;// 拒绝确认

	// 详细资料
	private TextView referralNoView;// 转诊编号
	private CircleImageView fromHeadView;// 转出方头像
	private TextView fromNameView;// 转出方名称
	private TextView toNameView;// 转入方名称
	private CircleImageView toHeadView;// 转入方头像

	private TextView objectiveView;// 诊治目的
	private TextView reportTitleView;// 转入检测报告
	private TextView patientNameView;// 联系人
	private TextView patientGenderView;// 性别
	private TextView patientAgeView;// 年龄
	private TextView patientPhoneView;// 手机
	private TextView treatmentTimeView;// 诊治时间

	private TextView describeView;// 病情描述

	private Button showButton;

	// 状态标签
	private TextView statusLabel;

	// 确认接诊
	private Button confirmButton;

	// 诊治时间弹出框
	private TextView popupTrigger;
	private TreatmentTimePopup popupWindow;

	private TextView medicalHistoryView;// 病史
	private TextView measureDataView;// 检测数据
	private TextView symptomDataView;// 体征数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialty_confirm_referral);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		// 详细资料
		initDetailViews();
		// Without extras both ids stay null and are passed on as null to the presenter.
		extras = getIntent().getExtras();
		if (extras != null) {
			serveId = extras.getString("serveId");
			taskId = extras.getString("taskId");
		}
		dialog = new ConfirmDialog(this);
		dialog.setListener(this);
		popupWindow = new TreatmentTimePopup(this);
		popupWindow.setListener(this);
		fromHeadLoader = new ImageLoader(this, R.drawable.team_img);
		toHeadLoader = new ImageLoader(this, R.drawable.empty_photo);
		presenter = new SpecialtyRefrerralPresentImpl(this, this);
		// Type 1 asks for this confirm screen's details, while the leave-hospital screen asks with
		// 2. The result comes back through getRefrerralDetails.
		presenter.getRefrerralDeyails(serveId, 1);
	}

	@Override
	protected void initData() {
		titleView = (TextView) this.findViewById(R.id.top_view_text);
		titleView.setText(R.string.referral_confirm_login_request);
		backButton = (ImageButton) this.findViewById(R.id.top_view_back);
		backButton.setOnClickListener(this);

		actionButton = (Button) this.findViewById(R.id.top_view_btn);
		actionButton.setOnClickListener(this);

	}

	private void initDetailViews() {
		referralNoView = (TextView) this.findViewById(R.id.referral_detail_no);
		fromHeadView = (CircleImageView) this
				.findViewById(R.id.referral_detail_from_picture);
		fromNameView = (TextView) this
				.findViewById(R.id.referral_detail_from_name);
		toNameView = (TextView) this
				.findViewById(R.id.referral_detail_to_department);
		toHeadView = (CircleImageView) this
				.findViewById(R.id.referral_detail_to_hospital);
		reportTitleView = (TextView) this
				.findViewById(R.id.referral_detail_report);
		objectiveView = (TextView) this
				.findViewById(R.id.referral_detail_objective);
		patientNameView = (TextView) this
				.findViewById(R.id.referral_detail_name);
		patientGenderView = (TextView) this
				.findViewById(R.id.referral_detail_gender);
		patientAgeView = (TextView) this
				.findViewById(R.id.referral_detail_age);
		patientPhoneView = (TextView) this
				.findViewById(R.id.referral_detail_telephone);
		treatmentTimeView = (TextView) this
				.findViewById(R.id.referral_detail_treatment_time);
		popupTrigger = (TextView) this
				.findViewById(R.id.referral_detail_treatment_time_choose);
		popupTrigger.setVisibility(View.VISIBLE);
		// Underlines the chooser text. setFlags sets the paint flags to exactly this value.
		popupTrigger.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		popupTrigger.setOnClickListener(this);
		describeView = (TextView) this.findViewById(R.id.referral_describe);
		medicalHistoryView = (TextView) this
				.findViewById(R.id.referral_medical_history);
		measureDataView = (TextView) this
				.findViewById(R.id.referral_measure_data);
		symptomDataView = (TextView) this
				.findViewById(R.id.referral_symptom_data);

		statusLabel = (TextView) this
				.findViewById(R.id.referral_detail_status_label);
		statusLabel.setText(R.string.referral_is_transferring);

		showButton = (Button) this
				.findViewById(R.id.referral_detail_show_residual);
		showButton.setOnClickListener(this);

		confirmButton = (Button) this
				.findViewById(R.id.referral_detail_confirm);
		confirmButton.setText(R.string.referral_accept_patient);// 确认接诊
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			closeWithAnimation();
			break;
		case R.id.referral_detail_treatment_time_choose:
			// The popup opens at the bottom of the window that holds the trigger, and the picked
			// time comes back through onTreatmentTimeSet.
			popupWindow.showAtLocation(popupTrigger, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.referral_detail_confirm: {// 确认接诊
			params = new HashMap<String, Object>();
			params.put("serveId", serveId);
			params.put("taskId", taskId);
			// Status 1 marks acceptance, against 2 in submitRefuse. Before the details arrive, the
			// treatmentTime key is left out of the map rather than sent as null.
			params.put("status", 1);
			if (referralInfo != null) {
				params.put("treatmentTime", referralInfo.getTreatmentTime());
			}
			presenter.handleRefrerralOrder(params);
		}
			break;
		case R.id.referral_detail_show_residual:
			// Starts the refuse flow. The dialog calls onRefuse with the entered text, which
			// becomes the refusal request.
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void getRefrerralDetails(ReferralInfo referral) {
		this.referralInfo = referral;
		if (referralInfo != null) {
			fillReferralInfo();
		}
	}

	@Override
	public void handleRefrerralOrder() {
		// Raises the static needsLoad flag on SpecialtyHomeFragment before closing, for that
		// fragment to read.
		SpecialtyHomeFragment.needsLoad = true;
		this.closeWithAnimation();
	}

	@Override
	public void turnBackHopspatil() {

	}

	@Override
	public void onRefuse(String text) {
		submitRefuse(text);
	}

	@Override
	public void onTreatmentTimeSet(String text) {
		// The label changes even before the details load, but the time is stored only once
		// referralInfo exists. A later fillReferralInfo overwrites the label with the loaded time.
		treatmentTimeView.setText(text);
		if (referralInfo != null) {
			referralInfo.setTreatmentTime(text);
		}
	}

	private void submitRefuse(String refuseReason) {
		// The reason goes into a one-element list on a fresh ReferralInfo, which Gson turns into
		// the refuse string. Gson skips null fields by default, so fields left unset stay out of
		// the JSON.
		ReferralInfo r = new ReferralInfo();
		List<String> list = new ArrayList<String>();
		list.add(refuseReason);
		r.setRefuseText(list);
		Gson gson = new Gson();
		String json = gson.toJson(r);
		params = new HashMap<String, Object>();
		params.put("serveId", serveId);
		params.put("taskId", taskId);
		params.put("status", 2);
		params.put("refuse", json);
		presenter.handleRefrerralOrder(params);
	}

	/**
	 * The fill runs in one try block. An exception from any getter or view stops the remaining
	 * fields from being set and is only printed.
	 */
	private void fillReferralInfo() {
		try {
			referralNoView.setText(referralInfo.getReferralNo());
			fromNameView.setText(referralInfo.getFromName());
			toNameView.setText(referralInfo.getToName());

			fromHeadLoader.displayImage(referralInfo.getFromHeadUrl(),
					fromHeadView);
			toHeadLoader.displayImage(referralInfo.getToHeadUrl(),
					toHeadView);

			objectiveView.setText(referralInfo.getObjective());
			// Only the first report's title is shown. With a null or empty list the label keeps
			// its layout text.
			if (referralInfo.getDocReports() != null
					&& referralInfo.getDocReports().size() > 0) {
				String reportTitle = referralInfo.getDocReports().get(0)
						.getTitle();
				reportTitleView.setText(reportTitle);
			}
			patientNameView.setText(referralInfo.getPatientName());
			patientGenderView.setText(referralInfo.getPatientGender());
			patientAgeView.setText(referralInfo.getPatientAge());
			patientPhoneView.setText(referralInfo.getPatientPhone());
			treatmentTimeView.setText(referralInfo.getTreatmentTime());
			describeView.setText(referralInfo.getDescribe());
			// The three health fields are set only when health info is present. Otherwise they
			// keep what the layout holds.
			if (referralInfo.getHealthInfo() != null) {
				medicalHistoryView.setText(referralInfo.getHealthInfo()
						.getMediHistory());// 病史
				measureDataView.setText(referralInfo.getHealthInfo()
						.getMeasureData());// 检测数据
				symptomDataView.setText(referralInfo.getHealthInfo()
						.getSymptomData());// 体征数据
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page span for tag before the session pause, the reverse of the order
		// in onResume.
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
		// The animated close starts, and the key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
