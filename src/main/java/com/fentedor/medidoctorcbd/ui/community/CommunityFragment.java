/*
 * Fragment form of the community tabs, with its own title bar and a TabLayout over a ViewPager
 * holding CollaborativeProjectFragment and TopicDiscussFragment. initView sets up the title bar
 * and finds the tab views. initData then builds titles and fragments in matching order and binds
 * them through FragmentViewPagerAdapter.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommunityFragment
 * @Description: 圈子Fragment
 */
public class CommunityFragment extends BaseFragment {
    private TitleBarView barView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentViewPagerAdapter mPagerAdapter;
    private ArrayList<String> titleList;
    private List<Fragment> mFragmentList;
    private CollaborativeProjectFragment mProjectFragment;
    private TopicDiscussFragment mDiscussFragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.community_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle bundle) {
        initTitle(rootView);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    /**
     * Uses the theme colour as the bar background and hides the left navigation button.
     */
    private void initTitle(View rootView) {
        barView = (TitleBarView) rootView.findViewById(R.id.titleBar);
        barView.setNavBackground(R.color.color_theme);
        barView.setNavLeftVisibility(false);
        barView.setNavTitle(R.string.community);
    }

    @Override
    protected void initData() {
        titleList = new ArrayList<>();
        // Titles pair with fragments by index, so the two lists must keep the same order.
        titleList.add("协作课题");
        titleList.add("话题讨论");
        mFragmentList = new ArrayList<>();
        // The null checks reuse existing fragment instances if initData runs more than once.
        if (mProjectFragment == null) {
            mProjectFragment = new CollaborativeProjectFragment();
        }
        if (mDiscussFragment == null) {
            mDiscussFragment = new TopicDiscussFragment();
        }
        mFragmentList.add(mProjectFragment);
        mFragmentList.add(mDiscussFragment);
        for (String title : titleList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, mFragmentList, titleList);
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager keeps the selected tab and the visible page in step in both
        // directions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
    }

    @Override
    protected View getTargetView() {
        return null;
    }
}
