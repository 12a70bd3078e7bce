/*
 * Screen for calling a member. It shows the member's name and avatar from the intent extras, plus
 * the doctor's own receiving number, which starts from the presenter and can be replaced through
 * ModifyReceivingCallActivity. Pressing the call button posts the doctor's number, the member's
 * number and abstractId. A successful response, matched by callRequestId, switches the button to a
 * disabled state and hides the number hint. Leaving by either back route always reports RESULT_OK.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 电话呼叫会员
 */
public class CallActivity extends BaseActivity implements RequestCallback {

    private TextView phoneView, statusView, nameView, changeView;
    private RelativeLayout hintLayout;
    private ImageButton backButton;
    private Button callButton;
    private ImageLoader avatarLoader;
    private CircleImageView avatarView;
    private Bundle extras;
    /**
     * memberPhone, userName, abstractId and avatarUrl come only from the launching extras.
     * doctorPhone comes from the presenter and may be replaced by the result of the number-change
     * screen.
     */
    private String userName, memberPhone, abstractId, avatarUrl, doctorPhone;
    private int callRequestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_layout);
        initView();
    }

    @Override
    protected void initView() {
        // presenter is inherited from BaseActivity. The number read from it, not the member's, is
        // what phoneView displays.
        doctorPhone = presenter.getPhone();
        extras = getIntent().getExtras();
        avatarLoader = new ImageLoader(this, R.drawable.sidemenu_avatar_default);
        avatarView = (CircleImageView) findViewById(R.id.call_user_avatar);
        nameView = (TextView) findViewById(R.id.call_user_name);
        phoneView = (TextView) findViewById(R.id.call_user_phone);
        statusView = (TextView) findViewById(R.id.call_user_status);
        hintLayout = (RelativeLayout) findViewById(R.id.call_user_phone_hint_layout);
        changeView = (TextView) findViewById(R.id.call_change_number);
        changeView.setOnClickListener(this);
        changeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 加下划线
        callButton = (Button) findViewById(R.id.call_user_btn);
        callButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.top_layout_back);
        backButton.setOnClickListener(this);
        if (extras != null) {
            memberPhone = extras.getString("phone");
            userName = extras.getString("username");
            nameView.setText(userName);
            phoneView.setText(doctorPhone);
            // A missing "abstractId" extra falls back to "0", so the call request always carries
            // some value.
            abstractId = extras.getString("abstractId", "0");
            avatarUrl = extras.getString("url");
        }
        avatarLoader.displayImage(avatarUrl, avatarView);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout_back:
                // RESULT_OK is reported whether or not a call was placed.
                setResult(Activity.RESULT_OK);
                closeWithAnimation();
                break;
            case R.id.call_change_number:
                // The launch extras have already been copied into fields, so reusing this variable
                // for the outgoing bundle loses nothing later code reads.
                extras = new Bundle();
                extras.putString("phone", doctorPhone);
                // Request code 1 matches the only case handled in onActivityResult.
                openActivityForResult(ModifyReceivingCallActivity.class, extras, 1);
                break;
            case R.id.call_user_btn:
                callDoctor();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled number change keeps the current number.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                // An OK result without data also keeps the current number. Otherwise the new
                // number is shown and used by the next call request.
                if (data != null) {
                    doctorPhone = data.getStringExtra("phone");
                    phoneView.setText(doctorPhone);
                }
                break;
        }
    }

    /**
     * 呼叫会员
     */
    private void callDoctor() {
        // Posts the doctor's number, the member's number and abstractId. The returned id is stored
        // so that onResponse reacts only to this request.
        RequestParams params = new RequestParams();
        params.put("docNumber", doctorPhone);
        params.put("memberNumber", memberPhone);
        params.put("abstractId", abstractId);
        StringBuilder builder = new StringBuilder();
        builder.append("http://m2.clinic.example").append("/doctor/call/");
        callRequestId = HttpManager.getInstance().post(this, builder.toString(), params, true,
                this);
    }

    /**
     * On success only the call request's response changes the screen. Any failure shows the error
     * message parsed from the reason text.
     */
    @Override
    public void onResponse(boolean success, String reason, int type) {
        if (success) {
            if (type == callRequestId) {
                showCallSuccess();
            }
        } else {
            ToastUtil.showMessage(JsonParser.getErrorMessage(reason));
        }
    }

    /**
     * The button is disabled and restyled with the not-enabled background and a new label, which
     * stops the call from being sent again. The number hint is hidden and the status line reports
     * success.
     */
    private void showCallSuccess() {
        callButton.setEnabled(false);
        callButton.setBackgroundResource(R.drawable.button_bg_retangle_noenable);
        callButton.setText(R.string.pick_up);
        callButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        hintLayout.setVisibility(View.GONE);
        statusView.setText(R.string.call_status_success);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session, paired with the start calls in onResume.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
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
            // The back key behaves like the title-bar back button: it sets RESULT_OK, closes with
            // the animation and consumes the event.
            setResult(Activity.RESULT_OK);
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
