/*
 * Hosts the general main screen: four bottom tabs that switch among the home, doctor-team,
 * patient-management and community fragments, plus a side drawer holding the patient filter.
 * initView finds the views and installs the filter fragment. initData then builds the fragment
 * list, starts DoctorTeamPresenter on the doctor-team fragment and creates FragmentTabAdapter.
 * onClick maps each tab view to an index for switchTab, which updates selection, drawer lock and
 * the shown fragment together. The back key closes an open drawer first; otherwise a second press
 * within two seconds exits.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentTabAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.community.CommunityFragment;
import com.fentedor.medidoctorcbd.ui.general.home.HomeFragment;
import com.fentedor.medidoctorcbd.ui.patient.PatientFilterFragment;
import com.fentedor.medidoctorcbd.ui.patient.PatientManageFragment;
import com.fentedor.medidoctorcbd.ui.team.DoctorTeamFragment;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.ui.team.presenter.DoctorTeamPresenter;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CustomBottomView;

import java.util.ArrayList;

@Router("generalMain")
public class GeneralMainActivity extends BaseActivity {
    private CustomBottomView viewHome,viewPatientManage,viewDoctorTeam,viewCommunity;
    private View[] viewAll;
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter adapter;
    /**
     * Static time of the last exit hint, shared by every instance of this class.
     */
    private static long DOUBLE_CLICK_TIME;
    private DoctorTeamFragment mDoctorTeamFragment;
    private PatientFilterFragment mFilterFragment;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mFrameLayout;

    private DoctorTeamContract.presenter mPresenter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_main;
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Built here so that one instance serves both as the second tab and as the presenter's view in
     * initData.
     */
    public GeneralMainActivity(){
        mDoctorTeamFragment = new DoctorTeamFragment();
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        viewHome = (CustomBottomView) findViewById(R.id.viewHome);
        viewDoctorTeam = (CustomBottomView) findViewById(R.id.viewDoctorTeam);
        viewPatientManage = (CustomBottomView) findViewById(R.id.viewPatientManage);
        viewCommunity = (CustomBottomView) findViewById(R.id.vieCommunity);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawLayout);
        mFrameLayout = (FrameLayout) findViewById(R.id.drawer_content);

        // This order must match the fragments list in initData, because switchTab uses one index
        // for both: 0 home, 1 doctor team, 2 patient management, 3 community.
        viewAll = new View[]{viewHome,viewDoctorTeam,viewPatientManage,viewCommunity};
        viewHome.setOnClickListener(this);
        viewCommunity.setOnClickListener(this);
        viewDoctorTeam.setOnClickListener(this);
        viewPatientManage.setOnClickListener(this);
        initFilterView();
    }

    @Override
    protected void initData() {
        // Cleared first so that a repeated initData does not append a second set of four
        // fragments.
        fragments.clear();
        fragments.add(new HomeFragment());
        fragments.add(mDoctorTeamFragment);
        fragments.add(new PatientManageFragment());
        fragments.add(new CommunityFragment());
        // The presenter gets the doctor-team fragment as its view and the doctor-team tab view,
        // then requests the unread count.
        mPresenter = new DoctorTeamPresenter(this,mDoctorTeamFragment);
        mPresenter.start();
        mPresenter.setBottomTabView(viewDoctorTeam);
        mPresenter.getUnreadCount();
        // Created only once; later initData calls keep the existing adapter.
        if (adapter == null){
            adapter = new FragmentTabAdapter(this,fragments,R.id.tab_content);
        }
        viewHome.setSelected(true);
        UpdateManager.getInstance().checkUpdate(this);
    }

    private void initFilterView(){
        // The drawer starts locked closed; only the patient-management tab unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (mFilterFragment == null){
            mFilterFragment = new PatientFilterFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Puts the filter fragment into the drawer's content frame; called from initView after
        // mDrawerLayout is found.
        fragmentManager.beginTransaction().replace(R.id.drawer_content,mFilterFragment).commit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.viewHome:
                switchTab(0);
                break;
            case R.id.viewDoctorTeam:
                switchTab(1);
                break;
            case R.id.viewPatientManage:
                switchTab(2);
                break;
            case R.id.vieCommunity:
                switchTab(3);
                break;
            default:
                break;
        }
    }

    private void switchTab(int i) {
        // Selects only the tapped tab view and deselects the rest, e.g. i = 2 selects
        // viewPatientManage alone.
        for (int j = 0; j < viewAll.length; j++) {
            if (i == j){
                viewAll[j].setSelected(true);
            }else {
                viewAll[j].setSelected(false);
            }
        }
        // Swipe access to the filter drawer is allowed only on tab index 2, patient management.
        if (i == 2) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        adapter.setSelectTab(i);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    public void openDrawer(){
        mDrawerLayout.openDrawer(mFrameLayout);
    }

    public void closeDrawer(){
        mDrawerLayout.closeDrawer(mFrameLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // An open filter drawer absorbs the back press without touching the exit timer.
            if (mDrawerLayout.isDrawerOpen(mFrameLayout)){
                mDrawerLayout.closeDrawer(mFrameLayout);
            }else if(System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000){
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            }else {
                DoctorApplication.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
