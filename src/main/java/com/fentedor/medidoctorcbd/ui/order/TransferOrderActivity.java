/*
 * Lets the user transfer the order in "abstractId" to a doctor chosen from a grouped, expandable
 * list. initData builds the adapter and starts the presenter, which loads the groups into
 * showDoctorList. The commit button stays disabled until the adapter reports a selection through
 * onSelectDoctor, and committing sends abstractId with the chosen doctorId. On success the
 * activity returns RESULT_OK and finishes.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TransferOrderDoctorAdapter;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.TransferOrderContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.TransferOrderPresenter;

import java.util.ArrayList;
import java.util.List;

public class TransferOrderActivity extends BaseSwileBackActivity implements TransferOrderContract.view,
        ExpandableListView.OnGroupClickListener, TransferOrderDoctorAdapter.UpdateSelectDoctorListener {

    private ExpandableListView mExpandableListView;
    private TransferOrderDoctorAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place by showDoctorList.
     */
    private List<DoctorTeamGroupBean> mDoctorList;
    private Button btnCommit;
    /**
     * doctorId stays null until the adapter reports a selection.
     */
    private String abstractId, doctorId;
    private Bundle mBundle;
    private TransferOrderContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_transfer_order;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.transfer_order);
    }

    @Override
    protected void initView() {
        mExpandableListView = findViewById(R.id.mExpandableListView);
        mExpandableListView.setOnGroupClickListener(this);
        btnCommit = (Button) findViewById(R.id.btnCommit);
        // Clicks route to this activity's onClick override, which calls the base handler first.
        btnCommit.setOnClickListener(this);
        // Disabled so a transfer cannot be sent before a doctor is chosen.
        btnCommit.setEnabled(false);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            abstractId = mBundle.getString("abstractId");
        }
        mDoctorList = new ArrayList<>();
        mAdapter = new TransferOrderDoctorAdapter(this, mDoctorList);
        mAdapter.setUpdateSelectListener(this);
        mExpandableListView.setAdapter(mAdapter);

        initPresenter();
    }


    private void initPresenter() {
        // start runs before the list request; results arrive through showDoctorList and showEmpty.
        mPresenter = new TransferOrderPresenter(this, this);
        mPresenter.start();
        mPresenter.getDoctorList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCommit:
                // Sends the most recently selected doctorId.
                mPresenter.transferOrder(abstractId, doctorId);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return mExpandableListView;
    }

    @Override
    public void showDoctorList(List<DoctorTeamGroupBean> list) {
        mDoctorList.clear();
        mDoctorList.addAll(list);
        // Every group is expanded as soon as data arrives, so doctors are visible without tapping.
        for(int i = 0; i < mDoctorList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTransferOrderSuccess() {
        // Lets the calling screen see RESULT_OK in its onActivityResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(TransferOrderContract.presenter presenter) {

    }

    @Override
    public void showLoading(String loading) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showEmpty(String empty) {
        // Hides the commit button, since with no doctors there is nothing to transfer to.
        btnCommit.setVisibility(View.GONE);
        showEmpty(true, empty, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes the click on group 0, so that group cannot be collapsed; other
        // groups keep the default expand and collapse toggle.
        if (i == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSelectDoctor(DoctorTeamBean doctorBean) {
        // A null bean still enables the button but leaves doctorId as it was.
        btnCommit.setEnabled(true);
        btnCommit.setBackgroundResource(R.drawable.btn_bg_common);
        if (doctorBean != null) {
            doctorId = doctorBean.getId();
        }
    }
}
