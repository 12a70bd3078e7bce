/*
 * Edits a free-text self description and returns it to the caller. The starting text comes from
 * the "data" extra and is then replaced by the "description" extra when that one is non-empty. A
 * counter shows the length out of 200. The finish button starts disabled, and the text watcher
 * enables it only while the field is non-empty. On click, the trimmed text goes back under "data"
 * with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;

/**
 * 个人描述
 */
public class DescriptionActivity extends BaseSwileBackActivity {

	private TextView titleView;
	private ImageButton backButton;
	Button confirmButton;
	EditText editText;
	private Bundle extras;
	private Intent resultIntent;
	boolean textChanged;
	int textLength = 0;
	TextView countView;
	String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		extras = getIntent().getExtras();
		if (null != extras) {
			// Defaults to an empty string when the key is absent.
			description = extras.getString("data", "");
		}
		countView = (TextView) findViewById(R.id.count);
		editText = (EditText) findViewById(R.id.edittext);

		if (StringUtils.isEmpty(description)) {
			countView.setText("0/200");
		} else {
			editText.setText(description);
			// For "abc" the counter reads 3/200 and the cursor sits after the last character.
			countView.setText(description.length() + "/200");
			editText.setSelection(description.length());
		}
		// A non-empty "description" extra overrides the text taken from "data"; an empty or absent
		// one keeps that text.
		description = getIntent().getStringExtra("description");
		if (!StringUtils.isEmpty(description)) {
			editText.setText(description);
			if (description.length() > 0) {
				editText.setSelection(description.length());
				textLength = description.length();
				countView.setText(textLength + "/200");	
			}
		}
		// The watcher is added after the prefill, so prefilled text alone leaves the finish button
		// disabled until the user edits.
		addTextWatcher();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.self_description);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_title_right);
		confirmButton.setText(R.string.finish);
		confirmButton.setTextColor(ContextCompat.getColor(this, R.color.grey3));
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			closeWithAnimation();
			break;
		case R.id.btn_title_right:
			extras = new Bundle();
			resultIntent = new Intent();
			// Trimmed, so leading and trailing spaces are not returned.
			extras.putString("data", editText.getText().toString().trim());
			resultIntent.putExtras(extras);
			setResult(RESULT_OK, resultIntent);
			closeWithAnimation();
			break;
		default:
			break;
		}
	}

	private void addTextWatcher() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s holds the whole new text, so its length is the full count rather than the size
				// of this edit.
				textLength = s.length();
				countView.setText(textLength + "/200");
				if (textLength > 0) {
					confirmButton.setTextColor(ContextCompat.getColor(DescriptionActivity.this, R.color.colorAccent));
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setTextColor(ContextCompat.getColor(DescriptionActivity.this, R.color.grey3));
					confirmButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// Hides the soft keyboard whenever the screen pauses, including when it closes.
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
