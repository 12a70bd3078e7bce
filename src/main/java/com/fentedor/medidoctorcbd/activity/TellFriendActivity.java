/*
 * Invite-a-friend screen: the share button fills a ShareModel with one localized text for every
 * platform field plus a fixed download link and image, and shows it in a ShareDialog. ShareSDK is
 * initialised in onCreate and stopped in onDestroy, bracketing the activity's life.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.util.ShareDialog;

public class TellFriendActivity extends BaseSwileBackActivity {
    private TextView titleView;
    private ImageButton backButton;
    private Button shareButton;

    private ShareDialog shareHelper;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_friend);
        // Initialised before any dialog can be opened; matched by stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        initView();
    }

    @Override
    protected void initView() {
        // Binds the title bar first; the share button and text are set up after it.
        initData();

        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        // Read once here and reused for every field of each model built in onClick.
        shareText = getString(R.string.share_text);

    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.tell_friend);

        backButton = (ImageButton) findViewById(R.id.navigation_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                closeWithAnimation();
                break;
            case R.id.btn_share:
                // A fresh model and dialog are built on every tap.
                ShareModel model = new ShareModel();
                // The circle, friend, Weixin, QQ and Sina fields all receive the same text; only
                // the URL and site fields differ.
                model.setCircle_text(shareText);
                model.setFriend_text(shareText);
                model.setWeixin_title(shareText);
                model.setQQ_title(shareText);
                model.setQQ_text(shareText);
                model.setQQ_titleUrl("http://203.0.113.5/downloadDoctorAdd.html");
                model.setQQ_site("示例应用");
                model.setQQ_siteUrl("http://203.0.113.5/downloadDoctorAdd.html");
                model.setSina_text(shareText);
                model.setImageUrl("http://203.0.113.5/images/0000/00/00/qj.jpg");
                model.setUrl("http://203.0.113.5/downloadDoctorAdd.html");
                // Built with this activity as its context and the model just filled.
                shareHelper = new ShareDialog(this, model);
                shareHelper.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK started in onCreate, after the superclass teardown.
        ShareSDK.stopSDK(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            // Back uses the animated close instead of default handling and returns false.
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
