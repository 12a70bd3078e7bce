/*
 * Reads the RECORD_AUDIO permission state for an activity and only logs it. When the permission is
 * granted, it also logs whether a rationale should be shown. It never requests the permission.
 */
package com.fentedor.medidoctorcbd.utils;

import com.fentedor.maxim.util.log.MaxLog;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class JurUtils {
    public static void checkSound(Activity context) {
        switch (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {

            case PackageManager.PERMISSION_GRANTED:
                //已授权
                MaxLog.i("TAG", "已有授权");
                // Computed only so that it can be logged.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.RECORD_AUDIO);
                MaxLog.i("TAG", ">>>>>>>" + shouldShowRequestPermissionRationale);
                break;
            case PackageManager.PERMISSION_DENIED:
                //没有权限
                MaxLog.i("TAG","没有权限：尚未请求过权限，或者请求授权被拒绝，或者曾经授权过，但被用户在设置中禁用权限");
                break;
        }


    }

}
