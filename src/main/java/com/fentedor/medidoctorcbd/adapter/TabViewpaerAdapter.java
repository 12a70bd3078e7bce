package com.fentedor.medidoctorcbd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pager of list fragments under tab titles, as {@link FragmentViewPagerAdapter}, that keeps every
 * page loaded: switching tabs does not reload a list, and a refresh can reach all pages.
 */
public class TabViewpaerAdapter extends FragmentViewPagerAdapter {

    public TabViewpaerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                              List<Fragment> fragments, List<String> titles) {
        super(fragmentManager, viewPager, fragments, titles);
        if (fragments != null && fragments.size() > 1) {
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
    }
}
