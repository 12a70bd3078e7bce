/*
 * Shows five inflated guide pages in a ViewPager, with one indicator dot per page and an enter
 * area on the last page. initView inflates the pages and creates the adapter over an empty list.
 * setupPager then fills the list and notifies the adapter, and initDots sizes the dots from that
 * list, so it must run after setupPager. Page changes and enter clicks go to
 * GuidePageChangeListener and GuideEnterClickListener. Back needs two presses: the first shows an
 * exit hint and posts a delayed message to GuideExitHandler, and the next exits through
 * AppActivityManager.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.GuidePagerAdapter;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class GuideViewActivity extends BaseActivity {
    Intent intent;
    private ViewPager      viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Given to the adapter while still empty and filled in setupPager, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<View> pageViews;

    //引导页
    private View            page1, page2, page3, page4, page5;
    private LinearLayout    enterLayout;//进入按钮
    ViewGroup dotsContainer;//容器
    /**
     * One dot per page, indexed in page order.
     */
    ImageView[] dots;//引导点对象
    //viewPager改变
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
    /**
     * Set by the first back press; while it is true, the next back press exits the app.
     */
    boolean exitHintShown = false;//退出提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Makes the status bar tint transparent for the full-screen guide.
        tintManager.setStatusBarTintColor(ContextCompat.getColor(this, android.R.color.transparent));
        initView();//控件初始化
    }

    @Override
    protected void initView() {
        //初始化五个界面
        LayoutInflater inflater = LayoutInflater.from(this);
        page1 = inflater.inflate(R.layout.layout_stepone, null);
        page2 = inflater.inflate(R.layout.layout_steptwo, null);
        page3 = inflater.inflate(R.layout.layout_stepthree, null);
        page4 = inflater.inflate(R.layout.layout_stepfour, null);
        page5 = inflater.inflate(R.layout.layout_stepfive, null);
        // enterLayout is assigned only here; setupPager attaches the enter click listener to it.
        if (page5 != null) {
            enterLayout = (LinearLayout) page5.findViewById(R.id.enterlayout);
        }

        pageViews = new ArrayList<View>();
        pagerAdapter = new GuidePagerAdapter(pageViews);

        viewPager = new ViewPager(this);
        // The pager from the layout is the one used from here on.
        viewPager = (ViewPager) findViewById(R.id.guideviewPager);

        setupPager();
        initDots();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 为引导页设置适配器
     */
    private void setupPager() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);
        pageViews.add(page5);
        // The pages are added after setAdapter, so the adapter is told the data changed.
        pagerAdapter.notifyDataSetChanged();
        enterLayout.setOnClickListener(new GuideEnterClickListener(this));//进入按钮点击事件
    }

    /**
     * 初始化引导页下方指示点
     */
    private void initDots() {
        dotsContainer = (ViewGroup) findViewById(R.id.lodingViewdots);//容器
        dotsContainer.removeAllViews();
        // Reads the size after setupPager has filled the list, so five dots are built; called
        // earlier, the size would be zero.
        dots = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {
            //图片
            ImageView imageView = new ImageView(this);
            //布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            //宽高
            params.width = (ScreenUtils.getScreenWidth(this) * 15 / 720);
            params.height = (ScreenUtils.getScreenWidth(this) * 15 / 720);
            //外边距
            params.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(params);
            //图片边距
            imageView.setPadding(20, 0, 20, 0);

            dots[i] = imageView;
            // The first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.indicator_icon_select);
            } else {
                dots[i].setBackgroundResource(R.drawable.indicator_icon_unselect);
            }
            //添加进容器
            dotsContainer.addView(dots[i]);
            // Sets the same container padding on every pass of the loop.
            dotsContainer.setPadding(0, 10, 0, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    private void handleBackPress() {
        if (!exitHintShown) {
            exitHintShown = true;
            Toast.makeText(getApplicationContext(), getString(R.string.tip_exit_app),
                    Toast.LENGTH_SHORT).show();
            // Posts message 0 to the handler after 2000 ms.
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            // Reached only once the hint has been shown; calls AppExit and then applies the
            // left-in/right-out transition.
            AppActivityManager.getInstance().AppExit(this);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Created during field initialization, before onCreate, so it exists before any back press.
     */
    private Handler handler = new GuideExitHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the two-press exit logic; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
