package com.fentedor.medidoctorcbd.ui.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.VideoInfoBean;
import com.fentedor.medidoctorcbd.bean.VideoListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.video.contract.VideoPlayContract;
import com.fentedor.medidoctorcbd.ui.video.presenter.VideoPlayPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.video.NiceVideoPlayer;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

/**
 * Plays one video ("videoPlay" route; extras "videoId" and "type", the statistics source, "app"
 * when absent): the player, the video's title, speaker and summary, its questionnaire and article
 * when it has them, and recommended videos, which play here when tapped. Watch time is saved on
 * pause and reported when the video changes or the screen closes.
 */
@Router("videoPlay")
public class VideoPlayActivity extends BaseActivity implements VideoPlayContract.view {
    private NiceVideoPlayer player;
    private TextView tvTitle, tvSpeaker, tvRecommend, tvQuestionnaire, tvArticle, tvMore;
    private MRecyclerView recommendList;

    private VideoPlayContract.presenter presenter;
    private String videoId;
    private String type;
    private String questionaireId;
    private String articalRouter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_play_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.video_play);
    }

    @Override
    protected void initView() {
        player = (NiceVideoPlayer) findViewById(R.id.video_player);
        player.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        tvTitle = (TextView) findViewById(R.id.tv_video_title);
        tvSpeaker = (TextView) findViewById(R.id.tv_video_speaker);
        tvRecommend = (TextView) findViewById(R.id.tv_video_recommend);
        tvQuestionnaire = (TextView) findViewById(R.id.tv_video_questionnaire);
        tvQuestionnaire.setOnClickListener(this);
        tvArticle = (TextView) findViewById(R.id.tv_video_article);
        tvArticle.setOnClickListener(this);
        tvMore = (TextView) findViewById(R.id.tv_video_more);
        recommendList = (MRecyclerView) findViewById(R.id.mrv_video_recommend);
        recommendList.setPullRefreshEnabled(false);
        recommendList.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
            type = bundle.getString("type");
        }
        if (TextUtils.isEmpty(type)) {
            type = "app";
        }
        presenter = new VideoPlayPresenter(this, this);
        presenter.start();
        presenter.getVideoInfo(videoId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void showVideoInfo(VideoListBean listbean) {
        if (listbean == null) {
            return;
        }
        VideoInfoBean video = listbean.getVideo();
        if (video != null) {
            tvTitle.setText(video.getTitle());
            String speaker = video.getSpeaker() == null ? "" : video.getSpeaker();
            if (!TextUtils.isEmpty(video.getDuration())) {
                speaker = TextUtils.isEmpty(speaker) ? video.getDuration() : speaker + "  " + video.getDuration();
            }
            tvSpeaker.setText(speaker);
            tvRecommend.setText(video.getRecommend());
            presenter.startPlayVideo(video, player);
        }

        questionaireId = listbean.getQuestionaireId();
        if (listbean.isHasActivity() && !TextUtils.isEmpty(questionaireId)
                && listbean.getQuestionStatus() != VideoListBean.QT_STATUS_NULL) {
            tvQuestionnaire.setText(listbean.getQuestionStatus() == VideoListBean.QT_STATUS_SUBMITTED
                    ? R.string.video_questionnaire_view : R.string.video_questionnaire_answer);
            tvQuestionnaire.setVisibility(View.VISIBLE);
        } else {
            tvQuestionnaire.setVisibility(View.GONE);
        }
        articalRouter = listbean.getArticalRouter();
        tvArticle.setVisibility(TextUtils.isEmpty(articalRouter) ? View.GONE : View.VISIBLE);

        boolean hasRecommend = listbean.getVideoInfoBeans() != null && !listbean.getVideoInfoBeans().isEmpty();
        tvMore.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        if (hasRecommend) {
            presenter.showVideoRecommend(recommendList, listbean.getVideoInfoBeans());
        }
    }

    /**
     * Plays a recommended video here: the watch time of the current one is reported first.
     */
    @Override
    public void onClickVideoList(String videoId) {
        if (TextUtils.isEmpty(videoId) || videoId.equals(this.videoId)) {
            return;
        }
        presenter.setWatchVideoTime(this.videoId, type);
        player.release();
        this.videoId = videoId;
        presenter.getVideoInfo(videoId);
    }

    @Override
    public void onClick(View v) {
        if (v == tvQuestionnaire) {
            Routers.open(this, "router://questionnaireInfo?questionaireId=" + Uri.encode(questionaireId));
        } else if (v == tvArticle) {
            Routers.open(this, articalRouter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        if (presenter != null) {
            presenter.saveWatchVideoTime(videoId);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.setWatchVideoTime(videoId, type);
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showMessage(msg);
        }
    }

    @Override
    public void showEmpty(String msg) {
    }

    @Override
    public void showNetError() {
    }
}
