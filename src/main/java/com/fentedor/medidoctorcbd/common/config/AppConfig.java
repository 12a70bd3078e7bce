/*
 * Fixed debug and logging switches plus a hybrid-prefixed version label.
 */
package com.fentedor.medidoctorcbd.common.config;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.common.AppManager;

public class AppConfig {
    //运行标示
    public static final boolean ISDEBUG = false;
    // 日志标示
    public static final boolean ISLOG = false;
    /**
     * Computed once at class initialisation, reading the app version through AppManager's context.
     */
    public static final String HYBRID_VERSION = "hybrid-" + AppUtil.getAppVersionName(AppManager.getInstance().getmContext());
}
