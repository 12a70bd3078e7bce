/*
 * Starts Umeng analytics with debug mode off, passing the channel that PackerNg reports for this
 * context as the market name.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;

import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟分析工具类
 */
public class UmengUtils {

    public static void init(Context context) {
        MobclickAgent.setDebugMode(false);
        String market = PackerNg.getChannel(context);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context,
                "YOUR_UMENG_APP_KEY", market, MobclickAgent.EScenarioType.E_UM_NORMAL, false);
        MobclickAgent.startWithConfigure(config);
    }
}
