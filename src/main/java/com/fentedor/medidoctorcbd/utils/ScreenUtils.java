package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for sizing popups and dialogs.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width of the display in pixels in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Height of the display in pixels in the current orientation (without the system bars the
     * display reserves).
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
