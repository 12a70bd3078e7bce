/*
 * Shows a feedback web page in MyWebView, loading the url and optional title passed as intent
 * extras. Page scripts reach this activity through a WebViewJavaScriptInterface registered as
 * "control", with this activity as its WebCallback. The back and done buttons call the page's
 * back() and finish() functions. Unless back can navigate within the web history, the activity
 * then returns RESULT_OK with feedbackStatus as the "mFeedBackStatus" extra and finishes.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.listener.WebCallback;
import com.fentedor.medidoctorcbd.view.webview.MyWebView;
import com.fentedor.medidoctorcbd.webview.widget.WebViewJavaScriptInterface;

import cz.msebera.android.httpclient.util.TextUtils;

public class FeedBackWebActivity extends BaseWebViewActivity implements View.OnClickListener,WebCallback {
	protected Button doneButton;
	protected TextView titleView;
	protected ImageButton backButton;
	private String url;
	private String title;
	private Bundle extras;
    String feedbackStatus;
    /**
     * Read from the "isHomeGo" extra; stays false when there are no extras.
     */
    boolean isHomeGo = false;//是否从首页进入WebView
	boolean unusedFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_web);			
		initView();
	}

	@Override
	protected void initView() {	
		// initData must run first because titleView is used below to show the passed title.
		initData();
		// Extras may be null; url and title then remain null.
		extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url");
			title = extras.getString("title");
			isHomeGo = extras.getBoolean("isHomeGo");
		}
		webView = (MyWebView) findViewById(R.id.webView);
		// this is passed as both the context and the callback for page scripts.
		webView.addJavascriptInterface(new WebViewJavaScriptInterface(this, this), "control");
		webView.setProgressbar();
		webView.loadUrl(url);
		// The title is replaced only when one was passed, so otherwise the layout's text stays.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.titleView);//标题
		backButton = (ImageButton) findViewById(R.id.backButton);//返回
		doneButton=(Button) findViewById(R.id.doneButton);//完成
		backButton.setOnClickListener(this);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(this);
		doneButton.setText("完成");
	}

	@Override
	public void onClick(View v) {
		// Built before the switch because every path that does not return below ends in the same
		// setResult and finish.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backButton:
			// When the page has history, its own back() handles navigation and the activity stays
			// open. Otherwise control falls through to return the result.
			if (webView.canGoBack()) {
				webView.loadUrl("javascript:back()");
				return;
			}
			break;
		case R.id.doneButton:
			// Asks the page to run its finish() script, then falls through so the activity also
			// closes with a result.
			webView.loadUrl("javascript:finish()");
			break;
		default:
			break;
		}
		// Reached by the done button, by back with no web history, and by any other view.
		intent.putExtra("mFeedBackStatus", feedbackStatus);
		setResult(RESULT_OK,intent);
		finish();
	}


	@Override
	public void setTitleText(final String title) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onUrlChanged(String url) {
		
	}

	@Override
	public void setLoading(final boolean show) {
		// JavaScript interface calls arrive off the UI thread, so the button change is posted to
		// the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The done button is hidden while the page reports loading and shown again
				// afterwards.
				if (show) {
					doneButton.setVisibility(View.GONE);
				} else {
					doneButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
