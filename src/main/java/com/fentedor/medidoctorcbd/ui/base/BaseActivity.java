package com.fentedor.medidoctorcbd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.base.BaseAppManager;
import common.dialog.LoadViewDialog;

/**
 * Base of the current screens: sets the layout, the title bar (id titleBar, optional) and runs
 * initTitle, initView and initData in that order; keeps the activity stack and the loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        TitleBarView.NavMenuOnClickListener {
    protected Context mContext;
    protected TitleBarView titleBar;
    protected LoadViewDialog loadViewDialog;
    protected DataManager dataManager;
    private final EmptyViewHelper emptyViewHelper = new EmptyViewHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dataManager = DataManager.getInstance(this);
        BaseAppManager.getInstance().addActivity(this);
        if (isApplyTransparent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int layoutId = getContentViewLayoutID();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        View bar = findViewById(R.id.titleBar);
        if (bar instanceof TitleBarView) {
            titleBar = (TitleBarView) bar;
            titleBar.setNavMenuOnClickListener(this);
        }
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadView();
        BaseAppManager.getInstance().removeActivtiy(this);
    }

    /**
     * The screen's layout; 0 when the screen builds its views in code (in initView).
     */
    protected abstract int getContentViewLayoutID();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The view that holds the screen's content.
     */
    protected abstract View getTargetView();

    /**
     * True draws the layout under a translucent status bar (full-screen pages).
     */
    protected boolean isApplyTransparent() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * True lets the title bar's back button close the screen; screens that ask first return false.
     */
    protected boolean isFinish() {
        return true;
    }

    /**
     * The title bar's back button closes the screen unless isFinish says otherwise.
     */
    @Override
    public void navLeftOnclick(View v) {
        if (isFinish()) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, false, null);
    }

    public void gotoActivity(Class<? extends Activity> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Bundle pBundle) {
        gotoActivity(clazz, false, pBundle);
    }

    public void gotoActivityReSult(Class<?> clazz, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void gotoActivity(Class<? extends Activity> clazz, boolean finish, Bundle pBundle) {
        Intent intent = new Intent(this, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * Opens a route ("router://name?k=v"); clazz names the target for the reader only.
     */
    public void gotoActivity(Class<? extends Activity> clazz, String uriStr, boolean finish) {
        Routers.open(this, uriStr);
        if (finish) {
            finish();
        }
    }

    public void gotoActivity(Context context, String uriStr) {
        Routers.open(context, uriStr);
    }

    public void showEmpty(boolean show) {
        showEmpty(show, "", 0);
    }

    public void showEmpty(boolean show, String msg) {
        showEmpty(show, msg, 0);
    }

    /**
     * true puts an empty state (picture, message) in place of getTargetView(); false restores it.
     */
    public void showEmpty(boolean show, String msg, int drawableRes) {
        emptyViewHelper.show(getTargetView(), show, msg, drawableRes);
    }

    public void showLoadView() {
        if (loadViewDialog == null) {
            loadViewDialog = new LoadViewDialog(this);
            loadViewDialog.setCancelable(true);
        }
        loadViewDialog.show();
    }

    public void showLoadView(int text) {
        showLoadView();
        loadViewDialog.setTvLoading(text);
    }

    public void showLoadView(String text) {
        showLoadView();
        loadViewDialog.setTvLoading(text);
    }

    public void hideLoadView() {
        if (loadViewDialog != null) {
            loadViewDialog.dismiss();
            loadViewDialog = null;
        }
    }
}
