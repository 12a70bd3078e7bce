/*
 * Hosts a two-tab contact picker. One tab is filled by its presenter, and the other is filled from
 * the phone's contacts once READ_CONTACTS is granted. initData builds both fragments, attaches a
 * new AddressBookPresenter to each, and binds them to a ViewPager and a TabLayout. The permission
 * check that loads phone contacts runs at startup, again on every restart, and whenever a result
 * with request code 2 comes back.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TabViewpaerAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.referral.presenter.AddressBookPresenter;

import java.util.ArrayList;

/**
 * 通讯录
 */
@Router("addressBook")
public class AddressBookActivity extends BaseSwileBackActivity {

    /**
     * Tab titles; their order must match fragmentList, because the adapter pairs titles and
     * fragments by position.
     */
    private ArrayList<String> tagList;
    private ArrayList<Fragment> fragmentList;
    private TabViewpaerAdapter adapter;
    private DoctorPatientFragment mDoctorPatientFragment;
    private MobileContractFragment mMobileContractFragment;
    private TabLayout mTabLayout;
    private ViewPager viewpager;

    //检测手机通讯录权限
    private String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.address_book_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.existing_contact);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        tagList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        tagList.add("医+联系人");
        tagList.add("手机联系人");
        // The null checks keep existing fragment instances if initData runs again.
        if (mDoctorPatientFragment == null) {
            mDoctorPatientFragment = new DoctorPatientFragment();
        }
        if (mMobileContractFragment == null) {
            mMobileContractFragment = new MobileContractFragment();
        }

        // The presenter objects are not kept here; each one is created with its fragment as the
        // view.
        new AddressBookPresenter(this, mDoctorPatientFragment);
        new AddressBookPresenter(this, mMobileContractFragment);

        fragmentList.add(mDoctorPatientFragment);
        fragmentList.add(mMobileContractFragment);
        adapter = new TabViewpaerAdapter(getSupportFragmentManager(), viewpager, fragmentList, tagList);
        viewpager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        //检测手机通讯录权限
        getMobileContactList();
    }

    //检测手机通讯录权限
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the permission check again each time the activity comes back from the stopped
        // state, so contacts load if permission has been granted since.
        getMobileContactList();
    }

    //检测手机通讯录权限
    private void getMobileContactList() {
        PermissionsManager.getInstance().applyPermission(AddressBookActivity.this, contactsPermissions, new PermissionsResult() {
            @Override
            public void onGranted() {
                // Only the granted path acts; the phone-contact tab stays unfilled until the
                // permission exists.
                mMobileContractFragment.getMobileContactList();
            }
        });
    }

    //检测手机通讯录权限
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 triggers another permission check; any other result only reaches the
        // superclass.
        if (requestCode == 2) {
            getMobileContactList();
        }
    }
}
