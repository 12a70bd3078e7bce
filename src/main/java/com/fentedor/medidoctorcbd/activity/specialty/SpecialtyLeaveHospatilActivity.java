/*
 * Shows a referral's details and submits a reason chosen from the referral's own reason list.
 * initView binds the title bar and detail views, attaches a touch listener to the scroll view,
 * reads serveId and taskId from the extras, and asks the presenter for the details with type 2.
 * getRefrerralDetails stores the details and fills the views. The reason button opens
 * NumberPickerDialog with those reasons, and a pick arrives in onListPicked, which sends the ids
 * and the reason to presenter.turnBackHopspatil. The matching view callback raises the home
 * fragment's needsLoad flag and closes the screen.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.general.ScrollTouchListener;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.fragment.specialty.SpecialtyHomeFragment;
import com.fentedor.medidoctorcbd.dialog.MultiChoiceDialog;
import com.fentedor.medidoctorcbd.dialog.NumberPickerDialog;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyRefrerralPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SpecialtyRefrerralPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyRefrerralView;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.HashMap;

/**
 * The chosen reason arrives in onListPicked, and presenter results arrive through the
 * SpecialtyRefrerralView callbacks.
 */
public class SpecialtyLeaveHospatilActivity extends BaseSwileBackActivity
		implements MultiChoiceDialog, SpecialtyRefrerralView {

	private ImageButton backButton;
	private Button actionButton;
	private TextView titleView;

	private Bundle extras;
	// data
	private String serveId;
	private String taskId;
	/**
	 * Null until the details arrive, and until then a tap on the reason button does nothing.
	 */
	private ReferralInfo referralInfo;

	private SpecialtyRefrerralPresent presenter;

	private NumberPickerDialog reasonDialog;// 转归原因

	private ScrollView scrollView;

	private TextView referralNoView;// 转诊编号
	private CircleImageView headView;
	private TextView nameView;
	private TextView departmentView;
	private ImageView imageView;
	private TextView hospitalView;
	private TextView levelView;

	// 诊治计划
	private TextView objectiveView;// 诊治目的
	private TextView reportTitleView;// 转入检测报告
	// 接诊人信息
	private TextView patientNameView;// 患者姓名
	private TextView patientGenderView;// 性别
	private TextView patientAgeView;// 年龄
	private TextView patientPhoneView;// 电话
	// 诊治时间
	private TextView treatmentTimeView;
	// 详细资料
	private TextView describeView;// 病情描述
	private TextView medicalHistoryView;// 病史
	private TextView measureDataView;// 检测数据
	private TextView symptomDataView;// 体征数据

	// 状态标签
	private TextView statusLabel;
	// 转归原因
	private Button reasonButton;
	/**
	 * One map serves every submission. Each call overwrites the same three keys, so a repeated
	 * pick replaces the earlier reason.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialty_leave_hospital);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		initDetailViews();
		// Runs after initDetailViews, because it needs scrollView to be found first.
		bindScrollTouch();
		extras = getIntent().getExtras();
		if (extras != null) {
			serveId = extras.getString("serveId");
			taskId = extras.getString("taskId");
		}
		// headLoader is declared further down the class. It is created here, before the presenter
		// request whose result reaches fillReferralInfo and uses it.
		headLoader = new ImageLoader(this, R.drawable.empty_photo);
		reasonDialog = new NumberPickerDialog(this);
		reasonDialog.setListener(this);
		presenter = new SpecialtyRefrerralPresentImpl(this, this);
		// Type 2 asks for the details this screen shows, while the confirm screen uses 1.
		presenter.getRefrerralDeyails(serveId, 2);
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
		scrollView = (ScrollView) this.findViewById(R.id.referral_scroll_view);
		referralNoView = (TextView) this
				.findViewById(R.id.referral_patient_info_accept_no);
		headView = (CircleImageView) this
				.findViewById(R.id.referral_patient_doctor_head);
		nameView = (TextView) this
				.findViewById(R.id.referral_patient_doctor_name);
		departmentView = (TextView) this
				.findViewById(R.id.referral_patient_doctor_departmen);
		imageView = (ImageView) this
				.findViewById(R.id.referral_detail_from_transfer_true);
		hospitalView = (TextView) this
				.findViewById(R.id.referral_patient_doctor_hospital);
		levelView = (TextView) this.findViewById(R.id.referral_patient_level);

		// 诊治计划
		reportTitleView = (TextView) this
				.findViewById(R.id.referral_detail_report);
		objectiveView = (TextView) this
				.findViewById(R.id.referral_detail_objective);
		// 接诊人信息
		patientNameView = (TextView) this
				.findViewById(R.id.referral_detail_name);
		patientGenderView = (TextView) this
				.findViewById(R.id.referral_detail_gender);
		patientAgeView = (TextView) this.findViewById(R.id.referral_detail_age);
		patientPhoneView = (TextView) this
				.findViewById(R.id.referral_detail_telephone);
		// 诊治时间
		treatmentTimeView = (TextView) this
				.findViewById(R.id.referral_detail_treatment_time);
		// 详细资料
		describeView = (TextView) this.findViewById(R.id.referral_describe);
		medicalHistoryView = (TextView) this
				.findViewById(R.id.referral_medical_history);
		measureDataView = (TextView) this
				.findViewById(R.id.referral_measure_data);
		symptomDataView = (TextView) this
				.findViewById(R.id.referral_symptom_data);

		statusLabel = (TextView) this
				.findViewById(R.id.referral_detail_status_label);
		// The label text is set once at bind time and does not follow the loaded referral.
		statusLabel.setText(R.string.referral_is_transferring);

		reasonButton = (Button) this
				.findViewById(R.id.referral_leave_select_showall);
		reasonButton.setOnClickListener(this);
	}

	// 头像
	private ImageLoader headLoader;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			closeWithAnimation();
			break;

		case R.id.referral_leave_select_showall:
			// The tap is ignored while the details are missing or carry no reasons. Choice is
			// enabled after show, on the dialog just opened.
			if (referralInfo != null && referralInfo.getReasons() != null) {
				reasonDialog.setData(referralInfo.getReasons());
				reasonDialog.show();
				reasonDialog.setChoiceEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getRefrerralDetails(ReferralInfo ref) {
		referralInfo = ref;
		if (referralInfo != null) {
			fillReferralInfo();
		}
	}

	@Override
	public void handleRefrerralOrder() {

	}

	@Override
	public void turnBackHopspatil() {
		SpecialtyHomeFragment.needsLoad = true;
		closeWithAnimation();
	}

	private void fillReferralInfo() {
		// Any exception inside stops the rest of the fill and is only printed, so views after the
		// failing line keep their layout text.
		try {
			// The referral number and the referring doctor are shown only when getJsonDoctor is
			// non-null.
			if (referralInfo.getJsonDoctor()!=null) {
				referralNoView.setText(referralInfo.getReferralNo());
				// Only the first doctor is shown. With an empty list the referral number is still
				// set, but the doctor fields stay untouched.
				if (referralInfo.getJsonDoctor().size() > 0) {
					DoctorBean doctor = referralInfo.getJsonDoctor().get(0);
					headLoader.displayImage(doctor.getPortrait(), headView);
					nameView.setText(doctor.getRealname());
					departmentView.setText(doctor.getDepartmentName());
					hospitalView.setText(doctor.getHospitalName());
					levelView.setText(doctor.getTitleTypeText());
				}
			}

			objectiveView.setText(referralInfo.getObjective());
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
			treatmentTimeView.setText(referralInfo.getTreatmentTime());// 诊治时间
			describeView.setText(referralInfo.getDescribe());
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

	private void bindScrollTouch() {
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * Builds the request from the ids read in initView and the picked reason. The reply comes back
	 * through turnBackHopspatil, while handleRefrerralOrder stays empty on this screen.
	 */
	private void submitLeave(String reason) {
		params.put("serveId", serveId);
		params.put("taskId", taskId);
		params.put("reason", reason);
		presenter.turnBackHopspatil(params);
	}

	@Override
	public void onListPicked(String reason) {
		submitLeave(reason);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// Also hides the soft keyboard whenever the screen pauses.
		AppUtil.closeInputMethod(this);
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
