/*
 * Sets up the app-wide services when the process starts and keeps shared state for the rest of the
 * app. onCreate stores this instance and the application context in static fields, then
 * initializes push with the stored alias, the app manager, the crash handler and Bugly, tagged
 * with the analytics channel. The static context getters return the value captured in onCreate, so
 * they give null if called before it runs. The three id fields are plain per-instance values with
 * no persistence, lost when the process ends.
 */
package com.fentedor.medidoctorcbd;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.medidoctorcbd.common.AppManager;
import com.fentedor.medidoctorcbd.config.AppConfig;
import com.fentedor.medidoctorcbd.crash.CrashHandler;
import com.fentedor.medidoctorcbd.util.SharedPrefsUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;

import common.base.BaseAppManager;

/**
 * 描    述：全局唯一Application
 */
public class DoctorApplication extends Application {

    private static DoctorApplication instance = null;
    private static Context context;
    private SharedPrefsUtil pushAliasHelper;
    private String serveId;
    private String doctorId;
    private String taskId;

    // 单例
    public synchronized static DoctorApplication getInstance() {
        // Before onCreate has run, this creates a bare instance that the system never started;
        // onCreate later replaces it by assigning instance to the real one.
        if (null == instance) instance = new DoctorApplication();
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Must be built before setAlias below, which reads the alias from this helper.
        pushAliasHelper = new SharedPrefsUtil(instance);
        // 初始化极光
        JPushInterface.init(getApplicationContext()); // 初始化 JPush
        // 是否打印log
        JPushInterface.setDebugMode(AppConfig.isDebug);
        JPushInterface.setAlias(this, pushAliasHelper.getAlias(), null);
        AppManager.getInstance().init(this);
        // the location client the hybrid getLocation action and the home pages ask
        CrashHandler.getInstance().init(getApplicationContext());
        // 初始化腾讯bugly
        BuglyStrategy strategy = new BuglyStrategy();

        strategy.setAppChannel(com.umeng.analytics.AnalyticsConfig.getChannel(getApplicationContext()));
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }


    // 返回AppContext
    public static Context getAppContext() {
        return context;
    }

    public static Context getmContext() {
        // Same static as getAppContext.
        return context;
    }

    /**
     * Leaves the app: every activity on the stack is finished.
     */
    public static void exitApp() {
        BaseAppManager.getInstance().clear();
    }

    // 会诊申请单serveId
    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getServeId() {
        return serveId;
    }

    // 会诊申请单医生id
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    // 会诊申请单taskId
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

}
