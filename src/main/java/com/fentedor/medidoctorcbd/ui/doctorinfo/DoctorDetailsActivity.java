/*
 * Routed activity, registered as "doctorDetails", that loads one doctor by the "doctorId" extra
 * and then hosts one of two detail fragments in R.id.drawer_content. initData asks
 * DoctorDetailsPresenter for the details, and the result arrives in showDoctorDetails, where the
 * doctor's sign status picks the fragment and a new argument bundle carries the id and bean to it.
 * Loading callbacks toggle the base class's load view; the other view callbacks have no body here.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.contract.DoctorDetailsContract;
import com.fentedor.medidoctorcbd.ui.doctorinfo.presenter.DoctorDetailsPresenter;

@Router("doctorDetails")
public class DoctorDetailsActivity extends BaseSwileBackActivity implements DoctorDetailsContract.view {

    private FragmentManager fragmentManager;
    private NoCooperationDocFragment mNoCooperationDocFragment;
    private HaveCooperationDocFragment mHaveCooperationDocFragment;

    private DoctorDetailsContract.presenter presenter;
    private Bundle mBundle;
    private String doctorId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.doctor_details_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // Without extras doctorId stays null and is still passed to getDoctorDetails.
            doctorId = mBundle.getString("doctorId");
        }
        presenter = new DoctorDetailsPresenter(this, this);
        presenter.start();
        presenter.getDoctorDetails(doctorId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 显示医生详情
     */
    @Override
    public void showDoctorDetails(DoctorBean doctorBean) {
        // A new bundle carries the id plus the whole bean under "data"; HaveCooperationDocFragment
        // reads both keys and renders the bean without fetching details again.
        mBundle = new Bundle();
        mBundle.putString("doctorId", doctorId);
        mBundle.putParcelable("data", doctorBean);
        // Sign status 2 shows HaveCooperationDocFragment, which has its own back button, so the
        // title bar is hidden; any other status keeps the title bar with the doctor's real name
        // and shows NoCooperationDocFragment.
        if (doctorBean.getSignStatus() == 2) {
            titleBar.setVisibility(View.GONE);
            mHaveCooperationDocFragment = new HaveCooperationDocFragment();
            mHaveCooperationDocFragment.setArguments(mBundle);
            // replace removes whatever fragment is already in the container, so a repeated
            // callback leaves only the latest fragment.
            fragmentManager.beginTransaction().replace(R.id.drawer_content, mHaveCooperationDocFragment).commit();
        } else {
            titleBar.setNavTitle(doctorBean.getRealname());
            mNoCooperationDocFragment = new NoCooperationDocFragment();
            mNoCooperationDocFragment.setArguments(mBundle);
            fragmentManager.beginTransaction().replace(R.id.drawer_content, mNoCooperationDocFragment).commit();
        }
    }

    /**
     * 显示医生团队数据
     */
    @Override
    public void showDoctorTeamList(ParseDocTeamBean parseDocTeamBean) {

    }

    @Override
    public void showTab() {

    }

    @Override
    public void setPresenter(DoctorDetailsContract.presenter presenter) {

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
}
