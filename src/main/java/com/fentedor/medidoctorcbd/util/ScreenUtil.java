package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import com.fentedor.medidoctorcbd.utils.ScreenUtils;

/**
 * Screen size in pixels for the older screens (the same values as utils.ScreenUtils).
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
