package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;

/**
 * Reads the push alias that login stores as "PushKey".
 */
public class SharedPrefsUtil {
    private final Context context;

    public SharedPrefsUtil(Context context) {
        this.context = context;
    }

    public String getAlias() {
        return (String) SharedPrefUtils.readTempData(context, "PushKey", "");
    }
}
