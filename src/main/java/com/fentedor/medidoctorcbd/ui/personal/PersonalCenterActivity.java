/*
 * Shows the doctor's personal center screen: a header with portrait, name, title, department,
 * hospital and sign count, and rows that open orders, earnings, insurance, a QR dialog, settings
 * and a phone dial. initData first shows or hides rows from the cached "DoctorType" value, then
 * creates the presenter and asks it for base info. showBaseInfo fills the header directly for role
 * 99 and sets isChc; for any other role it asks the presenter for doctor info, which arrives in
 * showDoctorInfo. Tapping the portrait or name opens the personal page route for role 99, and
 * otherwise opens PersonalDataActivity with request code 1; an OK result from it reloads the
 * portrait from shared preferences.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BaseInfoBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.MyOrderActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalCenterContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.PersonalCenterPresenter;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;
import com.fentedor.medidoctorcbd.widget.dialoag.DoctorQrCodeDialog;

/**
 * Registers this screen under the route name "personalCenter" so Routers can open it by that name.
 */
@Router("personalCenter")
public class PersonalCenterActivity extends BaseSwileBackActivity implements PersonalCenterContract.view {

    //头像
    private ImageView ivPortrait;
    //退出
    private ImageButton ivBack;
    //上班/休息
    private AppCompatImageButton ivStatus;
    //医生姓名
    private TextView tvName;
    //医生职称
    private TextView tvTitle;
    //签约数栏
    private RelativeLayout rlSignNum;
    //签约数量
    private TextView tvSignNum;
    //科室
    private TextView tvDepartment;
    //医院名称
    private TextView tvHospitalName;
    //个人主页
    private RelativeLayout rlHomePage;
    //我的订单
    private RelativeLayout rlMyOrder;
    //我的收益
    private RelativeLayout rleEarnings;
    //我的保险
    private RelativeLayout rlInsurance;
    //我的业务
    private RelativeLayout rlBusiness;
    //设置
    private RelativeLayout rlSetting;
    //客服帮助
    private RelativeLayout rlService;
    //个人主页路由
    private String personalPageRouter;
    //医生详情路由
    private String doctorDetailRouter;

    /**
     * Replaced by a fresh Bundle on each click that passes extras to another screen.
     */
    private Bundle bundle;
    private PersonalCenterContract.presenter presenter;
    private DoctorQrCodeDialog doctorQrCodeDialog;
    /**
     * Set true only in showBaseInfo when roleId is 99; until base info arrives it stays false, so
     * an early portrait tap opens PersonalDataActivity.
     */
    private boolean isChc;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.personal_center_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        ivPortrait = (ImageView) findViewById(R.id.ivPortrait);
        ivPortrait.setOnClickListener(this);

        ivBack = (ImageButton) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivStatus = (AppCompatImageButton) findViewById(R.id.ivStatus);
        ivStatus.setOnClickListener(this);
        // Hidden until the presenter calls showWorkButton(true).
        ivStatus.setVisibility(View.GONE);

        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvSignNum = (TextView) findViewById(R.id.tvSignNum);
        rlSignNum = (RelativeLayout) findViewById(R.id.rlSignNum);
        // Hidden by default; updateSettingShow shows it again only for DoctorType 1.
        rlSignNum.setVisibility(View.GONE);

        tvDepartment = (TextView) findViewById(R.id.tvDepartment);

        tvHospitalName = (TextView) findViewById(R.id.tvHospitalName);

        rlHomePage = (RelativeLayout) findViewById(R.id.rlHomePage);
        rlHomePage.setOnClickListener(this);

        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlMyOrder.setOnClickListener(this);

        rleEarnings = (RelativeLayout) findViewById(R.id.rleEarnings);
        rleEarnings.setOnClickListener(this);

        rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
        rlInsurance.setOnClickListener(this);

        rlBusiness = (RelativeLayout) findViewById(R.id.rlBusiness);
        rlBusiness.setOnClickListener(this);
        // Hidden by default; shown again only for DoctorType 1, where it opens the QR code dialog.
        rlBusiness.setVisibility(View.GONE);

        rlSetting = (RelativeLayout) findViewById(R.id.rlSetting);
        rlSetting.setOnClickListener(this);

