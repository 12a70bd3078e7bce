package com.fentedor.medidoctorcbd.chat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

/**
 * Status-bar notifications for new chat messages. Each notification is posted under the tag of
 * the chat partner (the "memberId" extra of its intent), so opening that chat
 * ({@link #addTag(String)}) clears the partner's notifications. A tap opens the given intent.
 */
public class IMNotificationUtils {

    private static final String CHANNEL_ID = "im_message";
    private static final String CHANNEL_NAME = "聊天消息";
    private static final String DEFAULT_TAG = "im";
    private static final int NOTIFICATION_ID = 1001;

    private static Context appContext;
    private static int requestCode;

    private IMNotificationUtils() {
    }

    /**
     * Shows a notification with the app icon, title and text; tapping it starts the intent (an
     * activity intent) in a new task.
     */
    public static void showNotification(Context context, String title, String content, Intent intent) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String tag = DEFAULT_TAG;
        PendingIntent pendingIntent = null;
        if (intent != null) {
            String memberId = intent.getStringExtra("memberId");
            if (!TextUtils.isEmpty(memberId)) {
                tag = memberId;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            pendingIntent = PendingIntent.getActivity(appContext, requestCode++, intent, flags);
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH));
            }
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        builder.setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        manager.notify(tag, NOTIFICATION_ID, builder.build());
    }

    /**
     * Called when the chat with this partner is shown: removes the partner's notifications.
     */
    public static void addTag(String tag) {
        if (appContext == null || TextUtils.isEmpty(tag)) {
            return;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(tag, NOTIFICATION_ID);
        }
    }
}
