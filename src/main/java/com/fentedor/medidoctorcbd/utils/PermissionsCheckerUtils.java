/*
 * Checks runtime permissions against the application context, reporting whether any of the given
 * permissions is denied.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限判断工具类
 *
 */
public class PermissionsCheckerUtils {
    private final Context mContext;
    public PermissionsCheckerUtils(Context context) {
        // Stores the application context rather than the context passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission. With no arguments it returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
