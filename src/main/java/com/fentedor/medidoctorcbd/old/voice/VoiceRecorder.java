/*
 * Wraps one MediaRecorder behind a process-wide instance to record mono 8 kHz AMR-NB voice clips.
 * Each clip goes to an MD5-named .amr file in the app audio directory. startRecording replaces any
 * previous recorder. discardRecording and stopRecoding each stop and release it; discard deletes
 * the file, while stop deletes it only when it is empty. startTime and the isRecording flag link a
 * start to the duration and level queries that follow.
 */
package com.fentedor.medidoctorcbd.old.voice;

import android.media.AudioManager;
import android.media.MediaRecorder;

import com.fentedor.maxim.util.MD5Util;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.common.data.DataManager;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 录音工具
 */
public class VoiceRecorder {

    private MediaRecorder mediaRecorder;

    private long startTime;

    private String voiceFilePath = null;

    private String voiceFileName = null;

    private File file;

    private static VoiceRecorder mInstance;

    private boolean isRecording = false;

    /**
     * The instance is created lazily and holds the only MediaRecorder, so callers share one
     * recording at a time.
     */
    public static VoiceRecorder getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                mInstance = new VoiceRecorder();
            }
        }
        return mInstance;
    }

    /**开始录音*/
    public String startRecording() {
        // Cleared first so a failed start returns null instead of the previous clip's path.
        file = null;
        try {
            // 释放录音对象
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            mediaRecorder = new MediaRecorder();
            // 设置录音采集的类型
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 音频通道
            mediaRecorder.setAudioChannels(1);
            // 音频的采样频率
            mediaRecorder.setAudioSamplingRate(8000);
            // 音频的编码的比特率
            mediaRecorder.setAudioEncodingBitRate(64);
            // 文件名称
            voiceFileName = getVoiceFileName();
            // 文件路径
            voiceFilePath = getVoiceFilePath();
            // 录音文件
            file = new File(voiceFilePath, voiceFileName);

            // The path combines getVoiceFilePath and an MD5-based name, so a new file is created
            // on every start.
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // 准备录音
            mediaRecorder.prepare();
            isRecording = true;
            // 开始录音
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            file = null;
        }
        // Stamped even when setup failed; stopRecoding uses it only if a recorder and a non-empty
        // file exist.
        startTime = new Date().getTime();

        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 丢弃录音并删除录音文件
     */
    public void discardRecording() {
        // Exceptions from stop, for example when nothing was captured, are only logged. isRecording
        // is cleared whenever a recorder exists.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                mediaRecorder.release();
                mediaRecorder = null;
                // In the finally block, the file is deleted even when stop threw.
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
            isRecording = false;
        }
    }

    /**
     * 停止录音
     */
    public int stopRecoding() {
        int durcation = 0;
        if (mediaRecorder != null) {
            isRecording = false;
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            if (file != null && file.exists() && file.isFile()) {
                if (file.length() == 0) {
                    file.delete();
                } else {
                    // The cast applies to the millisecond difference before dividing, so 2500 ms
                    // yields 2 and anything under 1000 ms yields 0.
                    durcation = (int)(new Date().getTime() - startTime) /1000;
                }
            }
        }
        return durcation;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }

    public int getVoiceLevel() {
        if (isRecording) {
            try {
                // getMaxAmplitude returns 0..32767, which scales to 0..13. For example, 16384 * 13
                // / 32767 gives 6. The method returns 1 when not recording or when the call
                // throws.
                return mediaRecorder.getMaxAmplitude() * 13 / 32767;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**产生文件名字
     */
    public  String getVoiceFileName() {
        // Names come from the current millisecond, so two starts in the same millisecond get the
        // same file name.
        return MD5Util.MD5(String.valueOf(System.currentTimeMillis())) + ".amr";
    }

    /**是否正在录音
     * @return boolean
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**获取文件路径
     * @return String
     */
    public String getVoiceFilePath() {
        return DataManager.getInstance(DoctorApplication.getmContext()).getAudioPath();
    }
}
