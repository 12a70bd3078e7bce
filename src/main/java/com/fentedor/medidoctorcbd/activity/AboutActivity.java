/*
 * Shows a static about page whose header block takes a third of the screen height and whose body
 * text comes from the about_content string resource after StringUtils.ToDBC. The title and back
 * button are set in initData, which initView calls first. The back button and the hardware back
 * key both leave through closeWithAnimation. Analytics page events bracket resume and pause.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;

public class AboutActivity extends BaseSwileBackActivity{
    private ImageButton backButton;
    private LinearLayout headerLayout;
    private TextView contentText;
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }
    @Override
    protected void initView() {
        // initData runs first, so the title text and the back listener exist before the header is
        // resized.
        initData();
        screenHeight = ScreenUtils.getScreenHeight(this);
        headerLayout = (LinearLayout) findViewById(R.id.llyTitle);
        // The height uses integer division, so a 1920 px screen gives a 640 px header, and so does
        // a 1921 px screen.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                screenHeight / 3);
        headerLayout.setLayoutParams(param);

        contentText = (TextView) findViewById(R.id.txtContent);
        String content = this.getResources().getString(R.string.about_content);
        // The resource text is converted by StringUtils.ToDBC before display rather than being
        // shown as stored.
        contentText.setText(StringUtils.ToDBC(content));
    }
    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(this.getResources().getString(R.string.about));
        backButton = (ImageButton) findViewById(R.id.btnBack);
        // The activity itself is the listener, so taps arrive in onClick and are told apart by
        // view id.
        backButton.setOnClickListener(this);
    }

    /**
     * 返回键
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                closeWithAnimation();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // This mirrors onResume, so each call made on resume has its
        // counterpart on pause.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // tag comes from the base class, and onPause passes the same value to onPageEnd so start
        // and end events match.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key closes with the animation and is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
