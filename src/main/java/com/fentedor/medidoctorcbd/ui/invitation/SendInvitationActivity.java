/*
 * Hosts the two invitation tabs in a ViewPager: contacts who use the app and contacts who do not.
 * The intent extras are passed whole to both fragments. Each fragment reads the "data"
 * ParseInvitationUserBean and takes its own list from it.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.TabViewpaerAdapter;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import java.util.ArrayList;

/**
 * Registers this activity with the router library under the "sendInvitation" key.
 */
@Router("sendInvitation")
public class SendInvitationActivity extends BaseSwileBackActivity {
    private TabLayout mTabLayout;
    private ViewPager viewpager;
    private ArrayList<String> tagList;
    private ArrayList<Fragment> fragmentList;
    private TabViewpaerAdapter adapter;
    private FentedorPatientFragment fentedorPatientFragment;
    private NotFentedorPatientFragment notFentedorPatientFragment;
    private Bundle bundle;
    private ParseInvitationUserBean userBean;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.send_invitation_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.add_sign);
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout)findViewById(R.id.mTabLayout);
        viewpager = (ViewPager)findViewById(R.id.viewpager);



    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if(bundle != null){
            userBean = bundle.getParcelable("data");
        }
        tagList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Titles pair with fragmentList by index, so this order must match the order at 635.
        tagList.add("医+用户");
        tagList.add("非医+用户");
        fentedorPatientFragment = new FentedorPatientFragment();
        notFentedorPatientFragment = new NotFentedorPatientFragment();
        // Arguments are attached only when the bean is present; otherwise both fragments find no
        // arguments and show empty lists.
        if(userBean != null){
            fentedorPatientFragment.setArguments(bundle);
            notFentedorPatientFragment.setArguments(bundle);
        }

        fragmentList.add(fentedorPatientFragment);
        fragmentList.add(notFentedorPatientFragment);
        // The adapter takes the fragments and the titles as parallel lists, so both must be filled
        // before it is built.
        adapter = new TabViewpaerAdapter(getSupportFragmentManager(),viewpager,fragmentList,tagList);
        viewpager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected View getTargetView() {
        return null;
    }


}
