/*
 * Runs the launch screen. It sets up the hybrid web cache, starts the presenter, whose showData
 * may turn the screen into a timed banner splash, and requests external-storage write permission
 * before going on. Once permission is granted, initHybrid updates the local web bundle or unpacks
 * a packaged one, and delayGoActivity then decides when to navigate. The first run goes to the
 * guide; later runs go to the main page or login, depending on the saved login flag. isSkip
 * records that navigation has begun, so the delayed timer does not navigate a second time.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.Manifest;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.IIgnoreAutoTrace;
import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.core.HybridCache;
import com.hybridsdk.core.HybridCacheEngine;
import com.hybridsdk.utils.FileUtil;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResultAction;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.common.PermissionsSettingClickCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.start.contract.StartContract;
import com.fentedor.medidoctorcbd.ui.start.presenter.StartPresenter;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@Router("startView")
public class StartActivity extends BaseActivity implements IIgnoreAutoTrace, StartContract.view {

    /**
     * Holds only the external-storage write permission, and initHybrid runs only after it is
     * granted.
     */
    private final String[] mReadPhonePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView mImageView;
    /**
     * isSplash is set only when showData receives a banner. DOUBLE_TIME then holds the moment the
     * banner appeared, and delayGoActivity measures the minimum display time from it.
     */
    private boolean isSplash;
    private String router;
    private StartContract.presenter mPresenter;
    private TextView tvSkip;
    private static long DOUBLE_TIME = 0;
    private boolean isSkip = false;
    /**
     * Set when the user picks settings in the denial dialog, so that onRestart asks for the
     * permission again on return.
     */
    private boolean isClickSetting = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.start_activity;
    }

    @Override
    protected boolean isApplyTransparent() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        mImageView = findViewById(R.id.ivSplash);
        mImageView.setOnClickListener(this);
        tvSkip = findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        HybridCacheEngine.getInstance().init(this);
        mPresenter = new StartPresenter(this, this);
        mPresenter.start();
        applyPermission(mReadPhonePermission);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isClickSetting) {
            isClickSetting = false;
            applyPermission(mReadPhonePermission);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivSplash:
                // The banner responds only once showData has supplied a non-blank route. If logged
                // in, the normal destination opens first and the banner route opens on top of it.
                // Otherwise login opens and isSkip stops the timer from also navigating.
                if (!StringUtil.isBlank(router)) {
                    boolean isLogin = (boolean) SharedPrefUtils.readTempData(StartActivity.this, "is_Login", false);
                    if (isLogin) {
                        gotoActivity();
                        Routers.open(StartActivity.this, router);
                    } else {
                        isSkip = true;
                        Utils.gotoH5Login(StartActivity.this);
                    }
                }
                break;
            case R.id.tvSkip:
                boolean isLogin = (boolean) SharedPrefUtils.readTempData(StartActivity.this, "is_Login", false);
                if (isLogin) {
                    gotoActivity();
                } else {
                    isSkip = true;
                    Utils.gotoH5Login(StartActivity.this);
                }
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    private void initHybrid() {
        // There are three cases. Online, the app checks for a newer web package. Offline with a
        // stored hybrid version, it goes on with the cache. Offline without one, it first unpacks
        // matrix.zip into hybrid_webapp and goes on even if that throws.
        if (NetWorkUtil.isAvailable(StartActivity.this) || !TextUtils.isEmpty(Utils.getHybridVersion(this))) {
            if (!NetWorkUtil.isAvailable(StartActivity.this)) {
                delayGoActivity();
            } else {
                HybridCache.checkVersion(StartActivity.this, Urls.H5_DOWNLOAD_ZIP_URL, new HybridCache.UpZipCallBack() {
                    @Override
                    public void upZipFailure() {
                        // A failed update deletes both the version marker and the hybrid_webapp
                        // directory before startup continues, so neither survives the failure.
                        File file = new File(FileUtil.getRootDir(StartActivity.this), "hybrid_data_version");
                        com.fentedor.maxim.util.FileUtil.deleteAllFile(file);
                        File file2 = new File(FileUtil.getRootDir(StartActivity.this).getAbsolutePath() + "/hybrid_webapp");
                        com.fentedor.maxim.util.FileUtil.deleteAllFile(file2);
                        delayGoActivity();
                    }

                    @Override
                    public void upZipSuccess() {
                        delayGoActivity();
                    }
                });
            }
        } else {
            try {
                com.fentedor.maxim.util.FileUtil.unZip(StartActivity.this, "matrix.zip", FileUtil.getRootDir(StartActivity.this) + "/hybrid_webapp", false);
            } catch (Exception e) {
                // offline without a cached version: continue even if the bundled package can't be unpacked
            }
            delayGoActivity();
        }
    }

    private void applyPermission(String[] permission) {
        // A grant runs initHybrid. A denial shows the settings prompt, and startup halts until
        // onRestart requests the permission again.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                permission, new PermissionsResultAction() {
                    @Override
                    public void onGranted(String permission) {
                        initHybrid();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Utils.showApplyPermission(StartActivity.this, new PermissionsSettingClickCallBack() {
                            @Override
                            public void isClickSetting() {
                                isClickSetting = true;
                            }
                        });
                    }
                });
    }

    private void delayGoActivity() {
        if (isSplash) {
            // This keeps the banner up for about 3 seconds. If 1200 ms have passed, the timer
            // waits 3 - 1200/1000 = 2 whole seconds, about 3.2 s in total. The timer checks isSkip
            // so that an earlier tap or skip keeps its navigation.
            long time = System.currentTimeMillis() - DOUBLE_TIME;
            if (time < 3000) {
                Observable.timer(3 - time / 1000, TimeUnit.SECONDS)
                        .subscribe(aLong -> {
                                    if (!isSkip) {
                                        gotoActivity();
                                    }
                                }
                        );
            } else if (!isSkip) {
                gotoActivity();
            }
        } else {
            // Without a banner, navigation happens as soon as the hybrid step finishes.
            gotoActivity();
        }
    }

    private void gotoActivity() {
        // Set first so that a splash timer firing later does nothing.
        isSkip = true;
        // "first_install" is false on a fresh install, so the guide opens and the flag is saved as
        // true. On later launches, the app goes to the main page when "is_Login" is true and to
        // login otherwise.
        boolean isFirstApp = (boolean) SharedPrefUtils.readTempData(this, "first_install", false);
        if (isFirstApp) {
            boolean isLogin = (boolean) SharedPrefUtils.readTempData(this, "is_Login", false);
            if (isLogin) {
                Utils.intoMainPage(StartActivity.this);
            } else {
                Utils.gotoH5Login(StartActivity.this);
            }
        } else {
            SharedPrefUtils.saveTempData(this, "first_install", true);
            gotoActivity(GuidViewActiivty.class, true);
        }
    }


    @Override
    public void showData(BannerBean bannerBean) {
        // A null banner keeps the default splash with isSplash false, so delayGoActivity navigates
        // without waiting.
        if (bannerBean != null) {
            isSplash = true;
            DOUBLE_TIME = System.currentTimeMillis();
            router = bannerBean.getRoute();
            tvSkip.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(bannerBean.getUri(), mImageView, R.drawable.bg_start);
        }
    }

    @Override
    public void setPresenter(StartContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DOUBLE_TIME is static, so it is zeroed here together with isSplash, and a later instance
        // does not measure from this one's banner time.
        isSplash = false;
        DOUBLE_TIME = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the launch screen cannot be closed with back while startup
        // decides where to go.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
