/*
 * Shows one referral application and lets the doctor either submit it or refuse it. initView reads
 * serveId, taskId and an optional tracking key from the intent, wires the views and dialogs, then
 * asks presenter6 for the details; getRefrerralApplyDetails stores the reply in referralInfo and
 * fills the screen. Until that reply arrives, referralInfo is null and every navigation tap is
 * ignored. Submitting sends the objective and an optional report through
 * presenter6.confirmReffrerralApply. Refusing goes from the deny dialog through onRefuse to
 * presenter6.acceptRefrerralApply, and both requests are built in the shared params4 map.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.CallActivity;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.health.DocReport;
import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;
import com.fentedor.medidoctorcbd.dialog.ConfirmDialog;
import com.fentedor.medidoctorcbd.dialog.ReferralActionListener;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.mvp.presenter.RefrerralApplyDetailsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.RefrerralApplyDetailsPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.RefrerralApllyView;
import com.fentedor.medidoctorcbd.popup.ObjectListPopup;
import com.fentedor.medidoctorcbd.popup.ObjectiveCallback;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全科申请转诊
 */
public class GeneralRefrerralApplyActivity extends BaseSwileBackActivity
        implements ReferralActionListener, RefrerralApllyView, ObjectiveCallback {

    /**
     * Holds the intent extras during initView, then is replaced by a fresh Bundle for each screen
     * opened from onClick, so after the first such tap it no longer reflects the intent.
     */
    private Bundle extras;
    private String serveId;
    private String taskId;
    /**
     * Optional tracking key from the intent; when present, one event under this key is sent during
     * creation.
     */
    private String dotParam;
    private ScrollView scrollView;

    private TextView titleView;
    /**
     * The back button (R.id.btn_call); its tap closes the page with the animation rather than
     * placing a call.
     */
    private ImageButton ReferralApplyActivity;
    private TextView referralNoView;
    private CircleImageView avatarView;
    private TextView doctorNameView;
    private TextView hospitalView;
    private CircleImageView secondAvatarView;
    private TextView patientNameView;
    private TextView patientGenderView;
    private TextView patientAgeView;
    private TextView patientPhoneView;
    private TextView treatmentTimeView;

    private TextView describeView;
    private RelativeLayout chiefComplaintLayout;
    private RelativeLayout vitalSignsLayout;
    private RelativeLayout symptomLayout;
    private LinearLayout objectiveLayout;
    private TextView objectiveView;
    /**
     * Chooser for the objective text; a pick arrives in onObjectiveSelected and replaces what
     * objectiveView shows.
     */
    private ObjectListPopup objectivePopup;
    private Button denyButton;
    private Button applyButton;
    /**
     * Free-text report, prefilled from the first DocReport title and read back, trimmed, by
     * submitApply.
     */
    private EditText reportEdit;

    private LinearLayout chatLayout;  //问诊布局
    private LinearLayout telLayout;  //电话布局

    private ReferralInfo referralInfo;
    private ImageLoader waitingDialog;
    private ImageLoader refuseDialog;
    /**
     * Collects a refusal reason; its listener is this activity, so the reason arrives in onRefuse.
     */
    private ConfirmDialog denyDialog;
    /**
     * Receives this activity, which implements RefrerralApllyView, when it is built in initView.
     */
    private RefrerralApplyDetailsPresent presenter6;
    /**
     * Shared by apply and refuse. Each clears it first, so neither sends the other's keys (such as
     * "report" or "status" and "refuse").
     */
    private HashMap<String, Object> params4 = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_general_refrerral_apply);
        initView();
    }

    @Override
    protected void initView() {
        // Title and back button first, then the body views; all of them must exist before the
        // details reply can fill them.
        initData();
        initViews();

        objectivePopup = new ObjectListPopup(this);
        objectivePopup.setCallback(this);
        // Without extras, serveId, taskId and dotParam stay null and the details request is made
        // with a null serveId.
        extras = getIntent().getExtras();
        if (extras !=null ) {
            serveId = extras.getString("serveId");
            taskId = extras.getString("taskId");
            dotParam = extras.getString("dotConstantParam");
        }

        denyDialog = new ConfirmDialog(this);
        denyDialog.setListener(this);
        waitingDialog = new ImageLoader(this, 2130903148);
        refuseDialog = new ImageLoader(this, 2130903084);

        presenter6 = new RefrerralApplyDetailsPresentImpl(this, this);
        // params is not declared in this class, so it comes from a superclass; the event is
        // skipped when no tracking key was passed.
        if (!StringUtils.isEmpty(dotParam)) {
            EventTracker.onEvent(this, dotParam, params);
        }
        // Sent last, so every view and the presenter already exist when the reply comes back.
        presenter6.getRefrerralApplyDeyails(serveId);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.referral_apply_info);
        ReferralApplyActivity = (ImageButton) findViewById(R.id.btn_call);
        ReferralApplyActivity.setOnClickListener(this);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_root);
        referralNoView = (TextView) findViewById(R.id.tv_order_num);

        avatarView = (CircleImageView) findViewById(R.id.img_avatar);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);
        secondAvatarView = (CircleImageView) findViewById(R.id.img_avatar_2nd);

        patientNameView = (TextView) findViewById(R.id.tv_patient_name);
        patientGenderView = (TextView) findViewById(R.id.tv_gender);
        patientAgeView = (TextView) findViewById(R.id.tv_age);
        patientPhoneView = (TextView) findViewById(R.id.tv_phone);
        treatmentTimeView = (TextView) findViewById(R.id.tv_treat_time);
        describeView = (TextView) findViewById(R.id.tv_describe);

        // The chat and phone rows both need referralInfo, since they pass the patient's ids and
        // contact details.
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        telLayout = (LinearLayout) findViewById(R.id.ll_tel);
        telLayout.setOnClickListener(this);

        chiefComplaintLayout = (RelativeLayout) findViewById(R.id.rl_chief_complaint);
        chiefComplaintLayout.setOnClickListener(this);
        vitalSignsLayout = (RelativeLayout) findViewById(R.id.rl_temperature);
        vitalSignsLayout.setOnClickListener(this);
        symptomLayout = (RelativeLayout) findViewById(R.id.rl_symptom_description);
        symptomLayout.setOnClickListener(this);
        objectiveLayout = (LinearLayout) findViewById(R.id.ll_inspection);
        objectiveLayout.setOnClickListener(this);
        objectiveView = (TextView) findViewById(R.id.tv_objective);
        reportEdit = (EditText) findViewById(R.id.et_report);
        denyButton = (Button) findViewById(R.id.btn_refuse);
        applyButton = (Button) findViewById(R.id.btn_apply);

        applyButton.setText(R.string.now_apply);
        denyButton.setText(R.string.refuse);
        applyButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
        // Must run after scrollView is found, because the listener is attached to it.
        initScrollListener();
    }

    @Override
    public void onClick(View v) {
        // Every case that opens another screen or the popup first checks referralInfo, so taps
        // made before the details reply, or after a null reply, do nothing.
        switch (v.getId()) {
            case R.id.btn_call:
                closeWithAnimation();
                break;
            case R.id.ll_chat:
                EventTracker.onEvent(this, "clk_gp_order_d_chat_referral", params);
                if (referralInfo != null) {
                    // A new Bundle each time, so keys put in for an earlier screen never reach
                    // this one.
                    extras = new Bundle();
                    extras.putString("memberId",referralInfo.getPatMemberId());
                    extras.putString("abstractId",referralInfo.getAbstractId());
                    openActivity(ChatingActivity.class,extras);
                }
                break;
            case R.id.ll_tel:
                EventTracker.onEvent(this, "clk_gp_order_d_tel_referral", params);
                if (referralInfo != null) {
                    extras = new Bundle();
                    extras.putString("phone", referralInfo.getPatientPhone());
                    extras.putString("username", referralInfo.getPatientName());
                    extras.putString("url", referralInfo.getFromHeadUrl());
                    extras.putString("abstractId", referralInfo.getAbstractId());
                    openActivity(CallActivity.class, extras);
                }
                break;
            case R.id.rl_chief_complaint:
                if (referralInfo != null) {
                    extras = new Bundle();
                    // The three detail pages receive only serveId and load their own data from it.
                    extras.putString("serveId", serveId);
                    openActivity(ChiefComplaintActivity.class, extras);
                }
                break;
            case R.id.rl_symptom_description:
                if (referralInfo != null) {
                    extras = new Bundle();
                    extras.putString("serveId", serveId);
                    openActivity(SymptomDescriptionActivity.class, extras);
                }
                break;
            case R.id.rl_temperature:
                if (referralInfo != null) {
                    extras = new Bundle();
                    extras.putString("serveId", serveId);
                    openActivity(VitalSignsActivity.class, extras);
                }
                break;
            case R.id.ll_inspection:
                if (referralInfo != null) {
                    // The popup is shown first and then given the objective list from the loaded
                    // details.
                    objectivePopup.showAtLocation(objectiveLayout, Gravity.BOTTOM, 0, 0  );
                    objectivePopup.setData(referralInfo.getObjList());
                }
                break;
            case R.id.btn_apply:
                EventTracker.onEvent(this, "clk_gp_order_d_startapplysp_referral", params);
                // submitApply reads the objective and report text as they are at the moment of the
                // tap.
                submitApply();
                break;
            case R.id.btn_refuse:
                EventTracker.onEvent(this, "clk_gp_order_d_deny_referral", params);
                // Refusing takes two steps: the dialog collects a reason and calls onRefuse, which
                // sends the request.
                denyDialog.show();
                break;
        }
    }

    /**
     * 初始化scrollView滑动监听
     */
    private void initScrollListener() {
        // On DOWN and MOVE the parent is told not to intercept, so the gesture stays with the
        // ScrollView; the flag is released only on UP.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the ScrollView's own scrolling.
                return false;
            }
        });
    }


    @Override
    public void getRefrerralApplyDetails(ReferralInfo referralInfo) {
        // Stored even when null; a null reply skips filling, so the labels keep their layout text
        // and the navigation taps stay inert.
        this.referralInfo = referralInfo;
        if (this.referralInfo != null) {
            fillReferralData();
        }
    }

    @Override
    public void acceptRefrerralApply() {
        // the referral page of the doctor picked next (RefrerralWebViewActivity) reads these
        ((DoctorApplication) getApplication()).setServeId(serveId);
        ((DoctorApplication) getApplication()).setTaskId(taskId);
        openActivity(RecommendDoctorListActivity.class);
    }

    @Override
    public void confirmRefrerralApply() {
        // Both static flags are set before the page closes.
        HomeFragment.needRefresh = true;
        RoomFragment.needRefresh = true;
        ToastUtil.showMessage(R.string.success_apply);
        closeWithAnimation();
    }

    private void fillReferralData() {
        // A single try covers every setter, so an exception stops the remaining fields from being
        // filled and is only printed.
        try {
            referralNoView.setText(referralInfo.getReferralNo());

            patientNameView.setText(referralInfo.getPatientName());
            patientGenderView.setText(referralInfo.getPatientGender());
            patientAgeView.setText(referralInfo.getPatientAge());
            patientPhoneView.setText(referralInfo.getPatientPhone());
            treatmentTimeView.setText(referralInfo.getTreatmentTime());
            describeView.setText(referralInfo.getDescribe());
            objectiveView.setText(referralInfo.getObjective());
            // Only the first DocReport is used. Example: the title "fever" is put in the edit box
            // and the cursor is set to 5, the end of the text.
            if (referralInfo.getDocReports() != null && referralInfo.getDocReports().size() >0) {
                String title = referralInfo.getDocReports().get(0).getTitle();
                if (!StringUtils.isEmpty(title)) {
                    reportEdit.setText(title);
                    reportEdit.setSelection(title.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void submitApply() {
        // The objective is whatever objectiveView shows: the loaded value or the last popup pick.
        String objective = objectiveView.getText().toString().trim();
        String inputReport = reportEdit.getText().toString().trim();
        params4.clear();

        // A blank report leaves the key out; otherwise it is sent as the JSON string of a
        // DocReport whose title is the trimmed input, so "  cough " is sent as "cough".
        if (!StringUtils.isEmpty(inputReport)) {
            DocReport report = new DocReport();
            report.setTitle(inputReport);
            //构建docReport
            String report1 = new Gson().toJson(report);//转换成json字符串
            params4.put("report", report1);
        }

        params4.put("serveId", serveId);
        params4.put("objective", objective);
        // The map itself is handed over and keeps these keys until the next clear.
        presenter6.confirmReffrerralApply(params4);
    }

    private void refuseReferral(String content) {
        // The reason becomes the only element of a list inside a new ReferralInfo, and that object
        // is sent as JSON. For example, the reason "full" gives a refuseText list holding the
        // single entry "full".
        ReferralInfo refuseInfo = new ReferralInfo();
        List<String> refuse = new ArrayList<>();
        refuse.add(content);
        refuseInfo.setRefuseText(refuse);
        //构建ReferralInfo json字符串
        String refuseInfoJson = new Gson().toJson(refuseInfo);
        params4.clear();
        params4.put("serveId", serveId);
        params4.put("taskId", taskId);
        // status 0 goes with the refusal, and this request is sent through acceptRefrerralApply,
        // not confirmReffrerralApply.
        params4.put("status", 0);
        params4.put("refuse", refuseInfoJson);
        presenter6.acceptRefrerralApply(params4);

    }

    @Override
    public void onRefuse(String reason) {
        // Called by denyDialog with the reason entered there.
        refuseReferral(reason);
    }

    @Override
    public void onObjectiveSelected(String text) {
        // An empty pick keeps the current objective instead of blanking it.
        if (!StringUtils.isEmpty(text)) {
            objectiveView.setText(text);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing ends here and starts again in onResume under the same tag, so each visible
        // stretch is recorded as one page view.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the closing animation and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
