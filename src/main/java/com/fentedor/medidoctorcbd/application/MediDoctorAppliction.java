package com.fentedor.medidoctorcbd.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.fentedor.medidoctorcbd.config.AppConfig;
import com.fentedor.medidoctorcbd.crash.CrashHandler;
import com.fentedor.medidoctorcbd.db.DbManager;
import com.fentedor.medidoctorcbd.util.SdkInitializer;
import com.fentedor.medidoctorcbd.util.SharedPrefsUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;

/**
 * 描    述：全局唯一Application
 */
public class MediDoctorAppliction extends Application {

    private static MediDoctorAppliction instance = null;
    private static Context context;
    private SharedPrefsUtil pushAliasHelper;
    private String serveId;
    private String doctorId;
    private String taskId;

    // 单例
    public synchronized static MediDoctorAppliction getInstance() {
        if (null == instance) instance = new MediDoctorAppliction();
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        pushAliasHelper = new SharedPrefsUtil(instance);
        // 初始化极光
        JPushInterface.init(getApplicationContext()); // 初始化 JPush
        // 是否打印log
        JPushInterface.setDebugMode(AppConfig.debugMode);
        JPushInterface.setAlias(this, pushAliasHelper.getAlias(), null);
        SdkInitializer.init(this);
        DbManager.getInstance().init(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        // 初始化腾讯bugly
        BuglyStrategy strategy = new BuglyStrategy();

        strategy.setAppChannel(com.d.a.a_2.b(getApplicationContext()));
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }


    // 返回AppContext
    public static Context getAppContext() {
        return context;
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
