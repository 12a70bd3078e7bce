/*
 * Screen routed as oldman_service_feedback. It shows a web page from the url and pageTitle extras
 * and exposes WebViewJavaScriptInterface to that page as control. The page reports its status
 * through setFeedBackStatus and answers the finish button through isFinishActivity, and both are
 * applied on the UI thread. The activity ends with RESULT_OK and the latest status in the
 * mFeedBackStatus extra, either when the page confirms finishing or when the left button is
 * pressed.
 */
package com.fentedor.medidoctorcbd.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.utils.ToastUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

@Router("oldman_service_feedback")
public class FeedBackWebActivity extends BaseSwileBackActivity implements OnClickListener, JsInterface {
	protected MyWebView webview;
	private String webViewUrl;
	private String titleStr;
	protected Button btnCommit;
	private Bundle bundle;
	private boolean mIsFinish = false;
	private String mFeedBackStatus;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.service_table_activity;
	}

	@Override
	protected void initTitle() {
		// Missing extras leave the url and the title null; the nav title is still set.
		bundle = getIntent().getExtras();
		if(bundle !=null) {
			webViewUrl = bundle.getString("url"); //跳转地址
			titleStr = bundle.getString("pageTitle");
		}
		titleBar.setNavTitle(titleStr);// 标题
		// The right nav text carries the id R.id.submit and sends its clicks to onClick.
		titleBar.setNavRightText(R.string.finish,R.id.submit,this);
	}

	@Override
	protected void initView() {
		webview = (MyWebView) findViewById(R.id.webview);
		btnCommit = (Button) findViewById(R.id.btnCommit);

	}

	@Override
	protected void initData() {
		// Relies on initView having set webview and initTitle having read webViewUrl, since both
		// are used here.
		webview.addJavascriptInterface(new WebViewJavaScriptInterface(this, this), "control");
		webview.loadUrl(webViewUrl);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit: // 提交
				// Only asks the page to run finish(); the activity closes later, if the page calls
				// isFinish(true) back.
				webview.loadUrl("javascript:finish()");
				break;
			case R.id.left:
				// Tells the page to run back(), then finishes at once with whatever status has
				// been received so far.
				webview.loadUrl("javascript:back()");
				Intent intent = new Intent();
				intent.putExtra("mFeedBackStatus", mFeedBackStatus);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	protected View getTargetView() {
		return null;
	}

	@Override
	public void changTitle(String feedBackStatus) {

	}

	@Override
	public void isFinishActivity(boolean isFinish) {
		// Posted to the UI thread, so the field write, setResult and finish happen there whichever
		// thread the bridge call arrives on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIsFinish = isFinish;
				if (mIsFinish) {
					Intent intent = new Intent();
					intent.putExtra("mFeedBackStatus", mFeedBackStatus);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					// A false flag keeps the screen open and shows a toast asking the user to fill
					// in feedback.
					ToastUtil.showMessage("请填写反馈信息");
				}
			}
		});

	}

	@Override
	public void setFeedBackStatus(String feedBackStatus) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFeedBackStatus = feedBackStatus;

			}
		});
	}
}
