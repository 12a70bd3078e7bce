/*
 * Implements press-and-hold voice recording on a view. Pressing starts VoiceRecorder, takes a
 * screen wake lock and shows the recording dialog. A background thread then keeps posting level
 * updates through the handler until the recording flag clears. Releasing the finger above the
 * view's top edge discards the clip. Releasing anywhere else stops it and sends the path and whole
 * seconds to the callback, unless the duration is zero. Cancel and any other action discard. Both
 * the success and failure paths end in reset, which reports status 1 and schedules the dialog to
 * close.
 */
package com.fentedor.medidoctorcbd.old.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.dialoag.AudioDialog;
import common.audio.MediaPlayTools;

public class VoiceRecTouchListener implements View.OnTouchListener {
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;

    private PowerManager.WakeLock wakeLock;
    private Context mContext;
    private VoiceRecorder voiceRecorder;
    private AudioDialog mAudioDiaLog;
    private String voicePath;
    private boolean isRecording = false;
    private VoiceRecordingCallBack recordingCallBack;

    public VoiceRecTouchListener(Context context) {
        this.mContext = context;
        mAudioDiaLog = new AudioDialog(mContext);
        // A screen-bright lock keeps the display on while the finger is held; every exit path
        // releases it only if it is held.
        wakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "demo");
        voiceRecorder = VoiceRecorder.getInstance();
    }

    /**
     * Runs on its own thread and posts a level update every 100 ms. It stops within one sleep
     * after isRecording is cleared on release, cancel or failure.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * created on a thread that has one, such as the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    MaxLog.i("TAG", "开始获取音量分贝");
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    MaxLog.i("TAG", "更新音量分贝");
                    mAudioDiaLog.updateLeavel(voiceRecorder.getVoiceLevel());
                    break;
                case MSG_DIALOG_DISMISS:
                    mAudioDiaLog.dismissDialog();
                    break;
            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                MaxLog.i("TAG", "手指按下");
                try {
                    view.setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    view.setPressed(false);
                    reset();
                }
                // Consuming DOWN only when recording started keeps this listener receiving the
                // gesture. If startRecord returned early (no SD card or audio playing), the event
                // falls through as unhandled.
                if (isRecording) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP://抬起
                MaxLog.i("TAG", "手指松开了");
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                view.setPressed(false);
                isRecording = false;
                // A negative y means the finger was lifted above the view's top edge, which is
                // treated as the cancel gesture.
                if (motionEvent.getY() < 0) {
                    //上滑取消，丢弃录音
                    voiceRecorder.discardRecording();
                    mAudioDiaLog.dismissDialog();
                } else {
                    //获取录音时间
                    int durcation = voiceRecorder.stopRecoding();
                    // stopRecoding truncates to whole seconds, so a 900 ms press gives 0 and is
                    // discarded as too short, while 2500 ms gives 2.
                    if (durcation <= 0) {
                        ToastUtil.showMessage("录音时间过短");
                        voiceRecorder.discardRecording();
                        //关闭录音dialog
                        mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                    } else {
                        mAudioDiaLog.dismissDialog();
                        //录音成功存储地址
                        if (recordingCallBack != null) {
                            recordingCallBack.recordSuccess(voicePath, durcation);
                        }
                    }
                }
                // reset posts another delayed dismissal and reports status 1 even after a
                // successful send.
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                MaxLog.i("TAG", "手指移动");
                // Only updates the dialog's cancel hint; the recorder keeps running until UP
                // decides the outcome.
                if (motionEvent.getY() < 0) {
                    mAudioDiaLog.recording();
                    MaxLog.i("TAG", "松开手指取消发送");
                } else {
                    mAudioDiaLog.moveCancel();
                    MaxLog.i("TAG", "手指上滑取消发送");
                }
                if (isRecording) {
                    return true;
                }
                break;
            // ACTION_CANCEL and any other action are handled as a discard.
            default:
                reset();
                MaxLog.i("TAG", "恢复执行了");
                voiceRecorder.discardRecording();
                isRecording = false;
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
        }
        return false;
    }

    public void startRecording() {
        startRecord();
    }

    private void startRecord() {

        // These early returns leave isRecording false, so no level thread starts and onTouch does
        // not consume the press.
        if (!DataManager.getInstance(mContext).existSDCard()) {
            ToastUtil.showMessage(R.string.sdk_no_exists);
            return;
        }
        if (MediaPlayTools.getInstance().isPlaying()) {
            return;
        }
        try {
            wakeLock.acquire();
            isRecording = true;
            // A dismissal still pending from the last release must not close this recording's dialog.
            mHandler.removeMessages(MSG_DIALOG_DISMISS);
            this.mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            MaxLog.i("TAG", "开始录音");
            mAudioDiaLog.showRecordingDialog();
            if (recordingCallBack != null) {
                recordingCallBack.eventStatus(2);
            }
            // voicePath is null when VoiceRecorder.startRecording hits an IOException, and that
            // value is the one later passed to recordSuccess.
            voicePath = voiceRecorder.startRecording();

        } catch (Exception e) {
            e.printStackTrace();
            reset();
            isRecording = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
        }
    }

    public void setRecordingCallBack(VoiceRecordingCallBack recordingCallBack) {
        this.recordingCallBack = recordingCallBack;
    }

    /**
     * Both the success path and the failure path pass through here; the delayed dismissal is
     * cancelled by the next startRecord.
     */
    private void reset() {
        if (recordingCallBack != null) {
            recordingCallBack.eventStatus(1);
        }
        mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
    }

    /**
     * eventStatus receives 2 when recording starts and 1 from reset; recordSuccess receives the
     * file path and whole seconds.
     */
    public interface VoiceRecordingCallBack {
        public void eventStatus(int event);

        public void recordSuccess(String voicePath, int durcation);
    }
}
