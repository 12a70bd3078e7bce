/*
 * Screen, routed as callPhone, that sends a call request carrying the stored user phone, the phone
 * passed in the extras and an abstractId. It reads the user's number from shared preferences and
 * the other details from the intent, then builds a CallPhonePresenter and starts it so the model
 * exists before btnCall asks for a call. The number can be replaced through
 * ModifyAnswerPhoneActivity, whose result overwrites it. On success the presenter calls
 * showCallResult, which locks the button into a waiting state and sets RESULT_OK for the caller.
 */
package com.fentedor.medidoctorcbd.ui.call;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;

import common.wheelview.imageview.CircleImageView;

@Router({"callPhone"})
public class CallPhoneActivity extends BaseActivity implements CallPhoneContract.view {
    private CallPhoneContract.presenter presenter;
    private ImageButton ivLeft;
    private CircleImageView ivPortrait;
    private TextView tvName, tvCallTips, tvPhone, tvModifyPhone;
    private Button btnCall;
    private RelativeLayout rlCallBefore;
    private Bundle bundle;
    // docNumber is the user's own number; mCallName holds the "phone" extra and is sent as
    // memberNumber.
    private String docNumber, mCallName, userName, abstractId, url;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.call_phone_activity;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        ivLeft = (ImageButton) findViewById(R.id.ivLeft);
        ivPortrait = (CircleImageView) findViewById(R.id.ivPortrait);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCallTips = (TextView) findViewById(R.id.tvCallTips);
        btnCall = (Button) findViewById(R.id.btnCall);
        rlCallBefore = (RelativeLayout) findViewById(R.id.rlCallBefore);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvModifyPhone = (TextView) findViewById(R.id.tvModifyPhone);
        tvModifyPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ivLeft.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        tvModifyPhone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when nothing is stored under userPhone.
        docNumber = (String) SharedPrefUtils.readTempData(this, "userPhone", "");
        bundle = getIntent().getExtras();
        // Without extras, tvName and tvPhone keep their layout text, and mCallName, abstractId and
        // url stay null.
        if (bundle != null) {
            mCallName = bundle.getString("phone");
            userName = bundle.getString("username");
            tvName.setText(userName);
            tvPhone.setText(docNumber);
            // abstractId becomes "0" when the extra is absent.
            abstractId = bundle.getString("abstractId", "0");
            url = bundle.getString("url");
        }
        ImageLoaderHelper.displayImage(url, ivPortrait, R.drawable.ic_bg_call_head);
        // Must be started here, because callPhone uses the model that start creates.
        presenter = new CallPhonePresenter(this, this);
        presenter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyTransparent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.btnCall:
                presenter.callPhone(docNumber, mCallName, abstractId);
                break;
            case R.id.tvModifyPhone:
                // A new bundle replaces the one from the extras; only the current number is sent,
                // and request code 1 matches the case in onActivityResult.
                bundle = new Bundle();
                bundle.putString("phone", docNumber);
                gotoActivityReSult(ModifyAnswerPhoneActivity.class, bundle, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that has data updates the number, so backing out of the edit screen
        // keeps the old number.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        docNumber = data.getStringExtra("phone");
                        tvPhone.setText(docNumber);
                    }
                    break;
            }
        }
    }

    @Override
    public void showCallResult() {
        // Disables the button so the request cannot be sent again, then grays it out and shows the
        // waiting text.
        btnCall.setEnabled(false);
        btnCall.setBackgroundResource(R.drawable.btn_bg_common_gray);
        btnCall.setText(R.string.wait_phone);
        btnCall.setTextColor(ContextCompat.getColor(this, R.color.color_B4_4A4A4A));
        rlCallBefore.setVisibility(View.GONE);
        tvCallTips.setText(R.string.call_phone_tip1);
        // Tells the launching activity that the call request succeeded, if this screen was started
        // for a result.
        setResult(RESULT_OK);
    }

    // The presenter is built in initData, so this callback and the other view callbacks below do
    // nothing.
    @Override
    public void setPresenter(CallPhoneContract.presenter presenter) {


    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
