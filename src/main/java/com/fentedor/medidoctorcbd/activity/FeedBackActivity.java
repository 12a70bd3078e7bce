/*
 * Collects a free-text feedback message, shows a live character count as "n/500", and posts the
 * trimmed text to the server's suggestion endpoint through HttpManager. onCreate sets the layout
 * and calls initView, which runs initData first to set up the title bar and submit button, then
 * binds the input and counter. The id HttpManager returns is kept in requestId so that
 * onRequestResult shows the success dialog only for that request. A failed result of any kind
 * shows the error message parsed from the JSON. Analytics page tracking starts in onResume and
 * ends in onPause.
 */
package com.fentedor.medidoctorcbd.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.util.KeyboardUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseSwileBackActivity implements RequestCallback {
	/**
	 * Id returned by the latest submit call; onRequestResult opens the success dialog only when a
	 * callback carries this id.
	 */
	private int requestId;
	private TextView titleView;
	private ImageButton backButton;
	private Button submitButton;
	private EditText feedbackInput;
	TextView countView;
	/**
	 * Trimmed text captured at the moment submit is pressed, not while typing.
	 */
	private String feedbackContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	@Override
	protected void initView() {
		// initData runs first so the title bar and submit button are bound before the input and
		// its watcher.
		initData();
		feedbackInput = (EditText) findViewById(R.id.feedback_input);//意见输入框
		countView = (TextView) findViewById(R.id.tv_count);
		// Starting value for an empty box; the watcher replaces it on the first edit.
		countView.setText("0"+"/"+"500");
		addInputWatcher();//输入框监听事件设置
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(R.string.feedback);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		//提交按钮
		submitButton = (Button) findViewById(R.id.doneButton);
		submitButton.setText(R.string.submit);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton://返回
			closeWithAnimation();
			break;
		case R.id.doneButton://提交
			submitFeedback();
			break;
		default:
			break;
		}
	}
	private void addInputWatcher() {
		feedbackInput.addTextChangedListener(new TextWatcher() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s is the whole text after the edit, so 12 typed characters show "12/500". The
				// length is untrimmed, so spaces count.
				String contentLength = String.format("%d/%d",s.length(),500);
				countView.setText(contentLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * 发送意见反馈
	 */
	private void submitFeedback() {
		// Trimming makes whitespace-only input count as empty, so it shows the tip and sends no
		// request.
		feedbackContent = feedbackInput.getText().toString().trim();
		if (StringUtils.isEmpty(feedbackContent)) {
			ToastUtil.show(R.string.tip_feedback_1);
			return ;
		}

		StringBuilder url = new StringBuilder();
		url.append("http://m2.clinic.example").append("/doctor/appsuggest/");
		
		RequestParams params = new RequestParams();
		params.put("content", feedbackContent);
		
		// The string resource is the loading text shown while the request runs. The returned id is
		// matched later in onRequestResult.
		requestId = HttpManager.getInstance().requestWithLoadingText(this, url.toString(), 
				params, R.string.http_feedback, this);
	}

	@Override
	public void onRequestResult(boolean success, String resultJson, int callBackId) {
		// Failure is checked before the id, so an error from any request shows its server message.
		if (!success) {
			ToastUtil.showMessage(JsonParser.getErrorMessage(resultJson));
			return;
		}
		
		if (callBackId == requestId) {
			showSuccessDialog();
		}
	}
	
	private void showSuccessDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setSingleButton(true);
		builder.setMessage(R.string.tips);
		// With cancel and outside-touch both off, the button is the only way out, and it also
		// finishes the activity.
		builder.setCancelable(false);
		builder.setCanceledOnTouchOutside(false);
		builder.setPositiveButton(R.string.submit_success,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// Hides the soft keyboard when the screen loses focus, so it does not stay open over the
		// next screen.
		KeyboardUtil.hideKeyboard(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeWithAnimation instead of the default handling; other keys go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
