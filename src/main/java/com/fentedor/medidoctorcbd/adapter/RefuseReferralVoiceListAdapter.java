/*
 * Lists the recorded voice clips of a refused referral application, each row showing upload
 * status, duration, retry and delete buttons and a play area. Retry and delete are not handled
 * here: they pass the row position to a RetryCallBack set by the owner, and do nothing if none is
 * set. Playback of each row is handed to a ReferralVoicePlay built for that row's status and
 * loading views.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.old.voice.ReferralVoicePlay;

import common.xrecyclerView.progressindicator.AVLoadingIndicatorView;

import java.util.List;

/**
 * @描述 转出申请拒绝录音播放的适配器
 */

public class RefuseReferralVoiceListAdapter extends EnhancedQuickAdapter<RecordBean> {

    /**
     * May stay null; the retry and delete clicks check it first.
     */
    private RetryCallBack    retryCallBack;
    /**
     * Holds the player built for the row bound most recently.
     */
    private ReferralVoicePlay referralVoicePlay;

    public RefuseReferralVoiceListAdapter(Context context, List<RecordBean> data) {
        super(context, data, R.layout.item_refuse_refrral_voice_list);
    }

    @Override
    protected void convert(AdapterHelper helper, RecordBean item, boolean panding) {
        // Status 0 shows the loading spinner, 1 shows the fail icon beside the status icon, and 2
        // shows only the status icon; ivFail is hidden as INVISIBLE so it keeps its space.
        switch (item.getStatus()) {
            case 0:
                helper.getItemView().findViewById(R.id.ivFail).setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.ivStatus, false);
                helper.setVisible(R.id.ivLoading, true);
                break;
            case 1:
                helper.setVisible(R.id.ivFail, true);
                helper.setVisible(R.id.ivStatus, true);
                helper.setVisible(R.id.ivLoading, false);
                break;
            case 2:
                helper.getItemView().findViewById(R.id.ivFail).setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.ivStatus, true);
                helper.setVisible(R.id.ivLoading, false);
                break;
        }
        // Durations are shown in seconds, e.g. "15s".
        helper.setText(R.id.tvDuration, item.getTime() + "s");
        // Both listeners keep the row position from this bind.
        helper.getItemView().findViewById(R.id.ivFail).setOnClickListener(new RetryOnClick(helper.getPosition()));
        helper.getItemView().findViewById(R.id.ivDelete).setOnClickListener(new DeleteOnClick(helper.getPosition()));
        ImageView ivStatus = (ImageView) helper.getItemView().findViewById(R.id.ivStatus);
        AVLoadingIndicatorView ivLoading = (AVLoadingIndicatorView) helper.getItemView().findViewById(R.id.ivLoading);
        // A new player is made on each bind, so a reused view plays the clip it currently shows.
        referralVoicePlay = new ReferralVoicePlay(this, ivStatus, ivLoading, item);
        helper.getItemView().findViewById(R.id.rlVoicePlay).setOnClickListener(referralVoicePlay);
    }

    /**
     * 重试回调
     */
    public interface RetryCallBack {
        void retry(int position);

        void delete(int position);
    }

    public void setRetryCallBack(RetryCallBack retryCallBack) {
        this.retryCallBack = retryCallBack;
    }

    /**
     * 重新发送
     */
    public class RetryOnClick implements View.OnClickListener {

        private int position;

        /**
         * The position is the row's position when it was bound.
         */
        public RetryOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (retryCallBack != null) {
                retryCallBack.retry(position);
            }
        }
    }

    /**
     * 删除操作的时候
     */
    public class DeleteOnClick implements View.OnClickListener {

        private int position;

        public DeleteOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (retryCallBack != null)
                retryCallBack.delete(position);
        }
    }
}
