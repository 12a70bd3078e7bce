/*
 * Shows the user's orders in three swipeable tabs: waiting, in service and completed. Each tab is
 * a fragment with its own MyOrderPresenter, created and started before the pager adapter is
 * attached. The tab bar is tied to the pager, and selecting a page asks that page's fragment to
 * reload its list.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FragmentViewPagerAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.MyOrderPresenter;
import com.fentedor.medidoctorcbd.widget.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@Router("myOrder")
public class MyOrderActivity extends BaseSwileBackActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ScrollViewPager mViewPager;
    private FragmentViewPagerAdapter adapter;
    /**
     * The fragment order must match tabList and the positions handled in refreshOrder.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabList = new ArrayList<>();
    private MyOrderFragment mOrderFragment = new MyOrderFragment();
    private ServicesOrderFragment mServicesOrderFragment = new ServicesOrderFragment();
    private CompleteOrderFragment mCompleteOrderFragment = new CompleteOrderFragment();
    /**
     * Reassigned for each fragment in initData, so this field ends up holding only the
     * completed-tab presenter.
     */
    private MyOrderContract.presenter presenter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_order_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.my_order);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.viewpager);
        // Tab titles are collected here so initData can add the tabs and hand the same list to the
        // adapter.
        tabList.add(getString(R.string.waiting));
        tabList.add(getString(R.string.serviceing));
        tabList.add(getString(R.string.complete_service));
    }

    @Override
    protected void initData() {
        for (String title : tabList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        fragments.add(mOrderFragment);
        fragments.add(mServicesOrderFragment);
        fragments.add(mCompleteOrderFragment);
        // Each presenter is created and started before the adapter exists; MyOrderFragment loads
        // its first page in initData only if its presenter is set by then.
        presenter = new MyOrderPresenter(mOrderFragment, this);
        presenter.start();
        presenter = new MyOrderPresenter(mServicesOrderFragment, this);
        presenter.start();
        presenter = new MyOrderPresenter(mCompleteOrderFragment, this);
        presenter.start();
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, fragments, tabList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position) {
                super.onExtraPageSelected(position);
                // Each page selection reloads that tab's list, so switching tabs always shows
                // fresh data.
                refreshOrder(position);
            }
        });

    }

    /**
     * Casts by position, which relies on the add order in initData; positions other than 0 to 2 do
     * nothing.
     */
    private void refreshOrder(int position) {
        switch (position) {
            case 0:
                MyOrderFragment orderFragment = (MyOrderFragment) fragments.get(position);
                orderFragment.onRecRefresh();
                break;
            case 1:
                ServicesOrderFragment serivringFragment = (ServicesOrderFragment) fragments.get(position);
                serivringFragment.onRecRefresh();
                break;
            case 2:
                CompleteOrderFragment completeOrder = (CompleteOrderFragment) fragments.get(position);
                completeOrder.onRecRefresh();
                break;
            default:
                break;
        }
    }



    @Override
    protected View getTargetView() {
        return null;
    }
}
