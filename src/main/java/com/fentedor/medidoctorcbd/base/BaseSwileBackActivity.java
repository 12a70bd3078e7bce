/*
 * Swipe-to-go-back base screen. It has the same onCreate setup as BaseActivity (registration,
 * presenter, screen size, bar tint, permission helper) plus a lazily created loading dialog.
 * showProgress and hideProgress share progressDialog: the first show builds it with a message, and
 * hide dismisses it and drops it, so the next show builds a fresh one. The navigation and close
 * helpers are public, so any class holding the activity can call them.
 */
package com.fentedor.medidoctorcbd.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import common.dialog.LoadViewDialog;
import com.fentedor.medidoctorcbd.config.AppActivityManager;
import com.fentedor.medidoctorcbd.util.BasePresenter;
import com.fentedor.medidoctorcbd.utils.PermissionsCheckerUtils;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseSwileBackActivity extends SwipeBackActivity implements View.OnClickListener {
    public BasePresenter presenter;
    public PermissionsCheckerUtils helper;
    protected SystemBarTintManager tintManager;
    protected final String tag = getClass().getSimpleName();
    protected int screenWidth;
    protected int screenHeight;
    public HashMap<String, String> params;
    /**
     * Null whenever no loading dialog exists; set by showProgress and cleared by hideProgress.
     */
    protected LoadViewDialog progressDialog;
    protected IntentFilter intentFilter;

    public BaseSwileBackActivity() {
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

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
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
     * Unlike BaseActivity's version, this one also applies the zoom transition after starting for
     * a result.
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent i = new Intent();
        i.setClass(this, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 初始化ui
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * msgId only takes effect when the dialog is created. For example, calling showProgress(A) and
     * then showProgress(B) without a hide keeps the text A and just calls show() again.
     */
    public void showProgress(int msgId) {
        if (progressDialog == null) {
            progressDialog = new LoadViewDialog(this);
            progressDialog.setTvLoading(msgId);
        }
        progressDialog.show();
    }

    /**
     * A second call does nothing, because the first call set the field to null.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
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
        // Uses zoom_enter/zoom_exit, not the zoomin/zoomout pair used when opening screens.
        this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
