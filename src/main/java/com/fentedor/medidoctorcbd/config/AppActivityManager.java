/*
 * Tracks open activities in one process-wide list so they can be finished together. Activities
 * join and leave through the synchronized add and remove methods. The finish methods walk the list
 * from its end, removing each entry before finishing it. AppExit finishes all of them, reports the
 * kill to the analytics agent and ends the process.
 */
package com.fentedor.medidoctorcbd.config;

import android.app.Activity;
import android.content.Context;

import com.fentedor.maxim.util.log.MaxLog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class AppActivityManager {

    private List<Activity> activityStack = new LinkedList<>();//Activity的堆栈
    private static AppActivityManager instance;

    private AppActivityManager() {

    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity 需添加的Activity
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 删除Activity
     *
     * @param activity 需删除的Activity
     */
    public synchronized void removeActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivity() {
        Activity activity;
        MaxLog.i("TAG", "退出前" + activityStack.size());
        // The index is read again from the current size after each removal, so each pass takes the
        // last remaining entry and the loop stops once the list is empty.
        for (int i = activityStack.size() - 1; i > -1; i = activityStack.size() - 1) {
            activity = activityStack.get(i);
            removeActivity(activity);
            activity.finish();
        }
        MaxLog.i("TAG", "退出后" + activityStack.size());
    }

    /**
     * 关闭除act以外所有的Activity
     *
     * @param act 需保留的Activity
     */
    public void finishAllActivity(Activity act) {
        Activity activity;
        MaxLog.i("TAG", "退出前" + activityStack.size());
        for (int i = activityStack.size() - 1; i > -1; i--) {
            activity = activityStack.get(i);
            if (act == activity) {
                continue;
            } else {
                removeActivity(activity);
                activity.finish();
                // Setting i to the new size, followed by the loop's decrement, restarts the scan
                // from the end. For [A, act, B]: B is removed and i becomes 1, act is skipped,
                // then A is removed, leaving [act].
                i = activityStack.size();
            }
        }
        MaxLog.i("TAG", "退出后" + activityStack.size());
    }

    public void AppExit(Context context) {
        try {
            finishAllActivity();
            MobclickAgent.onKillProcess(context);
            System.exit(0);
        } catch (Exception e) {

        }
    }
}
