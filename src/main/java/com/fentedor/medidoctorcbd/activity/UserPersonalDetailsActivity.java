/*
 * Shows one patient's profile fetched from the server and lets the doctor invite that patient or
 * end the signing. initView reads the patient id from the extras and requests the detail.
 * onResponse tells replies apart by the request ids stored when each call was made, then parses
 * into the shared user object and redraws. The bottom button's action and look both follow the
 * user's invite status: 1 sends an invite, 3 ends the signing, and any other status disables it.
 */
package com.fentedor.medidoctorcbd.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.fragment.SignedFragment;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

public class UserPersonalDetailsActivity extends BaseSwileBackActivity implements RequestCallback {

	private Bundle bundle;
	/**
	 * Ids returned by HttpManager, compared in onResponse to know which call a reply belongs to.
	 */
	private int detailRequestId;
	private int breakSignRequestId;
	private int inviteRequestId;
	private Drawable genderDrawable;
	private String patientId;
	private int page = 1;
	/**
	 * Starts empty and is filled by the detail reply; parseUser receives it as the target.
	 */
	private User user = new User();

	private TextView titleView, nameView, ageView, addressView, mobileView, inviteView;
	private CircleImageView avatarView;
	private ImageButton backButton;
	private Button actionButton;
	private ImageLoader avatarLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_personal_details);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras patientId stays null; with no "id" key it becomes empty.
			patientId = bundle.getString("id", "");
		}

		avatarLoader = new ImageLoader(this, R.mipmap.inface_head_bg);

		avatarView = (CircleImageView) findViewById(R.id.view_avatar);
		nameView = (TextView) findViewById(R.id.name_text);
		ageView = (TextView) findViewById(R.id.user_age);
		addressView = (TextView) findViewById(R.id.address_text);
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		inviteView = (TextView) findViewById(R.id.mySignOut_button);
		inviteView.setOnClickListener(this);

		// Requests page 1 of the detail; the reply arrives in onResponse.
		loadPatientDetail(patientId, page);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.my_info_text);

		backButton = (ImageButton) findViewById(R.id.navigation_back);
		backButton.setOnClickListener(this);

		actionButton = (Button) findViewById(R.id.navigation_dropdown);
		actionButton.setText(R.string.file);
		actionButton.setOnClickListener(this);
		// The archive button is wired but hidden; its click passes user.id to
		// HealthRecordActivity.
		actionButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			closeWithAnimation();
			break;
		case R.id.navigation_dropdown:
			bundle = new Bundle();
			bundle.putString("patientId", user.id);
			openActivity(HealthRecordActivity.class, bundle);
			break;
		case R.id.mySignOut_button:
			// Status 1 means an invite can be sent and 3 means the signing can be broken; other
			// statuses do nothing, matching the disabled button in updateViews.
			if (user.getInviteStatus() == 1) {
				sendInvite(patientId);
			} else if (user.getInviteStatus() == 3) {
				breakSign(patientId);
			}
			break;
		default:
			break;
		}
	}

	private void loadPatientDetail(String id, int page) {
		RequestParams params = new RequestParams();
		params.put("patientId", id);
		params.put("page", page);
		StringBuilder sb = new StringBuilder();
		// Sent as a GET with patientId and page; the returned id is kept for onResponse.
		sb.append("https://m2.example").append("/patient/patientDetail/");
		detailRequestId = HttpManager.getInstance().get(this, sb.toString(), params, true, this);
	}

	private void breakSign(String id) {
		RequestParams params = new RequestParams();
		params.put("patientId", id);
		StringBuilder sb = new StringBuilder();
		// Sent as a POST with only patientId.
		sb.append("https://m2.example").append("/doctor/breakSign/");
		breakSignRequestId = HttpManager.getInstance().post(this, sb.toString(), params, true, this);
	}
	private void sendInvite(String id) {
		RequestParams params = new RequestParams();
		params.put("patientId", id);
		StringBuilder sb = new StringBuilder();
		sb.append("https://m2.example").append("/doctor/invite/");
		inviteRequestId = HttpManager.getInstance().post(this, sb.toString(), params, true, this);
	}

	@Override
	public void onResponse(boolean isSuccess, String response, int id) {
		if (isSuccess) {
			// These are independent ifs, so each reply is checked against all three stored ids.
			if (id == detailRequestId) {
				user = JsonParser.parseUser(user, response);
				updateViews();
			}
			if(breakSignRequestId == id){
				// Sets a static flag on SignedFragment before this screen closes.
				SignedFragment.shouldReload = true;
				ToastUtil.showMessage(R.string.break_sign_success);
				closeWithAnimation();
			}
			if (id == inviteRequestId) {
				// Status 2 is set locally rather than reloaded, so updateViews shows the button
				// disabled with the already-invited text.
				user.setInviteStatus(2);
				user.setInviteText("已邀约");
				updateViews();
				ToastUtil.showMessage(R.string.invite_sent_success);
			}
		} else {
			// Any failure, for any request, shows the server's error text taken from the response.
			ToastUtil.showMessage(JsonParser.getErrorMessage(response));
		}
	}

	private void updateViews() {
		nameView.setText(user.name);
		avatarLoader.displayImage(user.url, avatarView);
		// Picks the female or male icon; any other value keeps the drawable set before, which is
		// null on first load.
		if (user.gender.equals("女")) {
			genderDrawable = getResources().getDrawable(R.mipmap.cos_female);
		} else if (user.gender.equals("男")) {
			genderDrawable = getResources().getDrawable(R.mipmap.cos_male);
		}
		nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDrawable, null);
		ageView.setText(user.age);
		// Only statuses 1 and 3 get an enabled, coloured button; in both branches the label comes
		// from the user's invite text.
		if (user.getInviteStatus() == 1 || user.getInviteStatus() == 3) {
			inviteView.setEnabled(true);
			inviteView.setBackgroundResource(R.drawable.button_bg);
			inviteView.setTextColor(ContextCompat.getColor(this, R.color.white));
			inviteView.setText(user.getInviteText());
		} else {
			inviteView.setEnabled(false);
			inviteView.setBackgroundResource(R.drawable.button_gray_bgl);
			inviteView.setTextColor(ContextCompat.getColor(this, R.color.gray));
			inviteView.setText(user.getInviteText());
		}
		mobileView.setText(user.mobile);
		addressView.setText(user.address);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeWithAnimation();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
