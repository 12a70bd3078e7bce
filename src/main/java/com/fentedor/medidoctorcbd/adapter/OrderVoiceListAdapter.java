/*
 * Shows a list of voice clip paths, with each row acting as a play or stop button. A tap stops
 * whatever MediaPlayTools is playing; otherwise it plays the clip from a local cache file named
 * after the path's last segment, downloading that file first when it is missing. Starting playback
 * switches the row to its playing look and registers the row's listener for completion. Completion
 * restores the idle look and refreshes the list so every row rebinds to its reset state.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.http.download.FileDownloadCallback;
import com.fentedor.maxim.http.download.FileDownloadTask;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import common.audio.MediaPlayTools;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.progressindicator.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

public class OrderVoiceListAdapter extends EnhancedQuickAdapter<String> {

    public OrderVoiceListAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_order_voice_list);
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, String path, boolean b) {
        //播放view
        adapterHelper.getItemView().findViewById(R.id.llVoiceBg).setBackgroundResource(R.drawable.btn_bg_common_rounds_hollow);
        //重置播放
        adapterHelper.getItemView().findViewById(R.id.llVoiceBg).setOnTouchListener(null);
        adapterHelper.setImageResource(R.id.ivVoice, R.drawable.ic_voice_play_svg);
        adapterHelper.setVisible(R.id.tvDuration, true);
        adapterHelper.setVisible(R.id.ivVoice, true);
        adapterHelper.setVisible(R.id.ivPlayView, false);
        adapterHelper.setVisible(R.id.tvDuration, false);
        adapterHelper.setVisible(R.id.tvDurations, false);
        adapterHelper.getItemView().findViewById(R.id.llVoiceBg).setOnClickListener(new PlayOnClik(adapterHelper.getItemView(), path));
    }

    /**
     * A new instance is made on each bind and keeps the row's views, so callbacks that arrive
     * later (download end, playback completion) can update them. mFile is set in onClick and read
     * by the download callbacks.
     */
    public class PlayOnClik implements View.OnClickListener, MediaPlayTools.OnVoicePlayCompletionListener {
        private String playPath;
        private String fileName;
        private AVLoadingIndicatorView lvLoad;
        private AppCompatImageView ivVoice;
        private TextView tvDuration;
        private TextView tvDurations;
        private RelativeLayout rlVoicBg;
        private File mFile;


        public PlayOnClik(View itemView, String download) {
            playPath = download;
            rlVoicBg = ((RelativeLayout) itemView.findViewById(R.id.llVoiceBg));
            lvLoad = ((AVLoadingIndicatorView) itemView.findViewById(R.id.ivPlayView));
            ivVoice = ((AppCompatImageView) itemView.findViewById(R.id.ivVoice));
            tvDuration = ((TextView) itemView.findViewById(R.id.tvDuration));
            tvDurations = ((TextView) itemView.findViewById(R.id.tvDurations));
        }

        @Override
        public void onClick(View view) {
            // MediaPlayTools is one shared instance, so this branch stops playback started from
            // any row, not only this one.
            if (MediaPlayTools.getInstance().isPlaying()) {
                stopPlay();
            } else {
                if (StringUtil.isBlank(playPath)) {
                    ToastUtil.showMessage("播放地址出错");
                    return;
                }
                // The file name is the text after the last '/', so "voice/12/a.amr" gives "a.amr".
                // A path without '/' is used whole, because lastIndexOf returns -1 and the
                // substring starts at 0.
                fileName = playPath.substring(playPath.lastIndexOf("/") + 1);
                mFile = new File(DataManager.getInstance(context).getAudioPath(), fileName);
                if (mFile.exists()) {
                    startPlay(mFile.getAbsolutePath());
                } else {
                    downLoadVoice();
                }
            }
        }

        private void startPlay(String path) {
            rlVoicBg.setBackgroundResource(R.drawable.btn_bg_common_rounds);
            lvLoad.setVisibility(View.VISIBLE);
            ivVoice.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
            tvDurations.setVisibility(View.VISIBLE);
            // The completion listener is registered right after playback starts, so the end of
            // this clip restores this row.
            MediaPlayTools.getInstance().playVoice(path, false);
            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(PlayOnClik.this);
        }

        private void stopPlay() {
            MediaPlayTools.getInstance().stop();
            rlVoicBg.setBackgroundResource(R.drawable.btn_bg_common_rounds_hollow);
            lvLoad.setVisibility(View.GONE);
            ivVoice.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
            tvDurations.setVisibility(View.GONE);
            ivVoice.setImageResource(R.drawable.ic_voice_play_svg);
            // Rebinding all rows runs convert again, which returns this row and the others to the
            // idle state.
            notifyDataSetChanged();
        }

        private void downLoadVoice() {
            FileDownloadTask task = new FileDownloadTask(playPath, mFile, new FileDownloadCallback() {
                @Override
                public void onDone() {
                    super.onDone();
                    // Plays the freshly downloaded file. A failed download only shows a toast, and
                    // the row stays idle because startPlay never ran.
                    startPlay(mFile.getAbsolutePath());
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    ToastUtil.showMessage(R.string.down_fail);
                }
            });
            task.execute();
        }


        @Override
        public void OnVoicePlayCompletion() {
            stopPlay();
        }
    }

}
