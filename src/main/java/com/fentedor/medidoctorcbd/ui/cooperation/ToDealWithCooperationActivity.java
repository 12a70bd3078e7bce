/*
 * Shows a received cooperation request and lets the user accept or refuse it. initData reads
 * "applyId" and "doctorId" from the extras, then starts the presenter so it can load the details.
 * showApplyDetails fills in the avatar, text fields, the gradient badge and the service row. After
 * an accept or refuse succeeds, onSuccess posts a team-change event on RxBus and closes the
 * screen. Tapping the dots opens the requesting doctor's detail route once the details have
 * arrived.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.event.DocTeamEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import common.wheelview.imageview.CircleImageView;

@Router("signApplyAccept")
public class ToDealWithCooperationActivity extends BaseSwileBackActivity implements ToDealWithContract.view {

    private CircleImageView ivAvatar;
    private Button btnDocType, btnAccept, btnRefuse;
    private TextView tvName, tvTitle, tvHospatilName, tvDescribe;
    private LinearLayout llService,llDots;
    private GradientDrawable mDrawable;
    /**
     * Start and end colours of the badge gradient. Both are 0, which is fully transparent, until
     * parsed values replace them. Whatever was last set is kept across calls.
     */
    private int[] colors = new int[]{0, 0};
    private ToDealWithContract.presenter presenter;
    private Bundle bundle;
    private String applyId, doctorId;
    /**
     * Null until details arrive, so tapping the dots before then does nothing.
     */
    private String doctorDetailRoute;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.to_deal_with_cooperation_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.apply_cooperation);
    }

    @Override
    protected void initView() {
        ivAvatar = (CircleImageView) findViewById(R.id.ivIcon);
        btnDocType = (Button) findViewById(R.id.btnDocType);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTitle = (TextView) findViewById(R.id.tvDocTitle);
        tvHospatilName = (TextView) findViewById(R.id.tvHospital);
        tvDescribe = (TextView) findViewById(R.id.tvDescribe);
        llService = (LinearLayout) findViewById(R.id.llService);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(this);
        btnRefuse = (Button) findViewById(R.id.btnRefuse);
        btnRefuse.setOnClickListener(this);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        llDots.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("applyId");
            doctorId = bundle.getString("doctorId");
        }

        // start() creates the model, so it must come before getApplyDetatils.
        presenter = new ToDealWithPresenter(this, this);
        presenter.start();
        presenter.getApplyDetatils();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(ToDealWithContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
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

    @Override
    public String getApplyId() {
        return applyId;
    }

    @Override
    public String getDoctorId() {
        return doctorId;
    }

    @Override
    public void showApplyDetails(DoctorBean doctorBean) {
        doctorDetailRoute = doctorBean.getDoctorDetailRoute();
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivAvatar, R.drawable.ic_default_pat_avatar);
        tvName.setText(doctorBean.getRealname());
        tvTitle.setText(doctorBean.getTitleType());
        tvHospatilName.setText(doctorBean.getHospitalName());
        tvDescribe.setText(doctorBean.getSignDesc());
        // Each end of the gradient is replaced only when a colour string is given.
        // Color.parseColor expects forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else.
        if (!StringUtil.isEmpty(doctorBean.getPortraitBgColorFrom()))
        colors[0] = Color.parseColor(doctorBean.getPortraitBgColorFrom());
        if (!StringUtil.isEmpty(doctorBean.getPortraitBgColorTo()))
        colors[1] = Color.parseColor(doctorBean.getPortraitBgColorTo());
        btnDocType.setText(doctorBean.getDoctorTypeText());
        // A new left-to-right gradient is built on every call, using the current two colours, with
        // 5px rounded corners.
        mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
        mDrawable.setCornerRadius(5.0f);
        btnDocType.setBackground(mDrawable);

        // llService is visible only when signStatus is 0; any other value hides it.
        if (doctorBean.getSignStatus() == 0)
        {
            llService.setVisibility(View.VISIBLE);
        }
        else
        {
            llService.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess() {
        // The event is posted before finish so other screens holding the team list can refresh.
        refreshTeam();
        finish();
    }

    private void refreshTeam() {
        DocTeamEvent docTeamEvent = new DocTeamEvent();
        docTeamEvent.setChange(true);
        // Only subscribers registered for the "1019" tag receive this event, with its change flag
        // set to true.
        RxBus.getDefault().post("1019", docTeamEvent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAccept:
                presenter.onClickAccept();
                break;
            case R.id.btnRefuse:
                presenter.onClickRefuse();
                break;
            case R.id.llDots:
                // Opens the route only when the loaded details supplied one.
                if (!StringUtil.isEmpty(doctorDetailRoute))
                {
                    Routers.open(this,doctorDetailRoute);
                }
                break;
        }
    }
}
