/*
 * Hosts the patient management screen: a title bar with add, search and filter actions, and a tab
 * strip with one PatientListFragment per patient label. initData asks the presenter for the
 * labels, and showLabelList pairs each label name with the PatientTagBean at the same index to
 * build the tabs and their pages. A "1003" bus event, as posted by PatientDetailsActivity after a
 * release, asks every tab's list to refresh and can also clear activities and close the drawer.
 * The fragment stays registered on the RxBus between initView and onDestroy so that event can
 * reach it.
 */
package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TabViewpaerAdapter;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.bean.TagBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.invitation.InvitationActivity;
import com.fentedor.medidoctorcbd.ui.main.GeneralMainActivity;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientManageContract;
import com.fentedor.medidoctorcbd.ui.patient.presenter.PatientManagePresenter;

import common.base.BaseAppManager;

import java.util.ArrayList;
import java.util.List;

public class PatientManageFragment extends BaseFragment implements View.OnClickListener, PatientManageContract.view {


    /**
     * Filled by showLabelList and walked by refreshPatient, which casts every element to
     * PatientListFragment.
     */
    public List<Fragment> mFragmentList;
    private PatientManageContract.presenter mPresenter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabViewpaerAdapter mPagerAdapter;
    private PatientListFragment mFragment;
    private Bundle mBundle;
    private TextView tvTitle;
    private ImageView ivSearch, ivAdd;
    private AppCompatImageView ivFilter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_patient_manage;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        iniTitle(view);
        mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

    }


    private void iniTitle(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
        ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
        ivFilter = (AppCompatImageView) view.findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mFragmentList = new ArrayList<>();
        mPresenter = new PatientManagePresenter(getActivity(), this);
        mPresenter.start();
        mPresenter.getLabelList();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ivAdd:
                gotoActivity(InvitationActivity.class);
                break;
            case R.id.ivSearch:
                gotoActivity(SearchPatinetActivity.class);
                break;
            case R.id.ivFilter:
                ((GeneralMainActivity) getActivity()).openDrawer();
                break;
        }
    }

    @Override
    public void showLabelList(ArrayList<String> mLabelList, List<PatientTagBean> mTagList) {

        // mTagList.get(i) is read for every label index, so mTagList needs at least as many
        // entries as mLabelList; labels [A, B] with tag beans [tA, tB] give tab A a list filtered
        // by tA.
        for (int i = 0; i < mLabelList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mLabelList.get(i)));
            mFragment = new PatientListFragment();
            mBundle = new Bundle();
            // The "tag" string is stored, but PatientListFragment reads only "data" from its
            // arguments.
            mBundle.putString("tag", mLabelList.get(i));
            mBundle.putParcelable("data", mTagList.get(i));
            mFragment.setArguments(mBundle);
            mFragmentList.add(mFragment);
        }

        mPagerAdapter = new TabViewpaerAdapter(getSupportFragmentManager(), mViewPager, mFragmentList, mLabelList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);

        // Up to four tabs share the strip's width; five or more switch it to scrolling.
        if (mLabelList.size() > 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }


    @Override
    public void setPresenter(PatientManageContract.presenter presenter) {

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
     * @param mTagBean Rxbus接收器
     */
    @Subscribe(tags = {@Tag("1003")})
    public void refreshPatient(TagBean mTagBean) {
        // A null event is ignored.
        if (mTagBean == null) return;

        if (mTagBean.isChange()) {
            // When removeAllActivity is set, BaseAppManager.clear is given the host activity and
            // the drawer is closed before the lists refresh.
            if (mTagBean.isRemoveAllActivity()){
                BaseAppManager.getInstance().clear(getActivity());
                ((GeneralMainActivity)getActivity()).closeDrawer();
            }
            // Each tab's Refresh reloads only if that tab is currently visible to the user, so
            // hidden tabs keep their old rows.
            for (int i = 0; i < mFragmentList.size(); i++) {
                ((PatientListFragment) mFragmentList.get(i)).Refresh();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refreshPatient from receiving events once the fragment is destroyed.
        RxBus.getDefault().unRegister(this);
    }
}
