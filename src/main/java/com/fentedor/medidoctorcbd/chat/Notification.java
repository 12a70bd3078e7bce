/*
 * Builds and posts a chat alert whose tap opens the chat screen for a given sender and service id.
 * One builder is reused across calls and every alert uses notification id 1, so a new message
 * replaces the previous alert rather than stacking.
 */
package com.fentedor.medidoctorcbd.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.maxim.util.log.MaxLog;

public class Notification {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context context;
    private Bundle bundle;
    public Notification(Context mContext){
        context = mContext;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
    }


    public void pushToNotification(String notifyContent,String toUser,String abstractId){
        MaxLog.i("TAG","聊推推送用户Id:"+toUser);
        Intent notifyIntent = new Intent();
        mBuilder.setContentTitle("医+医生版");
        mBuilder.setContentText(notifyContent);
        mBuilder.setSmallIcon(R.mipmap.icon);
        mBuilder.setLights(Color.BLUE, 500, 500);//参数依次为：灯光颜色、开关时长（ms）
        mBuilder.setAutoCancel(true);
        // The pattern alternates wait and vibrate at 500 ms each: three buzzes over about three
        // seconds.
        long[] vibrate = {500,500,500,500,500,500};
        mBuilder.setVibrate(vibrate);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setWhen(System.currentTimeMillis()).setAutoCancel(true);
        // With SINGLE_TOP, a chat screen that is already on top receives the intent instead of a
        // new copy being started.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle = new Bundle();
        // The chat screen reads "memberId" and "abstractId" to open the conversation with this
        // sender.
        notifyIntent.setClass(context,ChatingActivity.class);
        bundle.putString("memberId",toUser);
        bundle.putString("abstractId", abstractId);
        notifyIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT rewrites the extras of the same pending intent
        // on each call; FLAG_ONE_SHOT lets it be used once.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);
        android.app.Notification notification = mBuilder.build();
        // A fixed id means each new alert overwrites the one already shown.
        notificationManager.notify(1, notification);
    }
}
