/*
 * Click handler bound to one voice message row. It plays the audio from a local cache path,
 * downloading it first when the cached file is missing, and swaps the row's icon for an animation
 * while playing. The static isPlaying and currentPlayListener are shared by all rows, so a click
 * anywhere while audio plays stops the current player instead of starting a new one. Completion
 * and stop both end in adapter.notifyDataSetChanged, and so does a finished download, so the list
 * redraws the icon state.
 */
package com.fentedor.medidoctorcbd.chat;

import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.bean.MessageBody;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.StrRes;
import com.fentedor.maxim.util.FileUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class MediVoicePlayClick implements View.OnClickListener {
    private ChatMsg message;
    private ImageView voiceIconView;
    private ProgressBar bar;
    /**
     * Shared by every instance; true from a successful start until stopPlayVoice runs or a click
     * clears it.
     */
    public static boolean isPlaying = false;
    /**
     * The row whose player is active; onClick uses it to stop playback that was started from a
     * different row.
     */
    public static com.fentedor.medidoctorcbd.chat.MediVoicePlayClick currentPlayListener = null;
    private AnimationDrawable voiceAnimation = null;
    private MediaPlayer mediaPlayer = null;
    private BaseAdapter adapter;
    private Context mContext;
    /**
     * localAudopath is the file to play; fileName is set only for http(s) attachments and names
     * the download target.
     */
    private String localAudopath, fileName;


    public MediVoicePlayClick(Context context, ChatMsg message, ImageView v, ProgressBar bar, BaseAdapter adapter) {
        mContext = context;
        this.message = message;
        voiceIconView = v;
        this.bar = bar;
        this.adapter = adapter;
        // 创建缓存目录
        FileUtil.createDirFile(StrRes.IMAGE_CACHE_PATH_1);
        FileUtil.createDirFile(StrRes.IMAGE_CACHE_PATH_2);
        FileUtil.createDirFile(StrRes.IMAGE_CACHE_PATH_AUDIO);

    }

    public void stopPlayVoice() {
        voiceAnimation.stop();
        // 恢复语音播放图标为原来显示的样式
        if (message.direct == MessageBody.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.mipmap.chatfrom_voice_playing);
        } else if (message.direct == MessageBody.Direct.SEND) {
            voiceIconView.setImageResource(R.mipmap.chatto_voice_playing);
        }
        // The completion listener nulls mediaPlayer before calling here, so in that case the
        // player is not stopped or released a second time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        adapter.notifyDataSetChanged();
    }

    public void startPlayVoice(String filePath) {
        MaxLog.i("TAG", "播放路径" + filePath);
        // When the file is missing nothing plays, and isPlaying stays false.
        if (new File(filePath).exists()) {
            AudioManager audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer= new MediaPlayer();
            // Sound goes to the loudspeaker in normal mode before the player is set up.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(filePath);
                // prepare is synchronous, so the file is fully opened before start is called.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the player and clears it first, so the stopPlayVoice call below
                        // skips its own stop and release.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayVoice();
                    }

                });
                // These flags are set only after prepare succeeds. A failing setDataSource or
                // prepare leaves isPlaying false and releases the player.
                isPlaying = true;
                currentPlayListener = this;
                mediaPlayer.start();
                showAnimation();

            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click while audio plays, on this row or any other, only stops the current player; a
        // second click is needed to play this row.
        if (isPlaying) {
            currentPlayListener.stopPlayVoice();
            isPlaying = false;
            return;
        }
        if(!StringUtils.isEmpty(message.attach)){
            /**获取文件名称*/
            if(message.attach.contains("http:") || message.attach.contains("https:")){
                fileName = message.attach.substring(message.attach.lastIndexOf("/")+1);
                localAudopath  = StrRes.IMAGE_CACHE_PATH_AUDIO+fileName;
            } else {
                localAudopath = message.attach;
            }
            File file = new File(localAudopath);
            MaxLog.i("TAG",localAudopath);
            // A cached file is played at once; otherwise attach is fetched, and playback starts
            // once it is saved.
            if (file.exists()&& file.isFile()) {
                MaxLog.i("TAG", "文件存在");
                startPlayVoice(localAudopath);
            } else {
                MaxLog.i("TAG", "文件不存在");
                downVoiceFile(message.attach);
            }
        }

    }
    private void downVoiceFile(String voiceUrl) {
        // The bar is shown first and hidden again when there is no network, on success and on
        // failure.
        bar.setVisibility(View.VISIBLE);
        if (!NetWorkUtil.isConnected(DoctorApplication.getAppContext())) {
            ToastUtil.showMessage(R.string.network_anomaly);
            bar.setVisibility(View.GONE);
        } else {
            if(!StringUtils.isEmpty(voiceUrl)){
                File file = new File(StrRes.IMAGE_CACHE_PATH_AUDIO);
                if (!file.exists()) {
                    file.mkdirs();
                }
                final HttpUtils httpUtils = new HttpUtils();
                MaxLog.i("TAG", voiceUrl + "=====保存路径====" + file.getPath() + "/"+ fileName);
                // The target is the audio cache folder plus fileName, the same file localAudopath
                // points to, so playback after success opens the downloaded file.
                httpUtils.download(voiceUrl, file.getPath() + "/"+ fileName, true,
                        false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                MaxLog.i("TAG","下载后路径"+responseInfo.result.getPath());
                                bar.setVisibility(View.GONE);
                                // Plays localAudopath rather than the result path, which relies on
                                // both naming the same file.
                                startPlayVoice(localAudopath);
                                adapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                bar.setVisibility(View.GONE);
                                ToastUtil.showMessage(R.string.down_fail);

                            }
                        });

            }
        }
    }

    // 显示语音图标按钮动画
    private void showAnimation() {
        // 播放动画
        if (message.direct == MessageBody.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        } else if (message.direct == MessageBody.Direct.SEND) {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        }
        // Both drawables set above must be animation lists, since the cast to AnimationDrawable
        // depends on it.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }


}
