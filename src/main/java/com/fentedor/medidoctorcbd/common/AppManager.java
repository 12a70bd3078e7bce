/*
 * Process-wide singleton that holds the application context and a Handler. Its init sets up, in
 * one pass at start-up, the HTTP, chat, image loading, analytics, push, database, hybrid web and
 * location libraries. The context is stored first because IMChatUtils reads it back through
 * getmContext while init is still running, at the NIM setup step. Other classes reach the context
 * and Handler through getInstance afterwards.
 */
package com.fentedor.medidoctorcbd.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.android.chat.manager.IMChatManager;
import com.hybridsdk.core.HybridManager;
import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.chat.IMChatInitCallBackImpl;
import com.fentedor.medidoctorcbd.chat.IMChatMessageImpl;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.common.config.AppConfig;
import com.fentedor.medidoctorcbd.common.config.UrlConfig;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.hybrid.HybridApi;
import com.fentedor.medidoctorcbd.sqlite.DBManager;
import com.fentedor.medidoctorcbd.utils.JpushUtils;
import com.fentedor.medidoctorcbd.utils.UmengUtils;
import com.mob.MobSDK;

public final class AppManager {
    private static AppManager mAppManager;
    private Context mContext;
    private Handler handler;

    private AppManager() {

    }

    /**
     * Lazy creation under the class lock; until init runs, getmContext returns null.
     */
    public static synchronized AppManager getInstance() {
        if (mAppManager == null) {
            mAppManager = new AppManager();
        }
        return mAppManager;
    }

    public void init(Application app) {
        mContext = app.getApplicationContext();
        MobSDK.init(app);

        OkHttpManager.getInstance().debug(false); //设置网络日志打印
        IMChatManager.createInstance(app, new IMChatMessageImpl(mContext));
        // The saved NIM account and token are read here through getmContext, so this step depends
        // on mContext already being set above; before any login both are empty strings.
        IMChatSDKManager.getInstance().init(app, new IMChatInitCallBackImpl(), IMChatUtils.getNimAccount(), IMChatUtils.getNimToken());
        IMChatSDKManager.getInstance().setHttpVideoUrl(Urls.GET_VIDEO_ACCOUNT);

        ImageLoaderHelper.init(app.getApplicationContext(), FileUtil.getExternalCacheDir(app.getApplicationContext()), false);
        UmengUtils.init(app.getApplicationContext());
        JpushUtils.init(app.getApplicationContext());

        DBManager.getInstance();
        // The no-argument Handler binds to the calling thread's Looper, so init throws if it runs
        // on a thread without one.
        handler = new Handler();
        HybridManager.init(UrlConfig.getBaseUrl(), "fentedorDoctor", AppConfig.HYBRID_VERSION);
        HybridApi.initBusinessHybridApi();
        // LocationManager.init must run before any getLocation call, which otherwise throws.
        LocationManager.getInstance().init(app);

        initCrash(app);
        MaxLog.init(false);
    }

    private void initCrash(Context context) {
    }

    public Handler getHandler() {
        // Creates the Handler on first use when init never ran; it then binds to whichever thread
        // calls first.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public Context getmContext() {
        return mContext;
    }
}
