/*
 * Picks the screen to open for a tapped push message. jump checks whether the app process is alive
 * and reads the stored login flag. It then opens the login page, follows the route carried in the
 * push JSON, returns to the main screen, or restarts from the start screen. isExistMainActivity
 * decides between the last two by looking for a running task whose base activity is
 * NewMainActivity.
 */
package com.fentedor.medidoctorcbd.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.JpushBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.start.StartActivity;
import com.fentedor.medidoctorcbd.ui.webview.LoginWebviewActivity;

import common.base.BaseAppManager;

import java.util.List;

public class NativeJumpUtils {
    public static void jump(Context mContext, String mPush) {
        if (AppUtil.isAppAlive(mContext, AppUtil.getPackageName(mContext))) {
            // The flag is read from SharedPrefUtils under is_Login and defaults to false when
            // nothing is stored.
            boolean isLogin = (boolean) SharedPrefUtils.readTempData(mContext, "is_Login", false);
            if (!isLogin) {
                DataManager.getInstance(mContext).gotoActivity(LoginWebviewActivity.class);
            } else {
                // A payload that parses to null or has a blank route falls through to the choice
                // between the main screen and the start screen.
                JpushBean jpushBean = JsonUtil.parseObject(mPush, JpushBean.class);
                if (jpushBean != null && !StringUtil.isBlank(jpushBean.getRoute())) {
                    Routers.open(mContext, (jpushBean.getRoute()));
                } else if (isExistMainActivity(mContext)) {
                    DataManager.getInstance(mContext).gotoActivity(NewMainActivity.class);
                } else {
                    DataManager.getInstance(mContext).gotoActivity(StartActivity.class);
                }
            }
        } else {
            // When the app is not alive, the start screen opens regardless of login state or
            // payload.
            DataManager.getInstance(mContext).gotoActivity(StartActivity.class);
        }
    }

    private static boolean isExistMainActivity(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        // If NewMainActivity does not resolve, the method returns false without querying tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The number of tasks requested equals BaseAppManager's size. getRunningTasks is
            // deprecated, and on newer Android versions it returns only this app's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(BaseAppManager.getInstance().size());
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // Only the base activity of each task is compared, so a NewMainActivity sitting
                // above another activity in a task is not found.
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
