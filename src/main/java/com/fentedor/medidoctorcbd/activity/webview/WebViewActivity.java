/*
 * Shows one web page in a screen with a title bar, a back button and an optional share button.
 * onCreate reads the intent extras into fields and only then builds the views, because the title,
 * share flag and address are used while building them. The back button walks back through the
 * page's own history before closing the screen. The share button packs the title, text, address
 * and icon into a ShareModel for ShareDialog.
 */
package com.fentedor.medidoctorcbd.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.fentedor.medidoctorcbd.util.ShareDialog;

/**
 * Web page of the older screens (terms, team notice, insurance, order and referral pages). Extras:
 * "url" the page, "title" the bar title; with "isShare" true a share button offers the page, using
 * "content" and "icon" for the share text and picture.
 */
public class WebViewActivity extends BaseWebViewActivity {

    private TextView titleView;
    private String url;
    private String title;
    private String content;
    private String icon;
    private boolean isShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null or false, so there is no title, no share button
        // and no page is loaded.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
            content = extras.getString("content");
            icon = extras.getString("icon");
            // A missing "isShare" counts as false.
            isShare = extras.getBoolean("isShare", false);
        }
    }

    @Override
    protected void initView() {
        ImageButton backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_view_title);
        titleView.setText(title == null ? "" : title);
        Button shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setVisibility(isShare ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(this);
        // webView is the inherited field of BaseWebViewActivity; it is set here and read by the
        // back button.
        webView = (MyWebView) findViewById(R.id.my_web_view);
        webView.setProgressbar();
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Example: after following two links, the back button goes back twice inside the
                // page, and the third press closes the screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closeWithAnimation();
                }
                break;
            case R.id.btn_share:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        // The text falls back to the title: with content "" and title "Terms", both friend and QQ
        // text are "Terms".
        String text = content == null || content.isEmpty() ? title : content;
        ShareModel model = new ShareModel();
        model.setWeixin_title(title);
        model.setFriend_text(text);
        model.setCircle_text(title);
        model.setQQ_title(title);
        model.setQQ_text(text);
        model.setQQ_titleUrl(url);
        model.setQQ_siteUrl(url);
        model.setSina_text(title + " " + url);
        model.setUrl(url);
        model.setImageUrl(icon);
        new ShareDialog(this, model).show();
    }
}
