/*
 * Shows a first-run guide of four images in a ViewPager, with a row of dot indicators. initData
 * builds the image list, hands it to GuideViewAdapter and then creates one dot per image, so
 * initDot must run after imgs is filled. onPageSelected moves the highlight to the dot of the
 * current page. Back presses are intercepted, and exiting needs a quick double press.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.GuideViewAdapter;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Router("guideView")
public class GuidViewActiivty extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewGroup llDots;
    private ImageView[] imageViews;
    private List<Integer> imgs;
    private GuideViewAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.guid_view_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean isApplyTransparent() {
        return true;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        llDots = findViewById(R.id.llDots);
    }

    @Override
    protected void initData() {
        imgs = new ArrayList<>();
        imgs.add(R.drawable.guide01);
        imgs.add(R.drawable.guide02);
        imgs.add(R.drawable.guide03);
        imgs.add(R.drawable.guide04);
        adapter = new GuideViewAdapter(this, imgs);
        viewPager.setAdapter(adapter);
        initDot();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    private void initDot() {
        // Clearing the dot row first means calling this again rebuilds the dots rather than adding
        // to them.
        llDots.removeAllViews();
        // onPageSelected indexes this array by page position, so the dots match the adapter's
        // pages only while both come from the same imgs list.
        imageViews = new ImageView[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(30, 30);
            // The constructor's 30x30 is replaced by a size scaled to screen width, 15 px per 720
            // px of width. A 1080 px wide device gets 1080*15/720 = 22 px, by integer division.
            p.width = AppUtil.getDeviceWidth(this) * 15 / 720;
            p.height = AppUtil.getDeviceWidth(this) * 15 / 720;
            p.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(p);
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;
            // The pager opens on page 0, so dot 0 starts selected.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.bg_point_sel);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.bg_point_nol);
            }
            llDots.addView(imageViews[i]);
            llDots.setPadding(0, 10, 0, 10);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            // Every dot is reset on each change, so only the dot at the selected position has the
            // selected background.
            imageViews[i].setBackgroundResource(i == position ? R.drawable.bg_point_sel : R.drawable.bg_point_nol);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Static, so the last back-press time is kept across instances.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed, so back never leaves the guide. Within 2000 ms of the last
        // recorded press the app exits; otherwise a toast is shown and the time is recorded.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
                return true;
            } else {
                DoctorApplication.exitApp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
