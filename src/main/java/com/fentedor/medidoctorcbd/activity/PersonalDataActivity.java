/*
 * Shows the doctor's profile fetched from the server and lets the user change the avatar, title,
 * description and gender before posting the edits back. Two DoctorData objects share the state:
 * serverData keeps the loaded values for display and comparison, while doctorData collects edits
 * from the picker, the avatar and description screens and the gender listener. Each HttpManager
 * call returns an id that is stored in a field, and onResponse matches a reply's id against these
 * fields to decide how to handle it. For a certified doctor, leaving compares both objects and
 * asks whether to submit if anything differs.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.picker.ItemSelectListener;
import com.fentedor.medidoctorcbd.picker.OptionPicker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseSwileBackActivity implements
		RequestCallback, ItemSelectListener {

	private ImageButton backButton; // 返回按钮
	private Button submitButton; // 提交按钮
	private TextView titleView; // 标题

	private LinearLayout avatarLayout; // 头像layout
	private LinearLayout titleTypeLayout; // 职称layout
	private LinearLayout descriptionLayout; // 个人简介layout
	private LinearLayout departmentLayout; // 科室layout
	private View departmentDivider;

	private CircleImageView avatarView; // 头像
	private TextView nameView; // 姓名
	private TextView doctorTypeView; // 医生类型
	private TextView departmentView; // 科室
	private TextView titleTypeView; // 职称
	private TextView hospitalView; // 所在医院
	private TextView skillView; // 擅长
	private TextView descriptionView; // 个人简介
	private RadioGroup genderGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;

	/**
	 * Reused for the incoming intent extras, for arguments to the avatar and description screens,
	 * and for the description result, so its content depends on the last step that set it.
	 */
	private Bundle extras;
	/**
	 * Ids returned by HttpManager; onResponse compares each reply's id against these three to
	 * route it.
	 */
	private int infoRequestId; // 获取医生信息
	private int constantRequestId; // 获取职称类别信息
	private int editRequestId; // 修改信息
	/**
	 * Set when the title row is tapped before the title list has loaded, so the later list
	 * response opens the picker itself.
	 */
	private boolean showTitlePicker; // 是否显示选择框
	/**
	 * Read from the "isCertified" extra; only when true does going back check for unsaved changes.
	 */
	private boolean certified; // 是否已认证

	private ImageLoader imageLoader;
	/**
	 * Edited copy of the profile; its url, titleType, description and gender are compared on exit,
	 * and gender, titleType and description are what submitInfo sends.
	 */
	DoctorData doctorData = new DoctorData();
	/**
	 * Values as loaded from the server, used to fill the views and as the baseline for
	 * isUnchanged.
	 */
	private DoctorData serverData = new DoctorData();
	private OptionPicker picker;

	private List<SelectItemData> titleTypes = new ArrayList<SelectItemData>();
	private List<SelectItemData> doctorTypes = new ArrayList<SelectItemData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		initView();
	}

	@Override
	protected void initView() {
		// initData must run first because it looks up titleView, which the certified branch below
		// changes.
		initData();
		extras = getIntent().getExtras();
		if (extras != null) {
			certified = extras.getBoolean("isCertified");
			if (certified) {
				titleView.setText(R.string.personal_data_title);
			}
		}
		picker = new OptionPicker(this);
		imageLoader = new ImageLoader(this, R.drawable.assets_placeholder);

		avatarLayout = (LinearLayout) findViewById(R.id.layout_avatar);
		avatarLayout.setOnClickListener(this);

		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		genderGroup = (RadioGroup) findViewById(R.id.radio_group);
		maleButton = (RadioButton) findViewById(R.id.radio_button_male);
		femaleButton = (RadioButton) findViewById(R.id.radio_button_female);
		setupGenderListener();
		doctorTypeView = (TextView) findViewById(R.id.tv_doctor_type);

		titleTypeLayout = (LinearLayout) findViewById(R.id.layout_title_type);
		titleTypeLayout.setOnClickListener(this);
		titleTypeView = (TextView) findViewById(R.id.tv_title_type);
		hospitalView = (TextView) findViewById(R.id.tv_hospital);
		departmentLayout = (LinearLayout) findViewById(R.id.layout_department);
		departmentView = (TextView) findViewById(R.id.tv_department);
		departmentDivider = findViewById(R.id.iv_department_divider);
		skillView = (TextView) findViewById(R.id.tv_skill);
		descriptionLayout = (LinearLayout) findViewById(R.id.layout_description);
		descriptionLayout.setOnClickListener(this);
		descriptionView = (TextView) findViewById(R.id.tv_description);

		// Both loads start at once; the title list is fetched quietly here so the picker can
		// usually open without waiting.
		loadDoctorInfo();
		loadConstantTypes(false);

	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.personal_data);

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
			handleBack();
			break;
		case R.id.btn_submit:
			submitInfo();
			break;
		case R.id.layout_avatar:
			// Request code 1 is handled in onActivityResult by reloading the avatar.
			extras = new Bundle();
			// 传递头像url地址
			extras.putString("url", doctorData.url);
			openActivityForResult(AvatarActivity.class, extras, 1);
			break;
		case R.id.layout_title_type:
			// An empty list means the earlier quiet load has not arrived or returned nothing, so
			// the list is fetched again with a progress dialog and the picker opens from
			// onResponse.
			if (titleTypes.size() == 0) {
				showTitlePicker = true;
				loadConstantTypes(true);
			} else {
				// Flag 2 is the one onItemSelected acts on.
				picker.setOnItemSelectListener(this, 2);
				picker.setItems(titleTypes);
				picker.show();
			}
			break;
		case R.id.layout_description:
			extras = new Bundle();
			// 传递个人简介
			extras.putString("data", doctorData.description);
			// Request code 2 returns the edited text under the "data" key.
			openActivityForResult(DescriptionActivity.class, extras, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The new avatar address is read from LocalPrefs rather than from the result
				// intent, then shown at once.
				doctorData.url = LocalPrefs.getAvatarUrl();
				imageLoader.displayImage(LocalPrefs.getAvatarUrl(), avatarView);
				break;
			case 2:
				extras = data.getExtras();
				if (extras != null) {
					String descriptionText = extras.getString("data", "");
					// An empty result keeps the previous description, so this path never clears
					// it.
					if (!StringUtils.isEmpty(descriptionText)) {
						descriptionView.setText(descriptionText);
						doctorData.description = descriptionText;
					}
				}
				break;
			}
		}
		// Reached for every result, including ones that were not OK.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 为RadioGroup设置选择监听器
	 */
	private void setupGenderListener() {
		genderGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
	}

	/**
	 * Package-private so ExitConfirmListener can call it; sends gender, titleType and description
	 * from doctorData, and a successful reply closes the screen in onResponse.
	 */
	final void submitInfo() {
		RequestParams params = new RequestParams();
		params.put("gender", doctorData.gender);
		params.put("titleType", doctorData.titleType);
		params.put("description", doctorData.description);
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/editDoctor/");
		// The message resource is shown while the request runs.
		editRequestId = HttpManager.getInstance().postWithMessage(this, sb.toString(), params,
				R.string.accessing_server, this);
	}

	private void loadDoctorInfo() {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/doctorInfo/");
		infoRequestId = HttpManager.getInstance().getWithMessage(this, sb.toString(), params,
				R.string.loading, this);
	}

	private void loadConstantTypes(boolean showDialog) {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/constantTypeList/");
		constantRequestId = HttpManager.getInstance().get(this, sb.toString(), params,
				showDialog, this);
	}

	@Override
	public void onResponse(boolean success, String response, int id) {
		if (success) {
			// Separate checks rather than else-if, so each reply is tested against all three ids.
			if (editRequestId == id) {
				ToastUtil.showTextRes(R.string.msg_edit_success);
				closeWithAnimation();
			}
			if (infoRequestId == id) {
				// Both objects are parsed from the same reply, so they start equal and isUnchanged
				// stays true until the user edits something.
				serverData = JsonParser.parseDoctorData(response, serverData);
				doctorData = JsonParser.parseDoctorData(response, doctorData);
				fillDoctorInfo();
			}
			if (id == constantRequestId) {
				// Each list is cleared, then the parser's returned list is kept; the doctor types
				// follow the same steps.
				titleTypes.clear();
				titleTypes = JsonParser.parseSelectItems(titleTypes, response, "titleTypeList");
				doctorTypes.clear();
				doctorTypes = JsonParser.parseSelectItems(doctorTypes, response, "doctorTypeList");
				// After a tap-triggered reload the picker is wired with flag 2 but shown only when
				// at least one title came back.
				if (showTitlePicker) {
					picker.setItems(titleTypes);
					picker.setOnItemSelectListener(this, 2);
					if (!titleTypes.isEmpty()) {
						picker.show();
					}
				}
			}
		} else {
			// A failed reply for any id ends here with the parsed error text.
			ToastUtil.showText(JsonParser.parseErrorMessage(response));
		}
	}

	/**
	 * 填充医生信息
	 */
	private void fillDoctorInfo() {
		// 显示头像
		// 医生性别
		imageLoader.displayImage(serverData.url, avatarView);
		// A gender value other than these two leaves both buttons as they were.
		if (serverData.gender.equals("男")) {
			maleButton.setChecked(true);
		} else if (serverData.gender.equals("女")) {
			femaleButton.setChecked(true);
		}
		// 获取医生姓名
		nameView.setText(serverData.name);
		// 获取医生类别
		doctorTypeView.setText(serverData.doctorType);
		// The department row and its divider appear only for this doctor type; every other type
		// hides them.
		if (serverData.doctorType.equals("专科医生")) {
			setDepartmentVisible(true);
		} else {
			setDepartmentVisible(false);
		}
		departmentView.setText(serverData.getDepartmentName());
		// 获取医生所在医院
		hospitalView.setText(serverData.hospatilName);
		// 获取医生职称
		titleTypeView.setText(serverData.titleType);
		// 获取个人简介
		descriptionView.setText(serverData.description);
		// 擅长
		skillView.setText(serverData.skill);
	}

	@Override
	public void onItemSelected(SelectItemData data, int flag) {
		switch (flag) {
		case 2:
			// An empty name is ignored, so the title keeps its last value.
			if (!StringUtils.isEmpty(data.name)) {
				titleTypeView.setText(data.name);
				doctorData.titleType = data.name;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置科室信息可见
	 */
	private void setDepartmentVisible(boolean mark) {
		if (mark) {
			departmentLayout.setVisibility(View.VISIBLE);
			departmentDivider.setVisibility(View.VISIBLE);
		} else {
			departmentLayout.setVisibility(View.GONE);
			departmentDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理返回按钮点击事件
	 */
	private void handleBack() {
		// Uncertified users leave straight away, with no change check or prompt.
		if (certified) {
			// 已认证，点击返回按钮执行退出操作
			checkChangesAndExit();
		} else {
			closeWithAnimation();
		}
	}

	/**
	 * 检查信息是否修改，并处理退出
	 */
	private void checkChangesAndExit() {
		if (isUnchanged()) {
			closeWithAnimation();
		} else {
			showExitDialog();
		}
	}

	/**
	 * 检查信息是否修改
	 */
	private boolean isUnchanged() {
		// Name, doctor type, hospital and skill are not compared, since this screen does not edit
		// them; example: after only a new title is picked, titleType differs and the exit dialog
		// shows.
		return doctorData.url.equals(serverData.url)
				&& doctorData.titleType.equals(serverData.titleType)
				&& doctorData.description.equals(serverData.description)
				&& doctorData.gender.equals(serverData.gender);
	}

	// 显示个人资料改变，是否退出提示对话框
	private void showExitDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitleVisible(true);
		builder.setMessageVisible(true);
		builder.setMessage(R.string.dialog_persional_changed_message);
		// Neither back nor an outside touch dismisses the dialog, so the user must pick submit or
		// cancel.
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		// Submitting closes the screen only after the edit request succeeds; cancel closes at once
		// and drops the edits.
		builder.setPositiveButton(R.string.submit, new ExitConfirmListener(this));
		builder.setNegativeButton(R.string.dialog_cancel, new ExitCancelListener(this));
		builder.show();
	}

	// 退出确定监听器
	private static class ExitConfirmListener implements OnClickListener {

		private PersonalDataActivity activity;

		public ExitConfirmListener(PersonalDataActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitInfo();
		}

	}

	// 退出取消监听器
	private static class ExitCancelListener implements OnClickListener {

		private PersonalDataActivity activity;

		public ExitCancelListener(PersonalDataActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.closeWithAnimation();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause, so both calls stay paired.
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
			// Returns false without calling super, so the default back handling is not started and
			// handleBack alone decides whether to close.
			handleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
