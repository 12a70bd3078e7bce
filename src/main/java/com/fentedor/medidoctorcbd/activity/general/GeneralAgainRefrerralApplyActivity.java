/*
 * Shows the details of a referral, loaded by serveId through RefrerralApplyDetailsPresentImpl, and
 * lets the general practitioner either submit a report or refuse. Deny opens ConfirmDialog, whose
 * reason comes back through onRefuse and is sent with status 0. When the presenter then calls
 * acceptRefrerralApply, serveId and taskId are stored on the application and the recommended
 * doctor list opens. Commit sends the objective text and the report title; confirmRefrerralApply
 * then flags the home and room fragments for refresh and closes the screen. Both requests reuse
 * one parameter map, and the objective is picked from ObjectListPopup through onObjectiveSelected.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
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
 * Implements ConfirmDialog's refusal listener, the presenter's view and the objective popup's
 * selection callback, so each of them reports back into this activity.
 */
public class GeneralAgainRefrerralApplyActivity extends BaseSwileBackActivity implements ReferralActionListener,
        RefrerralApllyView, ObjectiveCallback {
    private TextView titleView;
    private ImageButton backButton;
    private ScrollView scrollView;
    private TextView referralNoView;
    private CircleImageView fromAvatar;
    private TextView fromNameView;
    private TextView toNameView;
    private CircleImageView toAvatar;
    private TextView refuseTextView;
    private TextView patientNameView;
    private TextView patientGenderView;
    private TextView patientAgeView;
    private TextView patientPhoneView;
    private TextView treatmentTimeView;
    private ImageView arrowImage;
    private TextView describeView;
    private RelativeLayout chiefComplaintLayout;
    private RelativeLayout vitalSignsLayout;
    private RelativeLayout symptomLayout;
    private LinearLayout objListLayout;
    private TextView objectiveView;
    private EditText reportEdit;
    private Button denyButton;
    private Button agreeButton;
    private ObjectListPopup objListPopup;
    /**
     * Stays null until the details load. The popup and the three detail rows ignore clicks until
     * then.
     */
    private ReferralInfo referralInfo;
    private ImageLoader fromHeadLoader;
    private ImageLoader toHeadLoader;
    private Bundle extras;
    private RefrerralApplyDetailsPresent presenter;
    private String serveId;
    private String dotParam;
    private ConfirmDialog confirmDialog;
    /**
     * One map shared by the report and refusal requests; each request clears it before filling it.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * Read only by acceptRefrerralApply, which hands it to the application together with serveId.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_again_referral_apply);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        initViews();
        objListPopup = new ObjectListPopup(this);
        objListPopup.setCallback(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            serveId = extras.getString("serveId");
            taskId = extras.getString("taskId");
            dotParam = extras.getString("dotConstantParam");
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(this);
        fromHeadLoader = new ImageLoader(this, R.mipmap.default_img_male2);
        toHeadLoader = new ImageLoader(this, R.mipmap.default_img_male);
        presenter = new RefrerralApplyDetailsPresentImpl(this, this);
        // The open event is tracked only when a dotConstantParam extra names it, using the
        // inherited params.
        if (!StringUtils.isEmpty(dotParam)) {
            EventTracker.onEvent(this, dotParam, params);
        }
        // The details arrive in getRefrerralApplyDetails, which fills the views if they are
        // non-null.
        presenter.getRefrerralApplyDeyails(serveId);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(R.string.detail_title);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        referralNoView = (TextView) findViewById(R.id.referralNoView);
        fromAvatar = (CircleImageView) findViewById(R.id.fromAvatar);
        fromNameView = (TextView) findViewById(R.id.fromNameView);
        toNameView = (TextView) findViewById(R.id.toNameView);
        toAvatar = (CircleImageView) findViewById(R.id.toAvatar);
        refuseTextView = (TextView) findViewById(R.id.refuseTextView);
        patientNameView = (TextView) findViewById(R.id.patientNameView);
        patientGenderView = (TextView) findViewById(R.id.patientGenderView);
        patientAgeView = (TextView) findViewById(R.id.patientAgeView);
        patientPhoneView = (TextView) findViewById(R.id.patientPhoneView);
        treatmentTimeView = (TextView) findViewById(R.id.treatmentTimeView);
        arrowImage = (ImageView) findViewById(R.id.arrowImage);
        describeView = (TextView) findViewById(R.id.describeView);
        chiefComplaintLayout = (RelativeLayout) findViewById(R.id.chiefComplaintLayout);
        chiefComplaintLayout.setOnClickListener(this);
        vitalSignsLayout = (RelativeLayout) findViewById(R.id.vitalSignsLayout);
        vitalSignsLayout.setOnClickListener(this);
        symptomLayout = (RelativeLayout) findViewById(R.id.symptomLayout);
        symptomLayout.setOnClickListener(this);
        objListLayout = (LinearLayout) findViewById(R.id.objListLayout);
        objListLayout.setOnClickListener(this);
        objectiveView = (TextView) findViewById(R.id.objectiveView);
        reportEdit = (EditText) findViewById(R.id.reportEdit);
        denyButton = (Button) findViewById(R.id.denyButton);
        agreeButton = (Button) findViewById(R.id.agreeButton);
        // The agree button is relabelled as a report commit and the deny button as a deny.
        agreeButton.setText(R.string.lab_report_commit);
        denyButton.setText(R.string.feedback_deny);
        agreeButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
        initScrollTouch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                closeWithAnimation();
                break;
            case R.id.denyButton:
                // Deny only shows the dialog; the refusal request is sent later from onRefuse,
                // once a reason is given.
                EventTracker.onEvent(this, "clk_gp_order_d_deny_referral", params);
                confirmDialog.show();
                break;
            case R.id.agreeButton:
                EventTracker.onEvent(this, "clk_gp_order_d_startapplysp_referral", params);
                submitReport();
                break;
            case R.id.objListLayout:
                if (referralInfo != null) {
                    // The popup's list is set from the loaded objective items right after it is
                    // shown. The choice returns through onObjectiveSelected.
                    objListPopup.showAtLocation(objListLayout, Gravity.BOTTOM, 0, 0);
                    objListPopup.setData(referralInfo.getObjList());
                }
                break;
            case R.id.chiefComplaintLayout:
                if (referralInfo != null) {
                    // Each detail page gets only serveId and edits that service's data itself.
                    extras = new Bundle();
                    extras.putString("serveId", serveId);
                    openActivity(ChiefComplaintActivity.class, extras);
                }
                break;
            case R.id.vitalSignsLayout:
                if (referralInfo != null) {
                    extras = new Bundle();
                    extras.putString("serveId", serveId);
                    openActivity(VitalSignsActivity.class, extras);
                }
                break;
            case R.id.symptomLayout:
                if (referralInfo != null) {
                    extras = new Bundle();
                    extras.putString("serveId", serveId);
                    openActivity(SymptomDescriptionActivity.class, extras);
                }
                break;
        }
    }

    private void initScrollTouch() {
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    @Override
    public void getRefrerralApplyDetails(ReferralInfo referralInfo) {
        this.referralInfo = referralInfo;
        if (referralInfo != null) {
            fillReferralInfo();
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
        // Raises the static refresh flags of HomeFragment and RoomFragment before this screen
        // closes.
        HomeFragment.needRefresh = true;
        RoomFragment.needRefresh = true;
        ToastUtil.showMessage(R.string.hint_apply_success);
        closeWithAnimation();
    }

    private void fillReferralInfo() {
        // Any exception while filling is printed and stops the filling there, so later fields keep
        // their layout defaults.
        try {
            referralNoView.setText(referralInfo.getReferralNo());
            fromNameView.setText(referralInfo.getFromName());
            toNameView.setText(referralInfo.getToName());
            fromHeadLoader.displayImage(referralInfo.getFromHeadUrl(), fromAvatar);
            toHeadLoader.displayImage(referralInfo.getToHeadUrl(), toAvatar);
            // Only the first refusal text is shown, and only if the list is present and non-empty.
            if (referralInfo.getRefuseText() != null) {
                if (referralInfo.getRefuseText().size() > 0) {
                    refuseTextView.setText(referralInfo.getRefuseText().get(0));
                }
            }
            patientNameView.setText(referralInfo.getPatientName());
            patientGenderView.setText(referralInfo.getPatientGender());
            patientAgeView.setText(referralInfo.getPatientAge());
            patientPhoneView.setText(referralInfo.getPatientPhone());
            treatmentTimeView.setText(referralInfo.getTreatmentTime());
            describeView.setText(referralInfo.getDescribe());
            // The arrow becomes visible only once details have been filled.
            arrowImage.setVisibility(View.VISIBLE);
            objectiveView.setText(referralInfo.getObjective());
            // The title of the first doctor report, if present and non-empty, prefills the report
            // box with the cursor at its end.
            if (referralInfo.getDocReports() != null) {
                if (referralInfo.getDocReports().size() > 0) {
                    String content = referralInfo.getDocReports().get(0).getTitle();
                    if (!StringUtils.isEmpty(content)) {
                        reportEdit.setText(content);
                        reportEdit.setSelection(content.length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitReport() {
        // The objective sent is whatever objectiveView shows: the loaded value, or the latest pick
        // from the popup.
        String objective = objectiveView.getText().toString().trim();
        DocReport docReport = new DocReport();
        docReport.setTitle(reportEdit.getText().toString().trim());
        Gson gson = new Gson();
        String value = gson.toJson(docReport);
        // Clearing drops the status and refuse keys a refusal may have left in the shared map.
        requestParams.clear();
        requestParams.put("serveId", serveId);
        requestParams.put("objective", objective);
        requestParams.put("report", value);
        presenter.confirmReffrerralApply(requestParams);
    }

    private void refuseReferral(String reason) {
        // The reason is wrapped as a one-element refuseText list inside a new ReferralInfo, so the
        // JSON has the same list shape that the details use.
        ReferralInfo ref = new ReferralInfo();
        List<String> refuseText = new ArrayList<>();
        refuseText.add(reason);
        ref.setRefuseText(refuseText);
        String refuse = new Gson().toJson(ref);
        // Clearing drops objective and report from an earlier commit before the refusal is sent.
        requestParams.clear();
        requestParams.put("serveId", serveId);
        requestParams.put("status", 0);
        requestParams.put("refuse", refuse);
        presenter.acceptRefrerralApply(requestParams);
    }

    @Override
    public void onRefuse(String reason) {
        refuseReferral(reason);
    }

    @Override
    public void onObjectiveSelected(String text) {
        // An empty selection leaves the current objective text unchanged.
        if (!StringUtils.isEmpty(text)) {
            objectiveView.setText(text);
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
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                closeWithAnimation();
                break;
        }
        // After closing, the back key is still passed to super rather than consumed.
        return super.onKeyDown(keycode, event);
    }
}
