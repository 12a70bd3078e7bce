/*
 * Ties a banner pager to a row of indicator dots. The constructor gives the pager a BinnerAdapter
 * and a page listener. setDatas loads the list into the adapter and rebuilds the dots, and
 * selectDot repaints them whenever a page is selected. The indicator may be null, in which case
 * only the pager is filled.
 */
package com.fentedor.medidoctorcbd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedor.medidoctorcbd.adapter.BinnerAdapter;
import com.fentedor.medidoctorcbd.bean.BannerData;

import java.util.List;

/**
 * Banner strip of the home tab: fills the pager with the banners (BinnerAdapter) and keeps one
 * dot per banner in the indicator row, the current page's dot highlighted.
 */
public class ViewPagerBox {

    private static final int DOT_ON = Color.WHITE;
    /**
     * White at alpha 0x80, about half transparent.
     */
    private static final int DOT_OFF = 0x80FFFFFF;

    private final Context context;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final BinnerAdapter adapter;

    public ViewPagerBox(Context context, ViewPager pager, LinearLayout indicator) {
        this.context = context;
        this.pager = pager;
        this.indicator = indicator;
        this.adapter = new BinnerAdapter(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Shows these banners from the first one.
     */
    public void setDatas(List<BannerData> banners) {
        adapter.setDatas(banners);
        adapter.notifyDataSetChanged();
        int count = banners == null ? 0 : banners.size();
        if (indicator != null) {
            indicator.removeAllViews();
            // 6 dp rounded to whole pixels: at density 2.0 this is 12 px, with 6 px of margin on
            // each side of a dot.
            int size = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
            // A single banner gets no dots, because count > 1 fails on the first pass, while three
            // banners get three dots.
            for (int i = 0; i < count && count > 1; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                lp.rightMargin = size / 2;
                indicator.addView(dot, lp);
            }
        }
        if (count > 0) {
            // Goes back to page 0 without animation, so the dot highlighted by selectDot(0) below
            // matches the page shown.
            pager.setCurrentItem(0, false);
        }
        selectDot(0);
    }

    private void selectDot(int position) {
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets a new oval drawable of its own, so recolouring one dot does not touch
            // another.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? DOT_ON : DOT_OFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }
}
