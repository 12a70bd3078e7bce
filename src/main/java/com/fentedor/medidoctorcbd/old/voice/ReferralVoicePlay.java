/*
 * Toggles playback of one referral voice record when its row is clicked, using the shared
 * MediaPlayTools player. A click while anything is playing stops it; otherwise it plays the
 * record's local path, or for an http/https URL it plays the cached copy in the app audio
 * directory or downloads it there first. While downloading, the loading indicator replaces the
 * status icon. When playback ends, the completion callback runs the same stop routine, which
 * resets the icon and refreshes the whole adapter.
 */
package com.fentedor.medidoctorcbd.old.voice;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.http.download.FileDownloadCallback;
import com.fentedor.maxim.http.download.FileDownloadTask;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RefuseReferralVoiceListAdapter;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.progressindicator.AVLoadingIndicatorView;

import java.io.File;
import common.audio.MediaPlayTools;

/**
 * desc   : 处理转诊点击没有按钮播放
 */

public class ReferralVoicePlay implements View.OnClickListener, MediaPlayTools.OnVoicePlayCompletionListener {

    private ImageView ivStatus;//正在播放的图标
    private AVLoadingIndicatorView ivLoading;//下载中的图标
    private RecordBean entity;
    private AnimationDrawable animationDrawable;
    private RefuseReferralVoiceListAdapter adapter;
    /**
     * Set from the remote URL in onClick and then read by downLoad and its completion callback, so
     * they must be set before a download starts.
     */
    private String autoPath, fileName;

    public ReferralVoicePlay(RefuseReferralVoiceListAdapter adapter, ImageView ivStatus,
                             AVLoadingIndicatorView ivLoading, RecordBean entity) {
        this.adapter = adapter;
        this.ivStatus = ivStatus;
        this.ivLoading = ivLoading;
        this.entity = entity;
    }

    //播放还是暂停
    @Override
    public void onClick(View v) {
        // The player is a singleton, so a click on any row stops whatever is playing, even audio
        // started by another row, rather than starting this one.
        if (MediaPlayTools.getInstance().isPlaying()) {//当前在播放
            stopPlayVoice();
        } else {//当前没在播放
            if (!StringUtil.isBlank(entity.getLocalityUrl())) {
                startPlayVoice(entity.getLocalityUrl());
            } else if (!StringUtil.isBlank(entity.getUrl())) {
                // For a URL ending in /rec1.amr, fileName is rec1.amr and autoPath is the audio
                // directory plus rec1.amr. A non-blank URL without http: or https: does nothing.
                if (entity.getUrl().contains("http:") || entity.getUrl().contains("https:")) {
                    fileName = entity.getUrl().substring(entity.getUrl().lastIndexOf("/") + 1);
                    autoPath = getAutoPath() + fileName;
                    File file = new File(autoPath);
                    if (file.exists() && file.isFile()) {//已下载本地
                        startPlayVoice(autoPath);
                    } else {//没下载本地
                        downLoad(entity.getUrl());
                    }
                }
            } else {
                ToastUtil.showMessage(R.string.file_exits);
            }
        }
    }

    //开始播放
    private void startPlayVoice(String path) {
        ivStatus.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.GONE);
        //开始播放声音动画
        ivStatus.setImageResource(R.drawable.btn_bg_send_voice_playing);
        // The cast works only while btn_bg_send_voice_playing inflates to an animation-list;
        // stopPlayVoice later stops this instance.
        animationDrawable = (AnimationDrawable) ivStatus.getDrawable();
        animationDrawable.start();
        MediaPlayTools.getInstance().playVoice(path, false);
        // The listener is registered on the shared player after each start, so completion reaches
        // the row that started playback most recently.
        MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(this);
    }

    //停止播放
    private void stopPlayVoice() {
        //停止播放声音
        MediaPlayTools.getInstance().stop();
        //停止播放声音动画
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        //更改播放声音图标
        ivStatus.setImageResource(R.drawable.ic_send_voice_playing_f3);
        // Refreshing every row redraws items whose animation was left running when another row
        // took over the player.
        adapter.notifyDataSetChanged();
    }

    /*********************   以下是录音下载相关内容  ***********************************/

    // 下载录音
    private void downLoad(final String url) {
        ivStatus.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        File file = new File(autoPath);
        // The file is saved at autoPath, so a later click finds it through the cached-file check
        // and plays it without downloading.
        FileDownloadTask task = new FileDownloadTask(url, file, new FileDownloadCallback() {
            @Override
            public void onDone() {
                super.onDone();
                startPlayVoice(autoPath);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ivLoading.setVisibility(View.GONE);
                ivStatus.setVisibility(View.VISIBLE);
                ToastUtil.showMessage(R.string.down_fail);
            }
        });
        task.execute();
    }

    /**
     * 播放录音完成回调
     */
    @Override
    public void OnVoicePlayCompletion() {
        stopPlayVoice();
    }

    /**
     * Both this class and VoiceRecorder use this directory, so cached downloads and new recordings
     * are stored together.
     */
    public String getAutoPath() {
        return DataManager.getInstance(DoctorApplication.getmContext()).getAudioPath();
    }
}
