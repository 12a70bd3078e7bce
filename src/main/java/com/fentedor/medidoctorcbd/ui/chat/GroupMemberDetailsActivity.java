/*
 * Shows one group member and the actions allowed for that member. initData requests details for
 * "memberId". showMemberDetails fills the doctor or patient panel, then calls setViewType, which
 * sets type and the two buttons from the relationship. Accept asks for a session id;
 * showMemberSessionId then opens ChattingActivity with it. Refuse sends at most one friend
 * request.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.core.BusProvider;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.GroupMemberDetailsBean;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.chat.contract.GroupMemberDetailsContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.GroupMemberDetailsPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.StateButton;

import common.wheelview.imageview.CircleImageView;

/**
 * 查看群成员信息界面
 */
@Router(value = {"chatMemberDetail"})
public class GroupMemberDetailsActivity extends BaseSwileBackActivity implements GroupMemberDetailsContract.view {
    // Two panels, both shown only by showMemberDetails and chosen by the member's usertype.
    private RelativeLayout rlPatient,rlDoctors;
    private Bundle mBundle;
    private String memberId;
    private GroupMemberDetailsContract.presenter mPresenter;
    private com.fentedor.medidoctorcbd.widget.view.CircleImageView ivPatientPortrait;
    private TextView tvPatientName, tvPatientGender, tvPatientAge, tvHospital, tvTitleType,
                        tvDoctorsName;
    private StateButton sbAccept, sbRefused;
    private Button btnDoctorsType;
    private CircleImageView ivDoctorsPortrait;
    // Relationship codes. type stays 0 until details arrive, so until then both buttons do
    // nothing.
    private final int type_1 = 1;
    private final int type_2 = 2;
    private final int type_3 = 3;
    private int type = 0;
    // Set as soon as the first request is sent and never reset, so later taps show a toast instead
    // of sending again.
    private boolean isApply = false;
    // Bean id of the shown member, passed as the second argument of addFriend.
    private String id;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.group_member_details_lyout;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.group_member_details);
    }

    @Override
    protected void initView() {
        rlPatient = findViewById(R.id.rl_patient);
        ivPatientPortrait = findViewById(R.id.iv_patient_portrait);
        tvPatientName = findViewById(R.id.tv_patient_name);
        tvPatientGender = findViewById(R.id.tv_patient_gender);
        tvPatientAge = findViewById(R.id.tv_patient_age);
        rlDoctors = findViewById(R.id.rl_doctors);
        ivDoctorsPortrait = findViewById(R.id.iv_doctors_portrait);
        btnDoctorsType = findViewById(R.id.btn_doctors_type);
        tvDoctorsName = findViewById(R.id.tv_doctors_name);
        tvTitleType = findViewById(R.id.tv_title_type);
        tvHospital = findViewById(R.id.tv_hospital);
        sbAccept = findViewById(R.id.btn_accept);
        sbRefused = findViewById(R.id.btn_refused);
        sbAccept.setOnClickListener(this);
        sbRefused.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // The extras are read without a null check. memberId itself is checked before the request.
        memberId = mBundle.getString("memberId");
        mPresenter = new GroupMemberDetailsPresenter(this, this);
        mPresenter.start();
        if (memberId != null) {
            mPresenter.getMemberDetails(memberId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_accept:
                // Strangers and friends may message. For yourself (3) the button is hidden anyway.
                if (type == type_1 || type == type_2) {
                    // "close chatting" is posted under tag "1035" on BusProvider's bus before the
                    // session id is requested.
                    BusProvider.getDefault().post("1035", "close chatting");
                    mPresenter.getMemberSessionId(memberId);
                }
                break;
            case R.id.btn_refused:
                // 1陌生人，2好友，3自己
                if (type == type_1 && !isApply) {
                    mPresenter.addFriend(memberId, id, getResources().getString(R.string.add_group_details));
                    // The flag is set right after the call, not in addFriendSuccess, so a second
                    // tap before the reply cannot send a duplicate request.
                    isApply = true;
                } else if(isApply){
                   ToastUtil.showMessage(R.string.apply_successed);
                }
                    break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void showMemberDetails(GroupMemberDetailsBean bean) {
        if (bean != null) {
            // Example: "DOCTOR" fills the doctor panel. null or "PATIENT" fills the patient panel.
            // Any other value shows neither panel, but id and the buttons are still set below.
            if (bean.getUsertype() != null && !bean.getUsertype().equals("PATIENT")) {
                if (bean.getUsertype().equals("DOCTOR")) {
                    rlDoctors.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(this, bean.getPortrait(), ivDoctorsPortrait, R.drawable.ic_default_portrait);
                    btnDoctorsType.setText(bean.getDoctorTypeText());
                    // Color.parseColor takes strings such as "#RRGGBB" for the badge background.
                    btnDoctorsType.setBackgroundColor(Color.parseColor(bean.getPortraitBgColor()));
                    tvDoctorsName.setText(bean.getRealname());
                    tvTitleType.setText(bean.getTitleType());
                    tvHospital.setText(bean.getHospitalName());
                }
            } else {
                rlPatient.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(this, bean.getPortrait(), ivPatientPortrait, R.drawable.ic_default_portrait);
                tvPatientName.setText(bean.getRealname());
                tvPatientGender.setText(bean.getGender());
                // Age is shown with the "岁" suffix, e.g. 35 becomes "35岁".
                tvPatientAge.setText(bean.getAge() + "岁");
            }
            // Runs for every non-null bean, whichever panel was shown.
            id = bean.getId();
            setViewType(bean.getRelationShip());
        }
    }


    @Override
    public void showMemberSessionId(String sessionId) {
        // Reuses the incoming extras, still holding memberId, and adds the session id for
        // ChattingActivity. finish() takes this screen off the back stack.
        mBundle.putString("sessionId", sessionId);
        gotoActivity(ChattingActivity.class, mBundle);
        finish();
    }

    @Override
    public void addFriendSuccess() {
        // Shown when the presenter reports success; isApply was already set when the request was
        // sent.
        ToastUtil.showMessage(R.string.apply_success);
    }

    //1陌生人，2好友，3自己
    private void setViewType(String relationShip) {
        // null means stranger: both buttons, "send extra message" and "add buddy". "friends" shows
        // only the message button. "yourself" hides both. Any other string leaves type and the
        // buttons as they were.
        if (relationShip == null) {
            type = type_1;
            sbAccept.setVisibility(View.VISIBLE);
            sbRefused.setVisibility(View.VISIBLE);
            sbAccept.setText(R.string.send_extra_message);
            sbRefused.setText(R.string.add_buddy);
        } else if (relationShip.equals("friends")) {
            type = type_2;
            sbAccept.setVisibility(View.VISIBLE);
            sbRefused.setVisibility(View.GONE);
            sbAccept.setText(R.string.send_message);
        } else if (relationShip.equals("yourself")) {
            type = type_3;
            sbAccept.setVisibility(View.GONE);
            sbRefused.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(GroupMemberDetailsContract.presenter presenter) {

    }


    @Override
    public void showLoading(String msg) {
        // The message is ignored; only the shared loading view is shown.
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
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
