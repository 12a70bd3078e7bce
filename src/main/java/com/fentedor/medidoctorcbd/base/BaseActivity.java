/*
 * Gives AppCompat screens a shared setup. onCreate registers the activity with AppActivityManager,
 * builds a BasePresenter, caches the screen size, tints the status and navigation bars with
 * R.color.bg_title and creates a PermissionsCheckerUtils helper. Subclasses must call
 * super.onCreate before using these fields, because they stay null or zero until then. The open
 * helpers start other screens with FLAG_ACTIVITY_SINGLE_TOP, and both finish paths unregister the
 * activity from the manager.
 */
package com.fentedor.medidoctorcbd.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.utils.PermissionsCheckerUtils;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected BasePresenter presenter;
    protected PermissionsCheckerUtils helper;
    protected SystemBarTintManager tintManager;
    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name, not BaseActivity.
     */
    protected final String tag = getClass().getSimpleName();
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Created empty in the constructor, so subclasses can fill it without a null check.
     */
    protected HashMap<String, String> params;

    public BaseActivity() {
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
        tintManager.setTintColor(ContextCompat.getColor(this, R.color.bg_title));
        helper = new PermissionsCheckerUtils(this);
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * SINGLE_TOP reuses the target if it is already on top of the task instead of stacking a
     * second copy, and a null bundle adds no extras. The zoom transition is set right after
     * startActivity, which is when overridePendingTransition takes effect.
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
     * Builds the same intent as openActivity, but the result returns to onActivityResult under
     * requestCode, and no custom transition is set.
     */
    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent i = new Intent();
        i.setClass(this, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivityForResult(i, requestCode);
    }

    /**
     * 初始化ui
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void finish() {
        super.finish();
        // Unregisters after super.finish(). onDestroy repeats the removal, so the manager also
        // drops the activity when the system destroys it without a finish() call.
        AppActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 结束页面
     */
    public void close() {
        this.finish();
    }

    /**
     * 结束页面---带退场动画
     */
    public void closeWithAnimation() {
        this.finish();
        // Must follow finish() so the zoom exit pair applies to this closing screen.
        this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
