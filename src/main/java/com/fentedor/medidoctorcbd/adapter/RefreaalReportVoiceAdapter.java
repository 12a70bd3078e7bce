/*
 * Shows the voice clips of a referral report: the row at position 0 acts as a hold-to-record
 * button and every other row is a recorded clip. When a recording ends, recordSuccess adds a clip
 * with status 0 and asks the presenter to upload its local file. The presenter answers through
 * showVoice, which finds the row by local path and sets status 2 with the remote URL, or status 1
 * on failure. convert draws each row by status: status 1 offers a resend dialog and status 2 plays
 * the clip, downloading it first when no local path is set. getVoiceList hands only uploaded clips
 * on to the report.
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
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.DateUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.bean.ReportItemBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import common.audio.MediaPlayTools;
import com.fentedor.medidoctorcbd.old.voice.VoiceRecTouchListener;
import com.fentedor.medidoctorcbd.ui.referral.contract.ReportContract;
import com.fentedor.medidoctorcbd.ui.referral.presenter.ReportPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;
import common.xrecyclerView.progressindicator.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 转诊报告语音的适配器
 */

public class RefreaalReportVoiceAdapter extends EnhancedQuickAdapter<RecordBean> implements VoiceRecTouchListener
        .VoiceRecordingCallBack, ReportContract.view {

    /**
     * Recreated each time the row at position 0 is bound; it reports finished recordings back to
     * this adapter's recordSuccess.
     */
    private VoiceRecTouchListener voiceRecTouchListener;
    private Context mContext;
    /**
     * Built with this adapter as its view, so upload results arrive in showVoice.
     */
    private ReportContract.presenter presenter;
    /**
     * Holds the clip most recently created by recordSuccess.
     */
    private RecordBean              currentBean;

    public RefreaalReportVoiceAdapter(Context context, List<RecordBean> data) {
        super(context, data, R.layout.item_refrerral_report_voice);
        mContext = context;
        // The presenter is started right away, so it is ready before any recording can finish.
        presenter = new ReportPresenter(context, this);
        presenter.start();
    }


    @Override
    protected void convert(AdapterHelper helper, RecordBean item, boolean panding) {
        // Position 0 is the record button: it has no duration or delete icon, and it gets the
        // touch listener that drives recording.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.tvDuration, false);
            helper.setVisible(R.id.ivDelete, false);
            voiceRecTouchListener = new VoiceRecTouchListener(context);
            voiceRecTouchListener.setRecordingCallBack(this);
            helper.getItemView().findViewById(R.id.llVoiceBg).setBackgroundResource(R.drawable.btn_bg_common_rounds);
            helper.getItemView().findViewById(R.id.llVoiceBg).setOnTouchListener(voiceRecTouchListener);
        } else {
            // Other rows clear the touch listener and restore the play icon, because a reused view
            // may have been the record button before.
            helper.getItemView().findViewById(R.id.llVoiceBg).setBackgroundResource(R.drawable
                    .btn_bg_common_rounds_hollow);
            helper.getItemView().findViewById(R.id.llVoiceBg).setOnTouchListener(null);
            helper.setImageResource(R.id.ivVoice, R.drawable.ic_voice_play_svg);
            helper.setVisible(R.id.tvDuration, true);
            helper.setVisible(R.id.ivVoice, true);
            helper.setVisible(R.id.ivPlayView, false);
            // Durations are shown with an apostrophe, e.g. a time of "7" shows as "7'".
            helper.setText(R.id.tvDuration, item.getTime() + "'");
            helper.setText(R.id.tvDurations, item.getTime() + "'");
            helper.setVisible(R.id.ivDelete, true);
        }
        // The delete listener keeps the position this row had when it was bound.
        helper.getItemView().findViewById(R.id.ivDelete).setOnClickListener(new DeleteOnClik(helper.getPosition()));
        // Status 0 means the upload is pending, 1 means it failed and 2 means it succeeded with a
        // remote URL.
        switch (item.getStatus()) {
            // While the upload is pending, the row ignores clicks.
            case 0:
                helper.getItemView().findViewById(R.id.llVoiceBg).setOnClickListener(null);
                helper.getItemView().findViewById(R.id.llVoiceBg).setClickable(false);
                break;
            case 1:
                //失败的时候
                helper.setImageResource(R.id.ivVoice, R.drawable.ic_fail_svg);
                helper.getItemView().findViewById(R.id.llVoiceBg).setBackgroundResource(R.drawable
                        .btn_bg_common_rounds_gray);
                helper.getItemView().findViewById(R.id.llVoiceBg).setOnClickListener(new ResendOnClik(item));
                break;
            case 2:
                // An uploaded clip plays on click, using the views of this row.
                helper.getItemView().findViewById(R.id.llVoiceBg).setOnClickListener(new PlayOnClik(helper.getItemView
                        (), item));
                break;
        }
    }

    /**
     * 发送语音的回调
     */
    @Override
    public void recordSuccess(String path, int durcation) {
        // Called when a recording ends; the duration is stored as text, e.g. 7 becomes "7".
        currentBean = new RecordBean();
        currentBean.setLocalityUrl(path);
        currentBean.setTime(String.valueOf(durcation));
        currentBean.setStatus(0);
        // Device id plus current millis makes the clip's id.
        currentBean.setId(AppUtil.getDeviceId() + DateUtil.getCurrentTimeInMillis());
        // The row is added before the upload starts, so it appears at once as pending; showVoice
        // later finds it by the same local path.
        add(currentBean);
        presenter.uploadVoice(path);
    }

    @Override
    public void eventStatus(int status) {

    }

    /**
     * 显示上传成功之后的url
     *
     * @param path
     */
    @Override
    public void showVoice(String localPath, String path, boolean success) {
        for (int i = 0; i < getData().size(); i++) {
            // Only the row of the clip this upload sent is updated, and the loop stops there. If
            // nothing matches, the list just refreshes.
            if (localPath.equals(getData().get(i).getLocalityUrl())) {
                if (success) {
                    getData().get(i).setStatus(2);
                    getData().get(i).setUrl(path);
                } else
                    getData().get(i).setStatus(1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void showImage(String url, boolean isSuccess) {

    }

    @Override
    public void setPresenter(ReportContract.presenter presenter) {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String text) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * 返回上传成功的语音列表
     *
     * @return
     */
    public ArrayList<ReportItemBean> getVoiceList() {
        // Builds a "voice" item for each clip with status 2, with the remote URL as content;
        // pending and failed clips are left out, and the list is empty if no clip has status 2.
        ArrayList<ReportItemBean> beanList = new ArrayList<>();
        for (RecordBean bean : getData()) {
            if (bean.getStatus() == 2) {
                ReportItemBean recordBean = new ReportItemBean();
                recordBean.setType("voice");
                recordBean.setContent(bean.getUrl());
                recordBean.setTime(bean.getTime());
                beanList.add(recordBean);
            }
        }

        return beanList;
    }

    /**
     * 重新发送
     */
    public class ResendOnClik implements View.OnClickListener {
        /**
         * The clip whose upload failed; the dialog resends its local file.
         */
        private RecordBean item;

        public ResendOnClik(RecordBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("是否重新发送消息");
            dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Uploads the same local file again; the row keeps status 1 until showVoice
                    // reports the new result.
                    presenter.uploadVoice(item.getLocalityUrl());
                }
            });

            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * 删除操作
     */
    public class DeleteOnClik implements View.OnClickListener {
        /**
         * Set when the row was bound; notifyDataSetChanged rebinds the rows so later clicks get
         * the new positions.
         */
        private int position;

        public DeleteOnClik(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            getData().remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 播放语音
     */
    public class PlayOnClik implements View.OnClickListener, MediaPlayTools.OnVoicePlayCompletionListener {

        /**
         * The row's views are looked up once, in the constructor, and reused by startPlay and
         * stopPlay.
         */
        private RecordBean                     recordBean;
        private AVLoadingIndicatorView         lvLoad;
        private AppCompatImageView             ivVoice;
        private RelativeLayout                 rlVoicBg;
        /**
         * Local file to play: either the clip's recorded path or the cached copy of its download.
         */
        private String                         playPath;
        private TextView                       tvDuration;
        private TextView                       tvDurations;

        public PlayOnClik(View view, RecordBean recordBean) {
            this.recordBean = recordBean;
            rlVoicBg = (RelativeLayout) view.findViewById(R.id.llVoiceBg);
            lvLoad = (AVLoadingIndicatorView) view.findViewById(R.id.ivPlayView);
            ivVoice = (AppCompatImageView) view.findViewById(R.id.ivVoice);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvDurations = (TextView) view.findViewById(R.id.tvDurations);
        }

        @Override
        public void onClick(View view) {
            // The player is a shared singleton, so a click while any clip is playing stops
            // playback instead of starting this clip.
            if (MediaPlayTools.getInstance().isPlaying()) {
                stopPlay();
            } else {
                // A local recording is played directly; a download is needed only when the clip
                // has no local path.
                if (!StringUtil.isBlank(recordBean.getLocalityUrl())) {
                    playPath = recordBean.getLocalityUrl();
                    startPlay();
                } else {
                    //需要先下载
                    downLoadVoice();
                }
            }
        }

        //开始播放
        private void startPlay() {
            // Switches the row to its playing look: the loading indicator replaces the voice icon
            // and tvDurations replaces tvDuration.
            rlVoicBg.setBackgroundResource(R.drawable.btn_bg_common_rounds);
            lvLoad.setVisibility(View.VISIBLE);
            ivVoice.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
            tvDurations.setVisibility(View.VISIBLE);
            MediaPlayTools.getInstance().playVoice(playPath, false);
            // The completion listener is set on the shared player, so the clip started last is the
            // one reset when playback ends.
            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(this);
        }

        //停止播放
        private void stopPlay() {
            // Restores the idle look, then redraws every row so any other row changed by a
            // previous playback is redrawn as well.
            MediaPlayTools.getInstance().stop();
            rlVoicBg.setBackgroundResource(R.drawable.btn_bg_common_rounds_hollow);
            lvLoad.setVisibility(View.GONE);
            ivVoice.setVisibility(View.VISIBLE);
            tvDuration.setVisibility(View.VISIBLE);
            tvDurations.setVisibility(View.GONE);
            ivVoice.setImageResource(R.drawable.ic_voice_play_svg);
            notifyDataSetChanged();
        }

        //下载语音
        private void downLoadVoice() {
            // Only URLs containing "http:" or "https:" are downloaded; otherwise the click does
            // nothing.
            if (!StringUtil.isBlank(recordBean.getUrl()) && (recordBean.getUrl().contains("http:") ||
                    recordBean.getUrl().contains("https:"))) {
                // The cache file is named after the URL's last path segment, e.g.
                // ".../voice/a1.amr" is saved as the audio path plus "a1.amr".
                playPath = DataManager.getInstance(context).getAudioPath() + recordBean.getUrl().substring(recordBean
                        .getUrl().lastIndexOf("/") + 1);
                File file = new File(playPath);
                // A file already cached under that name is played without downloading again.
                if (file.exists() && file.isFile()) {
                    startPlay();
                } else {
                    FileDownloadTask task = new FileDownloadTask(recordBean.getUrl(), file, new FileDownloadCallback
                            () {
                        @Override
                        public void onDone() {
                            super.onDone();
                            // Playback starts only after the download completes; on failure a
                            // toast is shown and the row stays idle.
                            startPlay();
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            ToastUtil.showMessage(R.string.down_fail);
                        }
                    });
                    task.execute();
                }
            }
        }


        @Override
        public void OnVoicePlayCompletion() {
            // When the clip ends, the row goes back to its idle look.
            stopPlay();
        }
    }


}
