package com.fentedor.maxim.adapter.viewpagerAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that builds pages the ListView way: subclasses implement
 * {@link #getView(int, View, ViewGroup)} and get a page removed earlier back as convertView.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    private final LinkedList<View> recycled = new LinkedList<>();

    /**
     * Returns the page at position; convertView is a page no longer shown, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.removeFirst();
        View page = getView(position, convertView, container);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        recycled.add(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
