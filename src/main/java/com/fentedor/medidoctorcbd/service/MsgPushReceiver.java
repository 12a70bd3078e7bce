/*
 * Reacts to three broadcast actions. Boot completion and the "service" action sent from
 * MessageService.onDestroy both start MessageService unless CommonUtils reports it already
 * running. The repeating "clock" alarm triggers a WebSocketManager connection test only while a
 * socket exists. Any other action is ignored.
 */
package com.fentedor.medidoctorcbd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.util.CommonUtils;

public class MsgPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // One intent is shared by the branches, and only the two start branches give it a target
        // class.
        Intent in=new Intent();
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            in.setClass(context, MessageService.class);
            MaxLog.d("TAG", "开机启动");
            // The name string must match MessageService's fully qualified class name for the
            // running check to find it.
            if (!CommonUtils.isServiceRunning(context, "com.fentedor.medidoctorcbd.service.MessageService"))
            context.startService(in);
        } else if ("com.fentedor.doctor.chat.service".equals(intent.getAction())) {
            MaxLog.d("TAG", "Service 被销毁");
            in.setClass(context, MessageService.class);
            if (!CommonUtils.isServiceRunning(context, "com.fentedor.medidoctorcbd.service.MessageService"))
            context.startService(in);
        } else if ("com.fentedor.doctor.chat.clock".equals(intent.getAction())) {
            // 闹钟执行了
            if (WebSocketManager.getInsance().getWebSocket() != null) {
                // Ticks are no-ops after MessageService.onDestroy has set the socket to null.
                MaxLog.d("TAG", "闹钟定时测试心跳");
                WebSocketManager.getInsance().setConnectTest();
            }
        }
    }
}