        rlService = (RelativeLayout) findViewById(R.id.rlService);
        rlService.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs after initView has bound the views and before the presenter exists, so the layout
        // reflects the cached doctor type before any presenter data arrives.
        updateSettingShow();
        presenter = new PersonalCenterPresenter(this,this);
        doctorQrCodeDialog = new DoctorQrCodeDialog(this);
        // start runs before getBaseInfo; the base-info reply then decides whether doctor info is
        // fetched as a second step.
        presenter.start();
        presenter.getBaseInfo();
    }

    /**
     * 根据医生类型更新设置显示
     * */
    private void updateSettingShow(){
        // Defaults to 0 when nothing is cached: 1 shows the sign-count bar and business row, 99
        // hides the doctor-only rows and header fields and removes the name's drawables, and any
        // other value keeps initView's defaults.
        int doctorType = (int)SharedPrefUtils.readTempData(this, "DoctorType", 0);
        if(doctorType == 1){
            rlSignNum.setVisibility(View.VISIBLE);
            rlBusiness.setVisibility(View.VISIBLE);
        }else if(doctorType ==99){
            rlHomePage.setVisibility(View.GONE);
            rlMyOrder.setVisibility(View.GONE);
            rleEarnings.setVisibility(View.GONE);
            rlInsurance.setVisibility(View.GONE);
            rlBusiness.setVisibility(View.GONE);
            tvSignNum.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvDepartment.setVisibility(View.GONE);
            tvName.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed here fall through to default and
        // do nothing more.
        super.onClick(v);

        switch (v.getId()) {
            //个人信息页
            case R.id.tvName:
            case R.id.ivPortrait:
                // For role 99 the personal page route opens only when it is non-empty, so a tap
                // with an empty route does nothing.
                if(isChc){
                    if(!StringUtil.isEmpty(personalPageRouter)){
                        Routers.open(this, personalPageRouter);
                    }
                }else{
                    // Request code 1 is the one onActivityResult checks to refresh the portrait.
                    gotoActivityReSult(PersonalDataActivity.class, null, 1);
                }
                break;
            //上班休息
            case R.id.ivStatus:
                presenter.clickUpdateStatus();
                break;
            //退出
            case R.id.ivBack:
                finish();
                break;
            //我的保险
            case R.id.rlInsurance:
                bundle = new Bundle();
                bundle.putString("url", Urls.MY_INSURANCE);
                bundle.putString("title","我的保险");
                gotoActivity(WebViewJsActivity.class,bundle);
                break;
            //客服帮助
            case R.id.rlService:
                // Dials the number held in the call_number string resource.
                AppUtil.actionDial(this, getResources().getString(R.string.call_number));
                break;
            //个人主页
            case R.id.rlHomePage:
                // doctorDetailRouter is set only in showDoctorInfo, so for role 99 accounts it
                // stays unset and the tap does nothing.
                if(!StringUtil.isEmpty(doctorDetailRouter)){
                    Routers.open(this, doctorDetailRouter);
                }
                break;
            //我的订单
            case R.id.rlMyOrder:
                gotoActivity(MyOrderActivity.class);
                break;
            //我的收益
            case R.id.rleEarnings:
                bundle = new Bundle();
                gotoActivity(EarningsActivity.class);
                break;
            case R.id.rlBusiness:
                doctorQrCodeDialog.show();
                break;
            case R.id.rlSetting:
                // Opens the settings screen by its router URL instead of a class reference.
                gotoActivity(this, "router://setting");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with code 1 acts. The new portrait URL is read from "MemberUrl" in
        // shared preferences rather than from the result Intent, with the default avatar as
        // placeholder.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    String portraitUrl = (String) SharedPrefUtils.readTempData(this,"MemberUrl","");
                    ImageLoaderHelper.displayImage(portraitUrl,ivPortrait, R.drawable.ic_default_doc_avatar);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDoctorInfo(DoctorBean doctor) {
        if(doctor != null){
            // Kept for the home page row click.
            doctorDetailRouter = doctor.getDoctorDetailRoute();
            //头像
            ImageLoaderHelper.displayImage(doctor.getPortrait(),ivPortrait, R.drawable.ic_default_doc_avatar);
            //姓名
            tvName.setText(doctor.getRealname());
            //职称
            tvTitle.setText(doctor.getTitleType());
            //科室
            tvDepartment.setText(doctor.getDepartmentName());
            //医院
            tvHospitalName.setText(doctor.getHospitalName());
            //签约数
            if(doctor.getDoctorType() == 1){
                // The server's doctor type can show or hide the count text, but its container
                // rlSignNum still follows updateSettingShow.
                tvSignNum.setVisibility(View.VISIBLE);
                tvSignNum.setText(doctor.getCountContracts());
            }else{
                tvSignNum.setVisibility(View.GONE);
            }
            //门诊状态
            if(doctor.isInService()){
                // The icon shows whether the doctor is in service; showDoctorWorkStatus re-fetches
                // doctor info, so this is redrawn after each status change the presenter reports.
                ivStatus.setImageResource(R.drawable.ic_work);
            }else{
                ivStatus.setImageResource(R.drawable.ic_rest);
            }
        }
    }

    @Override
    public void showBaseInfo(BaseInfoBean baseInfoBean) {

        // Stored for every role, but read on portrait or name taps only when isChc is true.
        personalPageRouter = baseInfoBean.getPersonalPageRouter();
        if(baseInfoBean.getRoleId() == 99){
            //chc账号
            isChc = true;
            //头像
            ImageLoaderHelper.displayImage(baseInfoBean.getPortrait(),ivPortrait, R.drawable.ic_chc_default);
            //姓名
            tvName.setText(baseInfoBean.getRealname());
            // Hospital is optional here; when it is missing, the hospital text keeps its layout
            // value.
            if(baseInfoBean.getHospital() != null){
                //医院
                tvHospitalName.setText(baseInfoBean.getHospital().getHospitalName());
            }
        }else{
            // Roles other than 99 make a second request; its result arrives in showDoctorInfo.
            presenter.getDoctorInfo();
        }
    }

    @Override
    public void showNewMessage(boolean isNews) {

    }

    @Override
    public void showDoctorWorkStatus() {
        // Reloads doctor info so the status icon is redrawn from fresh data.
        presenter.getDoctorInfo();
    }

    @Override
    public void showWorkButton(boolean isVisible) {
        if(isVisible){
            ivStatus.setVisibility(View.VISIBLE);
        }else{
            ivStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(PersonalCenterContract.presenter presenter) {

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
