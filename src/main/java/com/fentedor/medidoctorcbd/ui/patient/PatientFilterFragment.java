/*
 * Shows the patient tag filter as a list of tag groups and hands the chosen tags to
 * AlreadyChoosePatientActivity. initData asks the presenter for the groups, and showTagTypeList
 * builds a fresh PatientFilterGroupAdapter every time they arrive. Reset reloads with no
 * selection, while a "1026" bus event reloads with the adapter's current selection handed back to
 * the presenter. The fragment stays registered on the RxBus until onDestroy, which also cancels
 * requests under the "patient_manage_fragment" tag.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.PatientFilterGroupAdapter;
import com.fentedor.medidoctorcbd.bean.PatientFilterBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientFilterContract;
import com.fentedor.medidoctorcbd.ui.patient.presenter.PatientFilterPresenter;

import java.util.List;

public class PatientFilterFragment extends BaseFragment implements PatientFilterContract.view {


    private PatientFilterContract.presenter mPresenter;
    private RecyclerView mRecyclerView;
    private PatientFilterGroupAdapter mGroupAdapter;
    private Button btnConfirm, btnReset;
    private Bundle mBundle;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.patient_filter_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needed for EventRefresh to receive "1026" events; paired with unRegister in onDestroy.
        RxBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        // Both buttons route their clicks to this fragment's onClick.
        btnConfirm.setOnClickListener(this);

        btnReset = (Button) view.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mPresenter = new PatientFilterPresenter(getActivity(), this);
        mPresenter.start();
        // Passing null means no tags start out selected.
        mPresenter.getTagTypeList(null);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm:

                mBundle = new Bundle();
                // Before the tag list arrives there is no adapter, and the bundle goes out without
                // "data". AlreadyChoosePatientActivity reads the selection as JSON text.
                if (mGroupAdapter != null) {
                    mBundle.putString("data", JsonUtil.toJsonString(mGroupAdapter.getSelectedList()));
                }
                gotoActivity(AlreadyChoosePatientActivity.class, mBundle);
                break;
            case R.id.btnReset:

                // Reset does not clear the adapter in place; it fetches the groups again and
                // showTagTypeList replaces the adapter, which drops the selection.
                mPresenter.getTagTypeList(null);

                break;
        }
    }

    @Override
    public void showTagTypeList(List<PatientFilterBean> mTagList) {


        // The result can arrive after the fragment has left its activity; then no adapter is built
        // and the previous one, if any, stays.
        if (getActivity() != null) {
            mGroupAdapter = new PatientFilterGroupAdapter(getActivity(), mRecyclerView, mTagList);
            mRecyclerView.setAdapter(mGroupAdapter);
        }
    }

    @Override
    public void setPresenter(PatientFilterContract.presenter presenter) {

    }

    @Override
    public void showLoading(String message) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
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

    /**
     * @param s 消息接收
     */
    @Subscribe(tags = {@Tag("1026")})
    public void EventRefresh(String s) {
        MaxLog.d("TAG", s);
        // Reloads and keeps the current selection. Before showTagTypeList has run, mGroupAdapter
        // is null and the list is reloaded without a selection.
        mPresenter.getTagTypeList(mGroupAdapter != null ? mGroupAdapter.getSelectedList() : null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
        // Cancels pending HTTP requests registered under this tag when the fragment goes away.
        OkHttpManager.getInstance().cancelTag("patient_manage_fragment");
    }

}
