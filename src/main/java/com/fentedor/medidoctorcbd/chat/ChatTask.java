/*
 * Turns a raw chat payload into a ChatMsg, sets its type, direction and a success status, and then
 * routes it. If the sender is the member the chat screen holds and that screen is on top, the
 * message is broadcast to it; otherwise a system notification is posted. Every call ends with a
 * second broadcast whose action depends on the stored doctor type, so that list screens can
 * refresh. Each instance keeps one Notification and one preferences helper for its Context, and
 * the last parsed message stays in chatMsg.
 */
package com.fentedor.medidoctorcbd.chat;

import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.bean.MessageBody;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;

import java.util.List;

public class ChatTask {
    /**
     * Holds the chat screen's full class name; isTopActivity matches it with contains against the
     * top activity's class name.
     */
    private static final String TAG = "com.fentedor.medidoctorcbd.activity.ChatingActivity";
    private Context mContext;
    private ChatMsg chatMsg;
    private Intent intent;
    private Bundle bundle;
    private SharedPreferencesUtils preferencesUtils;
    private Notification notification;
    /**
     * Indexed 0, 1, 2 for TXT, IMAGE and VIDEO in both notification switches below.
     */
    protected final String[] msg_ch = new String[]{
            "发来一条消息", "发来一张图片", "发来一条语音"
    };
    public ChatTask(Context context){
        this.mContext = context;
        preferencesUtils = new SharedPreferencesUtils(mContext);
        notification = new Notification(mContext);
    }

    public void createMessage(String data){
        // The previous chatMsg is passed in with the new payload, and the result replaces the
        // field.
        chatMsg = JsonParser.parseChatMessage(chatMsg, data);
        // Codes "1", "2" and "3" match MsgType.TXT, IMAGE and VIDEO; any other code falls back to
        // TXT.
        if(chatMsg.type.equals("1")){
            chatMsg.setType(MessageBody.MsgType.TXT);
        }else if(chatMsg.type.equals("2")){
            chatMsg.setType(MessageBody.MsgType.IMAGE);
        }else if(chatMsg.type.equals("3")){
            chatMsg.setType(MessageBody.MsgType.VIDEO);
        }else{
            chatMsg.setType(MessageBody.MsgType.TXT);
        }

        // A message whose sender equals the logged-in member id is shown as sent, and any other as
        // received.
        if (chatMsg.fromUser.equals(preferencesUtils.getMemberId())) {
            chatMsg.setDirect(MessageBody.Direct.SEND);
        } else {
            chatMsg.setDirect(MessageBody.Direct.RECEIVE);
        }
        /**设置消息状态*/
        chatMsg.setStatus(MessageBody.Status.SUCCESS);
        // Only a message from the member whose chat is open can reach that screen directly; all
        // other senders get a notification.
        if(chatMsg.fromUser.equals(ChatingActivity.chatMemberId)){
            // If the chat screen is not in front, the user is alerted instead of the screen
            // updating silently.
            if (isTopActivity() == false) {
                switch (chatMsg.getType()){
                    case TXT:
                        notification.pushToNotification(msg_ch[0],chatMsg.fromUser,chatMsg.serveId);
                        break;
                    case IMAGE:
                        notification.pushToNotification(msg_ch[1],chatMsg.fromUser,chatMsg.serveId);
                        break;
                    case VIDEO:
                        notification.pushToNotification(msg_ch[2],chatMsg.fromUser,chatMsg.serveId);
                        break;
                }
            }else{
                intent = new Intent();
                bundle = new Bundle();
                // The chat screen is expected to listen for this action and read the message from
                // the "data" extra.
                intent.setAction("com.fentedor.docotor.chat.message");
                bundle.putSerializable("data",chatMsg);
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);
            }
        }else{
            switch (chatMsg.getType()){
                case TXT:
                    notification.pushToNotification(msg_ch[0],chatMsg.fromUser,chatMsg.serveId);
                    break;
                case IMAGE:
                    notification.pushToNotification(msg_ch[1],chatMsg.fromUser,chatMsg.serveId);
                    break;
                case VIDEO:
                    notification.pushToNotification(msg_ch[2],chatMsg.fromUser,chatMsg.serveId);
                    break;
            }
        }

        // A new Intent is needed because the one above already carries the message extras.
        intent = new Intent();
        /**是否刷新医生列表*/
        if(preferencesUtils.getDoctorTyoe() == 1){
            intent.setAction("com.fentedor.doctor.sign.success");
        }else{
            intent.setAction("com.fentedor.doctor.zk.msg.unread");
        }
        mContext.sendBroadcast(intent);
    }
    /**
     * 判断聊天页是否在栈顶
     */
    private boolean isTopActivity() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the front task, whose top activity decides whether the chat screen is
        // showing.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            return true;
        }
        return false;
    }


}
