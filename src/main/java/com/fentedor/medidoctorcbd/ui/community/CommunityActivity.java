/*
 * Activity opened at router path "community" that shows the two community lists as swipeable tabs.
 * initView finds the TabLayout and ViewPager. initData pairs the titles with
 * CollaborativeProjectFragment and TopicDiscussFragment by index and binds them through
 * FragmentViewPagerAdapter, and setupWithViewPager keeps tab selection and page swipes in step.
 */
package com.fentedor.medidoctorcbd.ui.community;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommunityActivity
 * @Description: 社区Activity
 */
@Router("community")
public class CommunityActivity extends BaseSwileBackActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentViewPagerAdapter mPagerAdapter;
    private ArrayList<String> titleList;
    private List<Fragment> mFragmentList;
    private CollaborativeProjectFragment mProjectFragment;
    private TopicDiscussFragment mDiscussFragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_community;
    }

    @Override
    protected void initTitle() {
         titleBar.setNavTitle(R.string.community);
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

    }

    @Override
    protected void initData() {
        titleList = new ArrayList<>();
        // Titles match fragments by index, so both lists must keep the same order.
        titleList.add("协作课题");
        titleList.add("话题讨论");
        mFragmentList = new ArrayList<>();
        // The null checks reuse existing fragment instances if initData runs again on this
        // activity.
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
        // The adapter receives the fragments and titles as two parallel lists along with the pager
        // itself.
        mPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, mFragmentList, titleList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
    }

    @Override
    protected View getTargetView() {
        return null;
    }
}
