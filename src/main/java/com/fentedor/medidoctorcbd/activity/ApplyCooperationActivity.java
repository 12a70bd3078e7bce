/*
 * Shows a web page whose address comes from the "url" intent extra, under a title bar with a back
 * button. A call button opens the phone dialer on the hotline number taken from resources. Views
 * are bound in initView, which onCreate runs once after setting the layout.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.view.webview.MyWebView;

/**
 * 申请合作
 */
public class ApplyCooperationActivity extends BaseWebViewActivity {
    //<editor-fold desc="field">
    private ImageButton backButton;
    private TextView titleView;
    private Button callButton;
    private String url;
    private Bundle extras;
    //</editor-fold>

    //<editor-fold desc="life">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cooperation);
        initView();
    }

    @Override
    protected void initView() {
        initTitleBar();
        //获取参数
        extras = getIntent().getExtras();
        // Without extras, url stays null and is passed to loadUrl as it is.
        if (extras != null) {
            url = extras.getString("url");
        }
        callButton = (Button) findViewById(R.id.bt_apply_cooperation_call);
        callButton.setOnClickListener(this);
        loadWebPage();
    }

    @Override
    protected void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.ib_bar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_apply_cooperation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_bar_back:
                closeWithAnimation();
                break;
            case R.id.bt_apply_cooperation_call:
                String phone = getResources().getString(R.string.label_hot_line_phone);
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call, so no call permission is needed.
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载web页面
     */
    private void loadWebPage() {
        // webView is inherited from BaseWebViewActivity and is assigned here, just before the page
        // loads.
        webView = (MyWebView) findViewById(R.id.wv_apply_cooperation_container);
        webView.loadUrl(url);
    }
    //</editor-fold>


}
