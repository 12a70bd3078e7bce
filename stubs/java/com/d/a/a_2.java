/* Stand-in for the obfuscated analytics/channel helper com.d.a.a_2, whose library is not served; only the called shape is written, nothing decoded. */
package com.d.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Channel lookup: b(context) returns the app's distribution channel from the manifest
 * meta-data "CHANNEL", or "" when it is absent.
 */
public class a_2 {

    public static String b(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return "";
            }
            Object channel = meta.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
