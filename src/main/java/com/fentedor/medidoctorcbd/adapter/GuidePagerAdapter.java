/*
 * Gives a ViewPager page views taken from a list that the caller builds and keeps. Each page
 * object is the list's own view, so isViewFromObject can compare identities. instantiateItem
 * attaches the view to the container and destroyItem detaches it again.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views (the guide pages); the list may grow after it is set, followed
 * by notifyDataSetChanged.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view that still has a parent cannot be added again, because addView throws. A page
        // left attached to an earlier container is therefore detached before it is reused.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
