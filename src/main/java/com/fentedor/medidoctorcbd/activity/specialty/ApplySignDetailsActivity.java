/*
 * Shows one doctor's sign-up application and lets the user accept it or request a consultation.
 * initView reads doctorId and applyId from the intent and asks the presenter for the details.
 * getSignApplyDetails fills in the header, chooses which status views to show from signStatus, and
 * shows either a refusal text or a list of refusal voice clips. The sign button sets signFlag and
 * sends acceptSign, and onSuccess uses that flag to choose between opening a chat with the doctor
 * and simply closing. An OK result from the consultation screen reloads the details with the same
 * ids.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.activity.general.ApplyCollaborateActivity;
import com.fentedor.medidoctorcbd.adapter.RefuseReferralVoiceListAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import common.audio.MediaPlayTools;
import com.fentedor.medidoctorcbd.mvp.presenter.SignApplyPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SignApplyPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SignApplyView;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplySignDetailsActivity extends BaseSwileBackActivity implements SignApplyView {

    private RefuseReferralVoiceListAdapter refuseAdapter;
    private Bundle extras;
    private TextView titleView;// 顶部标题
    private ImageLoader imageLoader; // 图片加载控件
    private ImageButton backButton; // 返回按钮

    private CircleImageView avatarView; // 头像
    private ImageView onlineIcon; // 在线状态图标

    private TextView nameView; // 姓名
    private TextView titleTypeView; // 职称
    private TextView hospitalView; // 所属医院
    private TextView signDescView; // 签约描述
    private LinearLayout pendingLayout; // 待签名图标和状态
    private LinearLayout signedLayout; // 已拒绝图标和状态
    private LinearLayout doctorLayout; // 医生信息布局

    private ImageView statusIcon; // 申请状态图标

    private TextView refuseTextView; // 拒绝文本
    private CustomListView refuseVoiceList; // 拒绝语音列表
    private Button signButton; // 签约按钮
    private Button collaborateButton; // 会诊按钮
    private SignApplyPresent presenter;
    private String applyId;
    private DoctorBean doctor;
    private String doctorId;
    /**
     * This list is handed to refuseAdapter and refilled in place on every details response.
     */
    private List<RecordBean> voiceRecords = new ArrayList<>(); // 语音记录

    // 网络请求参数
    private HashMap<String, Object> requestParams = new HashMap<>();

    /**
     * Only the sign button sets this, and it is never reset, so every later onSuccess takes the
     * chat branch.
     */
    private int signFlag;// 1 为签约

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sign_details);
        initView();
    }

    @Override
    protected void initView() {
        // Ids are read before requestParams is filled. Without extras both ids stay null and are
        // still sent.
        initData();
        extras = getIntent().getExtras();
        if (extras != null) {
            doctorId = extras.getString("doctorId");
            applyId = extras.getString("applyId");
        }
        imageLoader = new ImageLoader(this, R.mipmap.umeng_socialize_default_avatar);
        avatarView = (CircleImageView) findViewById(R.id.doctor_icon);
        onlineIcon = (ImageView) findViewById(R.id.status_icon);
        nameView = (TextView) findViewById(R.id.name);
        titleTypeView = (TextView) findViewById(R.id.title_type);
        pendingLayout = (LinearLayout) findViewById(R.id.pending_status_layout);
        hospitalView = (TextView) findViewById(R.id.hospital);
        signDescView = (TextView) findViewById(R.id.sign_desc);
        signButton = (Button) findViewById(R.id.sign_btn);
        signButton.setOnClickListener(this);
        collaborateButton = (Button) findViewById(R.id.apply_btn);
        collaborateButton.setOnClickListener(this);
        doctorLayout = (LinearLayout) findViewById(R.id.doctor_layout);
        doctorLayout.setOnClickListener(this);

        signedLayout = (LinearLayout) findViewById(R.id.refuse_layout);
        refuseTextView = (TextView) findViewById(R.id.refuse_text);
        refuseVoiceList = (CustomListView) findViewById(R.id.refuse_voice_list);
        statusIcon = (ImageView) findViewById(R.id.apply_status_icon);

        // The presenter answers through getSignApplyDetails and onSuccess on this activity.
        presenter = new SignApplyPresentImpl(this, this);
        requestParams.put("doctorId", doctorId);
        requestParams.put("applyId", applyId);
        presenter.getSignApplyDetails(requestParams);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.title_bar);
        titleView.setText(R.string.sign_doctor_details);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_btn:
                closeWithAnimation();
                break;
            // 签约按钮
            case R.id.sign_btn:
                signFlag = 1;
                // The shared params are cleared to drop doctorId and applyId before the accept
                // request, which carries only the signing doctor's id and status 1.
                requestParams.clear();
                requestParams.put("signedDoctorId", doctorId);
                requestParams.put("status", 1);
                presenter.acceptSign(requestParams);
                break;
            // 查看医生详情
            case R.id.doctor_layout:
                // A new Bundle replaces the one held in extras, carrying doctorId and type 7 to
                // the detail page.
                extras = new Bundle();
                extras.putString("doctorId", doctorId);
                extras.putInt("type", 7);
                openActivity(DoctorDetailsActivity.class, extras);
                break;
            // 申请会诊按钮
            case R.id.apply_btn:
                extras = new Bundle();
                extras.putString("signedDoctorId", doctorId);
                extras.putString("title", getResources().getString(R.string.title_apply_consult_title));
                // Request code 1 is what onActivityResult matches to reload the details.
                openActivityForResult(ApplyCollaborateActivity.class, extras, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads, and a cancel leaves the screen as it is. The params are
        // rebuilt because the sign button may have cleared them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestParams.clear();
                    requestParams.put("doctorId", doctorId);
                    requestParams.put("applyId", applyId);
                    presenter.getSignApplyDetails(requestParams);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getSignApplyDetails(DoctorBean doctor) {
        // The doctor is stored even when null, and onSuccess checks it before opening a chat.
        this.doctor = doctor;
        if (doctor != null) {
            // 显示头像
            imageLoader.displayImage(doctor.getPortrait(), avatarView);
            if (doctor.isInService()) { // 如果医生在线
                onlineIcon.setImageResource(R.mipmap.medidoctor_doctor_online_tag);
            } else { // 医生离线
                onlineIcon.setImageResource(R.mipmap.medidoctor_doctor_offline_tag);
            }
            nameView.setText(doctor.getRealname());
            titleTypeView.setText(doctor.getTitleType());
            hospitalView.setText(doctor.getHospitalName());
            // 显示签约描述
            signDescView.setText(doctor.getSignDesc());
            // All three status views are hidden first, so a reload never keeps views left from an
            // earlier status. Then at most one case turns some of them back on. Status 1 shows
            // only the dealing icon, status 2 shows the icon and the refuse layout, and any other
            // value leaves all three hidden.
            statusIcon.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
            signedLayout.setVisibility(View.GONE);
            switch (doctor.getSignStatus()) {
                // 等待签名状态
                case 0:
                    pendingLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.intent_status_dealing);
                    break;
                // 已签名
                case 2:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.ic_mianti);
                    signedLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // For a doctor type other than 1, the pending layout is hidden again even when the
            // status is 0.
            if (doctor.getDoctorType() == 1) {
                refuseAdapter = new RefuseReferralVoiceListAdapter(this, voiceRecords);
            } else {
                refuseAdapter = new RefuseReferralVoiceListAdapter(this, voiceRecords);
                pendingLayout.setVisibility(View.GONE);
            }
            // 如果有拒绝文字
            if (doctor.getRefuseText() != null && doctor.getRefuseText().size() > 0) {
                refuseTextView.setText((CharSequence) doctor.getRefuseText().get(0));
                refuseVoiceList.setVisibility(View.GONE);
                refuseTextView.setVisibility(View.VISIBLE);
            }

            // 如果有拒绝语音信息
            else if (doctor.getRefuseVoice() != null) {
                voiceRecords.clear();
                voiceRecords.addAll(doctor.getRefuseVoice());
                if (!voiceRecords.isEmpty()) {
                    for (int i = 0; i < voiceRecords.size(); i++) {
                        // Each clip's local url is overwritten before the clips reach the adapter.
                        voiceRecords.get(i).setLocalityUrl("");
                    }
                }

                // The adapter's data is replaced first and the adapter is then set on the list
                // again on every response that has voice data.
                refuseAdapter.replaceAll(voiceRecords);
                refuseVoiceList.setAdapter(refuseAdapter);
                refuseVoiceList.setVisibility(View.VISIBLE);
                refuseTextView.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Success reports from both acceptSign and the other presenter calls arrive here, and signFlag
     * tells them apart. After a sign with a loaded doctor, a chat keyed by the doctor's memberId
     * and abstractId "0" opens and this page finishes without the close animation. If the doctor
     * is null, nothing happens.
     */
    @Override
    public void onSuccess() {
        // 申请签约
        if (signFlag == 1) {
            if (doctor != null) {
                ToastUtil.showMessage(R.string.apply_sign_success);
                extras = new Bundle();
                extras.putString("memberId", doctor.getMemberId());
                extras.putString("abstractId", "0");
                openActivity(ChatingActivity.class, extras);
                finish(); // 申请成功，跳转到和医生的聊天页面后结束页面
            }
        }
        else {
            closeWithAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        // Audio still playing on the shared player is stopped, so it does not continue after the
        // page leaves the foreground.
        if (MediaPlayTools.getInstance().isPlaying()) {
            MediaPlayTools.getInstance().stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the animated close replaces the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
