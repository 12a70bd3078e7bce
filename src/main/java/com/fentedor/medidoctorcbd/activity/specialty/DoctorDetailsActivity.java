/*
 * Shows a doctor's profile with phone and chat shortcuts, and shows or hides its action buttons
 * according to the entry type passed in the intent. initView reads doctorId and type, binds the
 * views, asks the presenter to load the doctor and registers a receiver for a sign-success
 * broadcast, which onDestroy unregisters. onDoctorLoaded stores the doctor and binds it to the
 * views. The click handler reads that stored doctor, so the phone and chat shortcuts do nothing
 * until it has loaded. Type 6 shows the team-notice and action buttons, while type 7 hides both
 * and logs a view event when the page starts.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.CallActivity;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.activity.general.ApplyCollaborateActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.adapter.SpecialtyTagAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyEntity;
import com.fentedor.medidoctorcbd.helper.DoctorSignHelper;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorDetailsPresenter;
import com.fentedor.medidoctorcbd.mvp.presenter.impl.DoctorDetailsPresenterImpl;
import com.fentedor.medidoctorcbd.mvp.view.DoctorDetailsView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.view.CircleImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailsActivity extends BaseSwileBackActivity implements DoctorDetailsView {

    /**
     * Entry mode read from the intent, and 0 when absent. bindDoctor reacts only to 6 and 7.
     */
    private int type;
    String doctorId;
    private Bundle extras;

    private DoctorSignHelper signHelper;
    private SignSuccessReceiver signSuccessReceiver;

    private DoctorBean doctor;

    private TextView titleView;// 顶部标题
    private ImageLoader imageLoader; // 图片加载控件
    private ImageButton backButton; // 返回按钮

    private CircleImageView avatarView; // 头像
    private ImageView onlineIcon; // 在线状态图标

    private TextView nameView; // 姓名
    private TextView titleTypeView; // 职称
    private TextView hospitalView; // 所属医院
    private TextView departmentView; // 科室
    private TextView proTimeView; // 执业时间
    private TextView descriptionView; // 医生个人描述

    private TagFlowLayout tagLayout; // 擅长特征
    private SpecialtyTagAdapter tagAdapter;

    private Button actionButton; // 签约或者申请合作

    private Button collaborateButton; // 组队须知

    private TextView chatTextView; // 图文咨询文本

    private LinearLayout phoneLayout; // 电话

    private LinearLayout chatLayout; // 聊天快捷入口

    private LinearLayout signedTagLayout; // 签约标签

    private TextView phoneTextView; // 电话文本

    DoctorDetailsPresenter presenter;
    /**
     * The phone shortcut's top drawable, chosen in bindDoctor from the doctor's online state.
     */
    private Drawable statusIcon;
    /**
     * Backing list of tagAdapter. It is refilled in place, so the adapter sees the new tags after
     * refresh.
     */
    private List<SpecialtyEntity> specialties = new ArrayList<>(); // 医生擅长特征

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        extras = getIntent().getExtras();
        if (extras != null) {
            doctorId = extras.getString("doctorId");
            type = extras.getInt("type");
        }
        imageLoader = new ImageLoader(this, R.mipmap.umeng_socialize_default_avatar);
        // 擅长特征标签布局
        tagLayout = (TagFlowLayout) findViewById(R.id.strong_feature);
        tagAdapter = new SpecialtyTagAdapter(this, specialties);
        tagLayout.setAdapter(tagAdapter);
        avatarView = (CircleImageView) findViewById(R.id.doctor_icon);
        onlineIcon = (ImageView) findViewById(R.id.status_icon);
        nameView = (TextView) findViewById(R.id.name);
        titleTypeView = (TextView) findViewById(R.id.title_type);
        hospitalView = (TextView) findViewById(R.id.hospital);
        departmentView = (TextView) findViewById(R.id.department);
        proTimeView = (TextView) findViewById(R.id.pro_time);
        descriptionView = (TextView) findViewById(R.id.description);
        actionButton = (Button) findViewById(R.id.action_btn);
        actionButton.setOnClickListener(this);
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        chatLayout.setOnClickListener(this);
        chatTextView = (TextView) findViewById(R.id.chat_text);

        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTextView = (TextView) findViewById(R.id.phone_text);
        signedTagLayout = (LinearLayout) findViewById(R.id.signed_tag);
        presenter = new DoctorDetailsPresenterImpl(this, this);
        // The loaded doctor arrives in onDoctorLoaded.
        presenter.loadDoctor(doctorId);
        signHelper = new DoctorSignHelper(this);

        // 注册签约成功广播接收者
        signSuccessReceiver = new SignSuccessReceiver(this);
        // Registered for a single action. onDestroy unregisters this same receiver instance, so
        // these two calls must stay paired.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.fentedor.doctor.sign.success");
        registerReceiver(signSuccessReceiver, intentFilter);

        // The event is logged once per page creation, labelled with doctorId plus a suffix.
        if (type == 7) {
            EventTracker.onEvent(this, "dis_sp_docteam_mygp_gp", doctorId + "_d", params);
        }
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_bar);
        titleView.setText(R.string.doctor_details);

        collaborateButton = (Button) findViewById(R.id.submit_btn);
        collaborateButton.setOnClickListener(this);
        collaborateButton.setText(R.string.action_team_know);
        // Hidden by default, and bindDoctor shows it only for type 6.
        collaborateButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_btn:
                closeWithAnimation();
                break;
            // Opens a fixed notice page in the web view with sharing turned off.
            case R.id.submit_btn:
                extras = new Bundle();
                extras.putString("title", "组队须知");
                extras.putBoolean("isShare", false);
                extras.putString("url", "http://m.health-portal.example/h5/ptm/teamwork.html");
                openActivity(WebViewActivity.class, extras);
                break;
            // 电话咨询
            case R.id.phone_layout:
                // The call page needs the loaded doctor's username, name and portrait, so clicks
                // before loading are ignored. bindDoctor also disables this layout when the doctor
                // is offline.
                if (doctor == null)
                    break;
                EventTracker.onEvent(this, "clk_sp_gp", doctorId + "_d_telconsult", params);
                extras = new Bundle();
                extras.putString("phone", doctor.getUsername());
                extras.putString("username", doctor.getRealname());
                extras.putString("url", doctor.getPortrait());
                openActivity(CallActivity.class, extras);

                break;
            case R.id.chat_layout: // 聊天咨询
                // The event is logged before the doctor check, so it is counted even when no chat
                // opens.
                EventTracker.onEvent(this, "clk_sp_gp", doctorId + "_d_chatconsult", params);
                extras = new Bundle();
                extras.putString("abstractId", "0");
                if (doctor == null || doctor.getMemberId() == null)
                    break;
                extras.putString("memberId", doctor.getMemberId());
                openActivity(ChatingActivity.class, extras);
                break;
            // 签约或者申请合作按钮
            case R.id.action_btn:
                // Adds signedDoctorId to whatever bundle extras currently holds, so keys from the
                // intent or from earlier clicks are passed on too.
                extras.putString("signedDoctorId", doctorId);
                openActivity(ApplyCollaborateActivity.class, extras);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDoctorLoaded(DoctorBean doctor) {
        // A null doctor is still stored, which leaves the views unchanged and keeps the phone and
        // chat clicks inactive.
        this.doctor = doctor;
        if (doctor != null) {
            bindDoctor(doctor);
        }
    }

    private void bindDoctor(DoctorBean doctor) {
        // 显示头像
        imageLoader.displayImage(doctor.getPortrait(), avatarView);
        // Status 2 marks a signed doctor: the signed tag is shown here, and for type 6 the action
        // button is hidden.
        if (doctor.getSignStatus() == 2) {
            signedTagLayout.setVisibility(View.VISIBLE);
        } else {
            signedTagLayout.setVisibility(View.GONE);
        }

        // Online state decides the phone shortcut's icon, its text colour and whether the layout
        // accepts clicks.
        if (doctor.isInService()) { // 如果医生在线
            onlineIcon.setImageResource(R.mipmap.medidoctor_doctor_online_tag);
            statusIcon = getResources().getDrawable(R.mipmap.ic_phone_enter_turbo);
            phoneTextView.setTextColor(ContextCompat.getColor(this, R.color.black_text_color));
            phoneLayout.setEnabled(true);
        } else { // 医生离线
            onlineIcon.setImageResource(R.mipmap.medidoctor_doctor_offline_tag);
            statusIcon = getResources().getDrawable(R.mipmap.ic_phone_enter);
            phoneTextView.setTextColor(ContextCompat.getColor(this, R.color.dark_gray_text_color));
            phoneLayout.setEnabled(false);
        }
        phoneTextView.setCompoundDrawablesWithIntrinsicBounds(null, statusIcon, null, null);
        nameView.setText(doctor.getRealname());
        titleTypeView.setText(doctor.getTitleType());
        hospitalView.setText(doctor.getHospitalName());
        // Department is optional, and without it the view keeps its current text.
        if (doctor.getDepartment() != null) {
            departmentView.setText(doctor.getDepartment().getName());
        }
        proTimeView.setText(doctor.getProTime());
        // 显示擅长特征
        if (doctor.getSpecialty() != null && !doctor.getSpecialty().isEmpty()) {
            specialties.clear();
            specialties.addAll(doctor.getSpecialty());
            tagAdapter.refresh();
        }
        if (!StringUtils.isEmpty(doctor.getDescription())) {
            SpannableString description = new SpannableString(doctor.getDescription());
            // Up to the first three characters get text_color and the rest dark gray. Example:
            // "Cardiology" splits at 3 into "Car" and "diology", while "Hi" gives split 2 and an
            // empty second span.
            int split = Math.min(3, doctor.getDescription().length());
            description.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color)), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dark_gray_text_color)), split, doctor.getDescription().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setText(description);
        }
        // For type 6 the action button shows the server's text. It is hidden once signed (status
        // 2), enabled only at status 0, and shown but disabled for any other status. Type 7 hides
        // both buttons. Other types keep the initial state, in which the team-notice button is
        // hidden.
        switch (type) {
            case 6:
                collaborateButton.setVisibility(View.VISIBLE);
                actionButton.setText(doctor.getButtonText());
                if (doctor.getSignStatus() == 2) { // 已签名状态
                    actionButton.setVisibility(View.GONE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    if (doctor.getSignStatus() == 0) { // 等待签名状态
                        actionButton.setEnabled(true);
                    } else {
                        actionButton.setEnabled(false);
                    }
                }
                break;
            case 7:
                collaborateButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(signSuccessReceiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd pairs with onPageStart in onResume, using the same tag.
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
        // The back key is consumed, so the animated close replaces the default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
