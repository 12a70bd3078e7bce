/*
 * Shows a paged image preview, reachable through the router name "imageBrowser". It reads a list
 * of image paths and a position from the intent extras and hands them to ImageBrowserAdapter
 * inside a CustomViewPager. initData needs viewPager to have been found in initView first.
 */
package com.fentedor.medidoctorcbd.ui.preview;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ImageBrowserAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomViewPager;

import java.util.ArrayList;

@Router("imageBrowser")
public class ImageBrowserActivity extends BaseSwileBackActivity {

    private Bundle bundle;

    private CustomViewPager viewPager;

    private ArrayList<String> imgs;
    private ImageBrowserAdapter adapter;

    /**
     * The position is treated as 1-based. For example, 3 selects pager item 2, which is the third
     * image, while 0 or a missing value leaves the first page showing.
     */
    private int index;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.image_browser_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.priview);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        // Without extras, imgs stays null and the adapter is built with null.
        if(bundle != null){
            imgs = bundle.getStringArrayList("path");
            index = bundle.getInt("index");
        }

        adapter = new ImageBrowserAdapter(this, imgs);
        viewPager.setAdapter(adapter);
        if(index>0){
            viewPager.setCurrentItem(index-1);
        }
    }
}
