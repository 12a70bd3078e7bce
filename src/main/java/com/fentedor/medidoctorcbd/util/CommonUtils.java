package com.fentedor.medidoctorcbd.util;

import android.app.ActivityManager;
import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.SelectItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the older screens: local message ids, choice lists from string arrays and the
 * running-service check.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Start of a locally made id ("<memberId>_", or "local_" before login); the caller appends
     * the current time, so ids of one sender do not clash with another sender's.
     */
    public static String getIdPrefix() {
        Context context = com.fentedor.maxim.util.ContextHolder.get();
        Object memberId = context == null ? "" : SharedPrefUtils.readTempData(context, "MemberId", "");
        String id = memberId == null ? "" : memberId.toString();
        return (id.isEmpty() ? "local" : id) + "_";
    }

    /**
     * The entries of a string array as choice items; the id of each is its position.
     */
    public static List<SelectItemData> getSelectItems(Context context, int arrayRes) {
        List<SelectItemData> items = new ArrayList<>();
        String[] names = context.getResources().getStringArray(arrayRes);
        for (int i = 0; i < names.length; i++) {
            SelectItemData item = new SelectItemData();
            item.id = String.valueOf(i);
            item.name = names[i];
            items.add(item);
        }
        return items;
    }

    /**
     * True when a service of this app with the given class name is running.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
