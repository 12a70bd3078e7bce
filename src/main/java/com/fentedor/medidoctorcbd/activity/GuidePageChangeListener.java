/*
 * Repaints every guide dot whenever the pager settles on a page, so only the dot for that page
 * gets the selected drawable.
 */
package com.fentedor.medidoctorcbd.activity;

import android.support.v4.view.ViewPager;

import com.fentedor.medidoctorcbd.R;

import java.lang.ref.WeakReference;

/**
 * Moves the guide's highlighted dot to the page shown.
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final WeakReference<GuideViewActivity> ref;

    GuidePageChangeListener(GuideViewActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onPageSelected(int position) {
        GuideViewActivity activity = ref.get();
        // Skips the update when the screen is gone or its dots are not built yet.
        if (activity == null || activity.dots == null) {
            return;
        }
        for (int i = 0; i < activity.dots.length; i++) {
            // Example: with three dots and position 1, dot 1 gets the selected drawable and dots 0
            // and 2 the unselected one.
            activity.dots[i].setBackgroundResource(i == position
                    ? R.drawable.indicator_icon_select : R.drawable.indicator_icon_unselect);
        }
    }
}
