/*
 * Applies the same setup as the AppCompat base, but on a plain FragmentActivity. onCreate
 * registers with AppActivityManager, creates the presenter, caches the screen size and tints the
 * system bars; no permission helper is created here. Subclasses supply initView and initData and
 * must call super.onCreate before touching the protected fields.
 */
package com.fentedor.medidoctorcbd.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    protected BasePresenter presenter;
    protected SystemBarTintManager tintManager;
    protected final String tag = getClass().getSimpleName();
    protected int screenWidth;
    protected int screenHeight;
    public HashMap<String, String> params;

    public BaseFragmentActivity() {
        params = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removeActivity calls in finish() and onDestroy().
        AppActivityManager.getInstance().addActivity(this);
        presenter = new BasePresenter(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // The tint is enabled on both bars above, so this one colour applies to the status bar and
        // the navigation bar.
        tintManager.setTintColor(ContextCompat.getColor(this, R.color.bg_title));
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * When the bundle is null, no extras are copied. FLAG_ACTIVITY_SINGLE_TOP avoids a duplicate
     * when the target already sits on top.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent();
        i.setClass(this, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 初始化ui
     */
    protected abstract void initView();

    /**
     * 初始化数据
     *
     */
    protected abstract void initData();

    @Override
    public void finish() {
        super.finish();
        // Removal also runs in onDestroy, which covers both an explicit finish and a
        // system-initiated destroy.
        AppActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
