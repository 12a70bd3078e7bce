/*
 * Keeps the chat connection monitored. onCreate schedules a broadcast to MsgPushReceiver with the
 * "clock" action every 10 seconds. Each start command posts message 1 to MessageHandler, but only
 * when WebSocketManager reports no open socket and BasePresenter says the user is logged in.
 * onDestroy clears the shared socket and, for a logged-in user, broadcasts the "service" action,
 * which MsgPushReceiver uses to start this service again.
 */
package com.fentedor.medidoctorcbd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.util.BasePresenter;

public class MessageService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Handler handler = new MessageHandler(this);
    private BasePresenter chatChecker;

    public MessageService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent action=new Intent(MessageService.this, MsgPushReceiver.class);
        action.setAction("com.fentedor.doctor.chat.clock");
        // With the same intent, request code 0 and flags 0, a later onCreate gets an equal
        // PendingIntent. setRepeating then replaces the earlier alarm instead of adding a second
        // one.
        pendingIntent = PendingIntent.getBroadcast(MessageService.this, 0, action, 0);
        // A trigger time of 0 is in the past, so the first tick fires at once and then every 10000
        // ms. RTC alarms do not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, 0L, 10000L, pendingIntent);
        chatChecker = new BasePresenter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!WebSocketManager.getInsance().getWebsocketStatus() && chatChecker.isLoggedIn())
            handler.sendEmptyMessage(1);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The socket is cleared first, so clock ticks arriving after this find no socket and skip
        // the heartbeat.
        WebSocketManager.getInsance().setWebSocket(null);
        if(chatChecker.isLoggedIn())
        sendBroadcast(new Intent("com.fentedor.doctor.chat.service"));
        super.onDestroy();
    }
}
