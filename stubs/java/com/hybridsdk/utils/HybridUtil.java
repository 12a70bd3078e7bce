/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.utils;

import android.Manifest;
import android.content.Context;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;

/**
 * Helpers for pages that take pictures or pick files: asks for the camera and storage
 * permissions through the app's PermissionsManager.
 */
public class HybridUtil {
    private static final String[] CAMERA_AND_FILE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Asks for the permissions; nothing is run afterwards. */
    public static void applyCameraAndFilePermissions(Context context) {
        applyCameraAndFilePermissions(context, new PermissionsResult() {
            @Override
            public void onGranted() {
            }
        });
    }

    /** Asks for the permissions and calls result.onGranted() once all are granted. */
    public static void applyCameraAndFilePermissions(Context context, PermissionsResult result) {
        PermissionsManager.getInstance().applyPermission(context, CAMERA_AND_FILE_PERMISSIONS, result);
    }
}
