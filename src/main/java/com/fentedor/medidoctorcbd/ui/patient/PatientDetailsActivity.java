/*
 * Shows one patient's profile and lets the doctor invite that patient or release the signed
 * relationship. initData reads the patient id, relationType and isShow from the intent extras,
 * then asks the presenter to load the record. The presenter answers through showPatient, which
 * stores the bean and the tag-page URL and redraws every field through updateTextMsg. Clicks on
 * the sign button dispatch on the stored inviteStatus, and the presenter's success callbacks
 * either update the bean in place or post a "1003" bus event and close. A "1005" bus event reloads
 * the same patient, so the activity stays registered on the RxBus from initView until onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.LabelTagAdapter;
import com.fentedor.medidoctorcbd.bean.PatientDetailBean;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientDetailsContract;
import com.fentedor.medidoctorcbd.ui.patient.presenter.PatientDetailsPresenter;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.dialoag.DialogUtils;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@Router("patientDetails")
public class PatientDetailsActivity extends BaseSwileBackActivity implements
        View.OnClickListener, PatientDetailsContract.view {

    private PatientDetailsContract.presenter presenter;
    private TitleBarView barView;
    private Bundle bundle;

    private CircleImageView ivIcon;
    private Drawable drawable;
    private TextView tvName, tvAge, tvSignStatus, tvAddress, tvBMI, tvCare, tvArrow;

    /**
     * Backing list shared with labelTagAdapter; updateTextMsg clears and refills it in place, so
     * the adapter keeps the same reference and only needs notifyDataChanged.
     */
    private List<String> list = new ArrayList<>();
    private String userId;
    private TagFlowLayout tlTag;
    private LabelTagAdapter labelTagAdapter;
    /**
     * Starts as an empty bean in initData and is replaced by each showPatient call; onClick and
     * jumpToH5Labels read it, so inviteStatus and id always come from the last load or local
     * update.
     */
    private PatientDetailBean patientDetailBean;

    private RelativeLayout rlTag;

    private LinearLayout llLabel;
    private String relationType;
    /**
     * When true, the tag row is read-only: initData hides its arrow and disables its click.
     */
    private Boolean isShow;
    /**
     * Base URL of the tag web page, delivered by showPatient together with the bean.
     */
    private String addTagUrl;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.patient_details_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.personal_data);
    }

    @Override
    protected void initView() {
        // Paired with unRegister in onDestroy; without it refreshPatientDetails never receives
        // "1005" events.
        RxBus.getDefault().register(this);
        ivIcon = (CircleImageView) findViewById(R.id.ivIcon);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvSignStatus = (TextView) findViewById(R.id.tvSignStatus);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvBMI = (TextView) findViewById(R.id.tvBMI);
        tvCare = (TextView) findViewById(R.id.tvCare);
        tvArrow = (TextView) findViewById(R.id.tvArrow);
        tlTag = (TagFlowLayout) findViewById(R.id.tlTag);
        llLabel = (LinearLayout) findViewById(R.id.llLabel);
        rlTag = (RelativeLayout) findViewById(R.id.rlTag);
        rlTag.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Defaults when an extra is missing: id becomes an empty string, relationType becomes
        // "100" and isShow becomes false.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("id", "");
            relationType = bundle.getString("relationType", "100");
            isShow = bundle.getBoolean("isShow", false);
        }
        // A blank relationType hides the whole label block; otherwise isShow only locks the tag
        // row.
        if (StringUtil.isBlank(relationType)) {
            llLabel.setVisibility(View.GONE);
        } else if (isShow) {
            tvArrow.setVisibility(View.GONE);
            rlTag.setEnabled(false);
        }
        tvSignStatus.setOnClickListener(this);
        // The adapter is built over the still empty shared list before loading, so later results
        // just refill that list.
        labelTagAdapter = new LabelTagAdapter(this, list);
        tlTag.setAdapter(labelTagAdapter);
        patientDetailBean = new PatientDetailBean();
        presenter = new PatientDetailsPresenter(this, this, dataManager);
        presenter.start();
        // Loading is asynchronous; the data arrives through showPatient.
        presenter.initPatientData(userId, relationType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSignStatus:
                //发起邀约
                if (patientDetailBean.getInviteStatus().equals("1")) {
                    presenter.sendAnInvitation(userId);
                } else if (patientDetailBean.getInviteStatus().equals("3")) {
                    // 解除签约关系
                    presenter.relieveSign(userId);
                }
                break;
            case R.id.rlTag:
                jumpToH5Labels();
                break;
            default:

                break;
        }
    }


    private void jumpToH5Labels() {
        StringBuffer url = new StringBuffer();
        // For patient id 42 this builds addTagUrl +
        // "?patientIds=42&isEnterFromPatientDetail=true", opened in the web view for result with
        // request code 1.
        url.append(addTagUrl).append("?patientIds=")
                .append(patientDetailBean.getId())
                .append("&isEnterFromPatientDetail=").append(true);
        // Overwrites the field that held the launch extras; initData has already copied what it
        // needed from them.
        bundle = new Bundle();
        bundle.putSerializable("url", url.toString());
        gotoActivityReSult(NewWebViewActivity.class, bundle, 1);
    }

    @Override
    public void showPatient(PatientDetailBean patientBean, String addTagUrl) {
        patientDetailBean = patientBean;
        this.addTagUrl = addTagUrl;
        updateTextMsg();
    }

    @Override
    public void sendAnInvitation() {
        // Marks the bean as invited locally instead of reloading, so updateTextMsg immediately
        // shows the disabled "已邀约" state.
        patientDetailBean.setInviteStatus("2");
        patientDetailBean.setInviteText("已邀约");
        updateTextMsg();
        DialogUtils.showTipsDialog(this,R.string.invitation_success);
    }

    @Override
    public void relieveSign() {
        // The "1003" event is posted before finish so the patient management fragment refreshes
        // its tab lists without this screen.
        noticePatient();
        ToastUtil.showMessage(R.string.relieve_sign_success);
        finish();
    }

    @Override
    public void setPresenter(PatientDetailsContract.presenter presenter) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Subscribe(tags = {@Tag("1005")})
    public void refreshPatientDetails(String s) {
        presenter.initPatientData(userId, relationType);
    }

    /**
     * 更新text相关信息
     */
    private void updateTextMsg() {
        tvName.setText(patientDetailBean.getRealname());
        ImageLoaderHelper.displayImage(patientDetailBean.getPortrait(), ivIcon, R.drawable.bg_touxiang);
        // The drawable is only applied when a gender is present; a value other than 女 or 男 reuses
        // whatever drawable the field held from an earlier call, which is null on the first call.
        if (patientDetailBean.getGender() != null) {
            if ("女".equals(patientDetailBean.getGender())) {
                drawable = getResources().getDrawable(R.drawable.hz_info_woman);
            } else if ("男".equals(patientDetailBean.getGender())) {
                drawable = getResources().getDrawable(R.drawable.hz_info_man);
            }
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        tvAge.setText(patientDetailBean.getAge());
        tvAddress.setText(patientDetailBean.getAddress());
        tvCare.setText(patientDetailBean.getFocusText());
        // BMI is weight times 10000 over height squared, the factor turning a centimetre height
        // into metres, truncated to int: weight 70 and height 175 give 700000 / 30625 = 22.86,
        // shown as 22. A zero height skips the formula and blanks the field.
        if (patientDetailBean.getHeight() != 0) {
            int BMI = (int) (patientDetailBean.getWeight() * 10000.0F / (patientDetailBean.getHeight() * patientDetailBean.getHeight()));
            tvBMI.setText(BMI + "");
        } else {
            tvBMI.setText("");
        }
        // "1" and "3" show an enabled pink button labelled 签约 or 解除签约; "-1" makes the button
        // invisible while it keeps its space; any other status shows a disabled white "已邀约"
        // button.
        if (patientDetailBean.getInviteStatus().equals("1") || patientDetailBean.getInviteStatus().equals("3")) {
            tvSignStatus.setVisibility(View.VISIBLE);
            tvSignStatus.setEnabled(true);
            tvSignStatus.setBackgroundResource(R.drawable.button_pink_shape);
            tvSignStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvSignStatus.setText(patientDetailBean.getInviteStatus().equals("1") ? "签约" : "解除签约");
        } else if (patientDetailBean.getInviteStatus().equals("-1")) {
            tvSignStatus.setEnabled(false);
            tvSignStatus.setVisibility(View.INVISIBLE);
        } else {
            tvSignStatus.setVisibility(View.VISIBLE);
            tvSignStatus.setEnabled(false);
            tvSignStatus.setBackgroundResource(R.drawable.button_shape_while);
            tvSignStatus.setTextColor(ContextCompat.getColor(this, R.color.pink));
            tvSignStatus.setText("已邀约");

        }
        // The shared list is emptied first, so a null tag list leaves the flow layout empty
        // instead of showing the previous tags.
        list.clear();
        if (patientDetailBean.getTags() != null) {
            list.addAll(patientDetailBean.getTags());
        }
        labelTagAdapter.notifyDataChanged();
    }


    /**
     * 发送列表信息改变，根据tag来作该改变的下一级判断
     */
    private void noticePatient() {
        // Only the change flag is set; PatientManageFragment refreshes its lists when that flag is
        // true.
        TagBean mTagBean = new TagBean();
        mTagBean.setChange(true);
        RxBus.getDefault().post("1003", mTagBean);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
