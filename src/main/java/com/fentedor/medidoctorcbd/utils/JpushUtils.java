package com.fentedor.medidoctorcbd.utils;

import android.content.Context;

import com.fentedor.medidoctorcbd.common.config.AppConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * Push setup: the device is registered under the doctor's push key as its alias.
 */
public class JpushUtils {

    public static void init(Context context) {
        JPushInterface.setDebugMode(AppConfig.ISDEBUG);
        JPushInterface.init(context);
    }

    public static void setAlias(Context context, String alias) {
        JPushInterface.resumePush(context);
        JPushInterface.setAlias(context, alias, null);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
