/*
 * Collects a reason for refusing a referral, as typed text or as recorded voice clips, and submits
 * it for the referral whose serveId arrives in the intent extras. The switch button flips
 * inputMode, and updateModeView shows the matching panel and enables submit only when that mode
 * has content: non-empty text, or at least one clip with every clip uploaded. Each recording is
 * added to voiceRecords and uploaded at once; updateVoiceStatus then marks it uploaded or failed
 * by matching its id. submitRefuse serializes either the text or the clip list with Gson and posts
 * it, with a status, to an endpoint chosen by the user's role. Reply templates are fetched at
 * start and cycled into the text box by the template button.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RecordAdapter;
import com.fentedor.medidoctorcbd.adapter.VoiceItemListener;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.RecordEntity;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.KeyboardUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.voice.HoldToTalkTouchListener;
import com.fentedor.medidoctorcbd.voice.RecordStateListener;
import com.fentedor.medidoctorcbd.voice.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefuseReferralActivity extends BaseSwileBackActivity implements VoiceItemListener,
		RecordStateListener {
	private ImageButton backButton;

	private TextView titleView;

	private Button switchModeButton;

	private Bundle extras;

	TextView wordCountView;

	private LinearLayout textPanel;
	private EditText inputText;

	private LinearLayout voiceListPanel;
	private ListView voiceListView;
	private Button holdToTalkButton;
	private HoldToTalkTouchListener holdToTalkListener;

	private RelativeLayout voicePanel;
	private ImageView voiceIcon;
	private TextView voiceStatusText;
	private Drawable[] voiceFrames;

	Button submitButton;

	private TextView templateButton;
	/**
	 * Template texts cycled by showNextTemplate; templateIndex is the next one to show and wraps
	 * to 0 once it passes the end.
	 */
	List<String> templates = new ArrayList<>();
	private int templateIndex;

	private RecordAdapter voiceAdapter;
	/**
	 * Clips in recording order, given to voiceAdapter; status 0 means uploading, 1 failed, 2
	 * uploaded, and submit in voice mode needs every entry at 2.
	 */
	private List<RecordEntity> voiceRecords = new ArrayList<>();

	private final int maxLength = 100;
	/**
	 * Stays 0 until initView sets text mode; updateModeView has no branch for 0.
	 */
	private int inputMode = 0;
	private final int modeText = 1;
	private final int modeVoice = 2;

	private String serveId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refuse_referral);
		initView();
	}

	@Override
	protected void initView() {
		// With no extras serveId stays null and is still sent on submit.
		extras = getIntent().getExtras();
		if (extras != null) {
			serveId = extras.getString("serveId");
		}
		initData();
		initDrawables();

		textPanel = (LinearLayout) findViewById(R.id.text_panel);
		inputText = (EditText) findViewById(R.id.input_text);
		wordCountView = (TextView) findViewById(R.id.word_count);
		templateButton = (TextView) findViewById(R.id.template);
		templateButton.setText(R.string.load_template);
		templateButton.setOnClickListener(this);
		wordCountView.setText("0/100");
		addTextWatcher();

		voiceListPanel = (LinearLayout) findViewById(R.id.voice_list_panel);
		voiceListView = (ListView) findViewById(R.id.voice_list);
		voiceAdapter = new RecordAdapter(this, 0, true);
		voiceAdapter.setData(voiceRecords);
		voiceAdapter.setVoiceItemListener(this);
		voiceListView.setAdapter(voiceAdapter);

		holdToTalkButton = (Button) findViewById(R.id.hold_to_talk);
		voicePanel = (RelativeLayout) findViewById(R.id.voice_panel);
		voiceIcon = (ImageView) findViewById(R.id.voice_icon);
		voiceStatusText = (TextView) findViewById(R.id.voice_status);
		holdToTalkListener = new HoldToTalkTouchListener(this);
		holdToTalkListener.setRecordStateListener(this);
		holdToTalkButton.setOnTouchListener(holdToTalkListener);

		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		// Submit starts disabled; updateModeView and the upload callbacks enable it once the
		// current mode has content.
		submitButton.setBackgroundResource(R.drawable.button_off_no_radius);
		submitButton.setEnabled(false);

		// Text mode is the starting mode; updateModeView must run after all panels and the submit
		// button are looked up, since it touches each of them.
		inputMode = modeText;
		updateModeView();

		loadTemplates();
	}

	@Override
	protected void initData() {
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.refuse_referral);

		switchModeButton = (Button) findViewById(R.id.switch_mode);
		switchModeButton.setOnClickListener(this);
		switchModeButton.setText(R.string.text_input);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;
		case R.id.switch_mode:
			// Any mode other than text switches to voice, and text switches to voice, so repeated
			// presses alternate.
			if (inputMode == modeText) {
				inputMode = modeVoice;
			} else {
				inputMode = modeText;
			}
			updateModeView();
			break;
		case R.id.submit:
			submitRefuse();
			break;
		case R.id.template:
			showNextTemplate();
			break;
		}
	}

	private void updateModeView() {
		switch (inputMode) {
		case modeText:
			textPanel.setVisibility(View.VISIBLE);
			voiceListPanel.setVisibility(View.GONE);
			switchModeButton.setText(R.string.voice_input);
			// In text mode submit depends only on whether the box has at least one character.
			if (inputText.getText().length() > 0) {
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.button_purple_selector);
			} else {
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.button_off_no_radius);
			}
			break;
		case modeVoice:
			// Hides the soft keyboard before the text panel disappears so it does not stay over
			// the voice panel.
			KeyboardUtil.hideKeyboard(this);
			textPanel.setVisibility(View.GONE);
			voiceListPanel.setVisibility(View.VISIBLE);
			switchModeButton.setText(R.string.text_input);
			// Voice mode ignores the text box entirely; the clip list alone decides whether submit
			// is enabled.
			if (allVoicesUploaded()) {
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.button_purple_selector);
			} else {
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.button_off_no_radius);
			}
			break;
		}
	}

	private void addTextWatcher() {
		inputText.addTextChangedListener(new InputTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 1 for request code 0 brings up the confirmation dialog; every other result
		// goes straight to the base class.
		if (requestCode == 0 && resultCode == 1) {
			showConfirmDialog();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showConfirmDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.refuse_submit_tips);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.confirm, new ConfirmClickListener2(this));
		builder.show();
	}

	/**
	 * 
	 * @Description: 显示下一模版
	 */
	private void showNextTemplate() {
		// With no templates loaded the press does nothing. Example with 3 templates and
		// templateIndex 3: the index resets to 0, the label reads (1/3), the first template fills
		// the box with the cursor at its end, and the index becomes 1.
		if (!templates.isEmpty()) {
			if (templateIndex >= templates.size()) {
				templateIndex = 0;
			}
			String hitText = getResources().getString(R.string.load_template) + "("
					+ (templateIndex + 1) + "/" + templates.size() + ")";
			templateButton.setText(hitText);
			inputText.setText(templates.get(templateIndex));
			inputText.setSelection(inputText.getText().toString().length());
			templateIndex++;
		}
	}

	/**
	 * 
	 * @Description: 拒绝提交
	 */
	private void submitRefuse() {
		ReferralInfo refuseInfo = new ReferralInfo();
		// Only the field for the current mode is set, so a draft in the other mode is not sent;
		// text goes as a one-element list.
		switch (inputMode) {
		case modeText:
			List<String> text = new ArrayList<String>();
			text.add(inputText.getText().toString());
			refuseInfo.setRefuseText(text);
			break;
		case modeVoice:
			refuseInfo.setRefuseVoice(voiceRecords);
			break;
		}
		Gson gson = new Gson();
		String refuseJson = gson.toJson(refuseInfo);

		RequestParams params = new RequestParams();
		params.put("serveId", serveId);
		params.put("refuse", refuseJson);
		StringBuilder url = new StringBuilder();
		// Role 1 sends status 0 to the GP confirm endpoint and role 2 sends status 2 to the
		// specialist state endpoint.
		switch (UserRole.getRole()) {
		case 1:
			params.put("status", 0);
			url.append("http://m2.service.example/gpdoc/referral/confirm/");
			break;
		case 2:
			params.put("status", 2);
			url.append("http://m2.service.example/spdoc/referral/state/");
			break;
		}
		HttpManager.getInstance().postWithMessage(this, url.toString(), params, R.string.loading_tips,
				new ReferralSubmitCallback(this));
	}

	@Override
	public void onVoiceRetry(int position) {
		// Retry reuses the existing entry: it goes back to status 0 and is uploaded again without
		// being added a second time.
		if (!voiceRecords.isEmpty()) {
			voiceRecords.get(position).setStatus(0);
			voiceAdapter.notifyDataSetChanged();
			uploadVoice(voiceRecords.get(position), true);
		}
	}

	@Override
	public void onVoiceDelete(int position) {
		if (!voiceRecords.isEmpty()) {
			// Submit state is recomputed after removal; deleting the last clip leaves the list
			// empty, which disables submit.
			voiceRecords.remove(position);
			voiceAdapter.notifyDataSetChanged();
			if (!allVoicesUploaded()) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(R.drawable.button_off_no_radius);
			} else {
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.button_purple_selector);
			}
		}
	}

	@Override
	public void onVoiceRecorded(String filePath, int audioLength) {
		uploadVoice(createVoiceRecord(filePath, audioLength), false);
	}

	@Override
	public void onHoldStateChanged(int state) {
		// State 1 gives the button its pressed-and-recording look with release-to-end text; state
		// 2 restores the idle look; other states change nothing.
		switch (state) {
		case 1:
			holdToTalkButton.setText(R.string.release_to_end);
			holdToTalkButton.setTextColor(ContextCompat.getColor(this, R.color.base_orange));
			holdToTalkButton.setBackgroundResource(R.drawable.button_orange_selector);

			break;
		case 2:
			holdToTalkButton.setText(R.string.hold_to_talk);
			holdToTalkButton.setTextColor(ContextCompat.getColor(this, R.color.item_title));
			holdToTalkButton.setBackgroundResource(R.drawable.button_off_no_radius);
			break;
		}
	}

	private RecordEntity createVoiceRecord(String filePath, int audioLength) {
		RecordEntity record = new RecordEntity();
		record.setLocalityUrl(filePath);
		record.setStatus(0);
		record.setTime(StringUtils.formatDuration(audioLength));
		// User id plus timestamp gives each clip the id that updateVoiceStatus uses to find it
		// again.
		record.setId(CommonUtils.getUserId() + DateUtils.getTimestamp());
		return record;
	}

	private void uploadVoice(RecordEntity record, boolean existInList) {
		// New clips are appended first so they appear while uploading; retries pass true because
		// their entry is already listed.
		if (!existInList) {
			voiceRecords.add(record);
			voiceAdapter.notifyDataSetChanged();
		}
		// The clip now pending at status 0 makes allVoicesUploaded false, so submit turns off
		// during the upload.
		updateVoiceSubmitButton();
		StringBuilder url = new StringBuilder();
		RequestParams params = new RequestParams();
		params.put("suffix", "amr");
		params.put("type", "语音");
		File target = new File(record.getLocalityUrl());
		url.append("http://m2.service.example").append("/upload/streamAmrToMp3/");
		VoiceUploadCallback voiceUploadCallback = new VoiceUploadCallback(this, record);
		int result = HttpManager.getInstance().upload(this, target, params, url.toString(), false,
				voiceUploadCallback);
		// A result of -1 means the upload was not started, so the clip is marked failed at once.
		if (result == -1) {
			updateVoiceStatus(record, false);
		}
	}

	// status 2: uploaded, 1: upload failed
	private void updateVoiceStatus(RecordEntity record, boolean success) {
		// Finds the list entry by id rather than by reference and stops at the first match; the
		// adapter and submit button are refreshed even if no id matches.
		if (!voiceRecords.isEmpty()) {
			int len = voiceRecords.size();
			for (int i = 0; i < len; i++) {
				if (record.getId().equals(voiceRecords.get(i).getId())) {
					if (success) {
						voiceRecords.get(i).setStatus(2);
						voiceRecords.get(i).setUrl(record.getUrl());
					} else {
						voiceRecords.get(i).setStatus(1);
					}

					break;
				}
			}
			voiceAdapter.notifyDataSetChanged();
			updateVoiceSubmitButton();
		}
	}

	private boolean allVoicesUploaded() {
		// An empty list counts as not ready, so voice mode needs at least one clip before submit
		// turns on.
		if (voiceRecords.isEmpty()) {
			return false;
		}
		for (RecordEntity r : voiceRecords) {
			if (r.getStatus() != 2) {
				return false;
			}
		}
		return true;
	}

	private void updateVoiceSubmitButton() {
		// Outside voice mode upload results leave the submit button alone, so a finished upload
		// cannot override the text-mode state.
		if (inputMode != modeVoice) {
			return;
		}
		if (allVoicesUploaded()) {
			submitButton.setBackgroundResource(R.drawable.button_purple_selector);
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.button_off_no_radius);
		}
	}

	private void initDrawables() {
		voiceFrames = new Drawable[] { getResources().getDrawable(R.mipmap.v1),
				getResources().getDrawable(R.mipmap.v2),
				getResources().getDrawable(R.mipmap.v3),
				getResources().getDrawable(R.mipmap.v4),
				getResources().getDrawable(R.mipmap.v5),
				getResources().getDrawable(R.mipmap.v6),
				getResources().getDrawable(R.mipmap.v7),
				getResources().getDrawable(R.mipmap.v8),
				getResources().getDrawable(R.mipmap.v9),
				getResources().getDrawable(R.mipmap.v10),
				getResources().getDrawable(R.mipmap.v11),
				getResources().getDrawable(R.mipmap.v12),
				getResources().getDrawable(R.mipmap.v13),
				getResources().getDrawable(R.mipmap.v14), };

	}

	/**
	 * 
	 * @Description: 拒绝邀约模板
	 */
	private void loadTemplates() {
		RequestParams params = new RequestParams();
		// Role 1 asks for template set 6, any other role for set 7.
		if (UserRole.getRole() == 1) {
			params.put("id", 6);
		} else {
			params.put("id", 7);
		}

		HttpManager.getInstance().get(this, "http://m2.service.example/doctor/gp/referralTemplate/",
				params, true, new TemplateLoadCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		KeyboardUtil.hideKeyboard(this);
		// Leaving the screen stops any recording session still running from the hold-to-talk
		// button.
		if (SessionManager.getInstance().isActive()) {
			SessionManager.getInstance().stop();
		}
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
