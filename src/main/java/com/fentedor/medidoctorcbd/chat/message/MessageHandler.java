/*
 * Routes each newly received chat message to the UI. For chat type 0, if ChattingActivity is in
 * front showing the message's session, the message is posted on the main thread under RxBus tag
 * 1009. Otherwise it is posted under tag 1014 and a status-bar notification is raised. Chat type 1
 * messages are only posted under tag 1014. Voice messages with a remote attachment are also
 * downloaded into the app's audio folder, and the stored row is updated with the local path.
 */
package com.fentedor.medidoctorcbd.chat.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.download.FileDownloadCallback;
import com.fentedor.maxim.http.download.FileDownloadTask;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.event.MessageResendEvent;
import com.fentedor.medidoctorcbd.chat.utils.IMNotificationUtils;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;
import com.fentedor.medidoctorcbd.ui.chat.ChatHelper;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageHandler {

    private Context mContext;

    public MessageHandler(Context context) {
        mContext = context;
    }

    /**
     * Description:接收新消息
     *
     * @param newMessage 新的消息对象
     * @return 无返回值
     **/
    public void processNewMessage(final ChatMessageBean newMessage) {
        // Messages without an id are dropped before any download or dispatch.
        if (newMessage == null || newMessage.getId() == null) {
            return;
        }
        MaxLog.d(newMessage.getContent());
        // The voice download starts before routing and completes through its callback, so the
        // event posted below may still lack the local audio path.
        audioFile(newMessage);
        //聊天消息类型区分
        switch (newMessage.getChatType()) {
            case 0:
                // Only when ChattingActivity is in the foreground and ChatHelper's current session
                // equals this one is the message delivered inline. Otherwise it is posted under
                // tag 1014 and a notification is raised.
                if (Utils.isForeground(mContext, ChattingActivity.class.getName()) && newMessage.getSessionId().equals(ChatHelper.getSessionId())) {//如果当前的会话处于前台
                    setMessageMainThread(newMessage, "1009");
                } else {
                    MessageResendEvent receiveMessageEvent = new MessageResendEvent();
                    receiveMessageEvent.messageBean = newMessage;
                    RxBus.getDefault().post("1014", receiveMessageEvent);
                    sendNotification(newMessage);//发送消息通知
                    MaxLog.d(newMessage);
                }
                break;
            case 1:
                MessageResendEvent resendMessageEvent = new MessageResendEvent();
                resendMessageEvent.messageBean = newMessage;
                RxBus.getDefault().post("1014", resendMessageEvent);
                break;
        }
    }

    /**
     * 处理语音
     *
     * @param newMessage
     */
    private void audioFile(final ChatMessageBean newMessage) {

        String audioFileStr = newMessage.getAttach();
        // Only type 3 messages whose attach contains http: or https: are downloaded. The file name
        // is the text after the last "/", so ".../voice/abc.amr" is saved as abc.amr under the
        // audio path.
        if (!StringUtil.isEmpty(audioFileStr) && newMessage.getType() == 3 && (audioFileStr.contains("http:") || audioFileStr.contains("https:"))) {
            String fileName = audioFileStr.substring(audioFileStr.lastIndexOf("/") + 1);
            String localAudioPath = DataManager.getInstance(mContext).getAudioPath() + fileName;
            File voiceFile = new File(localAudioPath);
            downVoiceFile(audioFileStr, voiceFile, newMessage);
        }
    }


    /*****************************************新增聊天记录处理处理****************************************/

    /**
     * Description: 处理历史聊天记录
     *
     * @param messageList 历史聊天记录列表
     * @return 无返回值
     **/
    public void processMessageList(List<ChatMessageBean> messageList) {
        // Null or empty lists are still broadcast, so receivers of pull_chat_record get a null or
        // empty chatList in that case.
        if (messageList != null && !messageList.isEmpty()) {
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setStatus(2);
            }
        }
        //发送请求更新聊天记录列表
        Intent intent = new Intent();
        intent.setAction("pull_chat_record");
        // The cast needs the list to be an ArrayList or null; any other List implementation throws
        // ClassCastException here.
        intent.putExtra("chatList", (ArrayList) messageList);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /*****************************************消息发送发不同展示响应事件处理****************************************/

    /**
     * Description:用于主线程中修改消息的发送状态
     *
     * @param newMessage  聊天消息对象
     * @param messageType 消息类型
     * @return 无返回值
     **/
    private void setMessageMainThread(final ChatMessageBean newMessage, final String messageType) {
        //主线程执行任务
        OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                MessageResendEvent receiveMessageEvent = new MessageResendEvent();
                // Voice messages shown in the open chat get acceptVoiceIsRead 0 before posting,
                // the same value IMChatMessageImpl sets on arrival.
                if (newMessage.getType() == 3) {
                    newMessage.setAcceptVoiceIsRead(0);
                }
                receiveMessageEvent.messageBean = newMessage;
                RxBus.getDefault().post(messageType, receiveMessageEvent);
            }
        });
    }

    /**
     * Description:状态栏发送
     *
     * @param messageBean 聊天消息对象
     * @return 无返回值
     **/
    private void sendNotification(ChatMessageBean messageBean) {

        String title = mContext.getString(R.string.app_name);
        //群聊提示
        if (messageBean.getType() == 9 && messageBean.getContent().indexOf("群") != -1) {
            return;
        }
        String notificationContent;
        // Only text messages show their body. The other known types show a fixed string resource,
        // and unknown types show a generic one.
        switch (messageBean.getType()) {
            case 1://文字
                notificationContent = messageBean.getContent();
                break;
            case 2://图片
                notificationContent = mContext.getString(R.string.chat_message_shorthand_image);
                break;
            case 3://语音
                notificationContent = mContext.getString(R.string.chat_message_shorthand_audio);
                break;
            case 5://业务消息
                notificationContent = mContext.getString(R.string.chat_message_shorthand_business);
                break;
            case 6://上下架消息
                notificationContent = mContext.getString(R.string.chat_message_shorthand_shelves);
                break;
            default://未知类型
                notificationContent = mContext.getString(R.string.chat_message_shorthand_unknown);
                break;
        }
        // The notification's intent opens ChattingActivity with the sender as memberId, so tapping
        // it leads to the conversation with whoever sent the message.
        IMNotificationUtils.showNotification(mContext, title, notificationContent, getIMNotificationIntent(messageBean.getFromUser(), messageBean.getServeId(), messageBean.getSessionId()));
    }

    /**
     * Description: 通知栏IM通知响应路由
     *
     * @param toUser    聊天对象
     * @param serviceId 服务器ID
     * @return Intent 意图
     **/
    private Intent getIMNotificationIntent(String toUser, String serviceId, String sesssionId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("memberId", toUser);
        resultIntent.putExtra("abstractId", serviceId);
        resultIntent.putExtra("sessionId", sesssionId);
        resultIntent.setClass(mContext, ChattingActivity.class);
        return resultIntent;
    }


    /**
     * Description: 下载录音文件
     *
     * @param voiceUrl    语音文件路径
     * @param file        文件存储路径
     * @param messageBean 当前消息
     * @return 无返回值
     **/
    private void downVoiceFile(final String voiceUrl, final File file, final ChatMessageBean messageBean) {
        // Without network the download is skipped and a toast is shown through the delivery
        // executor. The message keeps its remote attach and is not retried here.
        if (!NetWorkUtil.isAvailable(mContext)) {
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showMessage(R.string.network_anomaly);
                }
            });
            return;
        }
        if (!StringUtil.isEmpty(voiceUrl)) {
            FileDownloadTask task = new FileDownloadTask(voiceUrl, file, new FileDownloadCallback() {

                @Override
                public void onDone() {
                    super.onDone();
                    MaxLog.i("下载后路径" + file.getPath());
                    // Only onDone is overridden, so the local path is saved and the database row
                    // updated only after a completed download.
                    messageBean.setLocalAudioAddress(file.getPath());
                    DbOperation.updateMessage(messageBean);
                }

            });
            task.execute();
        }

    }
}
