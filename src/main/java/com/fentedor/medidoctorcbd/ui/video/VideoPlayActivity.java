package com.fentedor.medidoctorcbd.ui.video;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.router.Routers;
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
 * pause and reported when the video changes or the screen closes. Views are built in code.
 */
@Router("videoPlay")
public class VideoPlayActivity extends BaseActivity implements VideoPlayContract.view {
    private LinearLayout root;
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
        return 0;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text(28, Color.DKGRAY);
        back.setText("\u2039");
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView barTitle = text(17, Color.BLACK);
        barTitle.setText("视频");
        barTitle.setGravity(Gravity.CENTER);
        bar.addView(barTitle, new LinearLayout.LayoutParams(0, dp(48), 1f));
        bar.addView(new View(this), new LinearLayout.LayoutParams(dp(48), dp(48)));
        root.addView(bar, matchWrap());

        player = new NiceVideoPlayer(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        root.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(15), dp(12), dp(15), dp(8));
        tvTitle = text(17, Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        info.addView(tvTitle, matchWrap());
        tvSpeaker = text(13, Color.GRAY);
        tvSpeaker.setPadding(0, dp(6), 0, 0);
        info.addView(tvSpeaker, matchWrap());
        tvRecommend = text(14, Color.DKGRAY);
        tvRecommend.setPadding(0, dp(8), 0, 0);
        info.addView(tvRecommend, matchWrap());

        LinearLayout actions = new LinearLayout(this);
        actions.setPadding(0, dp(8), 0, 0);
        tvQuestionnaire = action();
        tvQuestionnaire.setOnClickListener(this);
        actions.addView(tvQuestionnaire);
        tvArticle = action();
        tvArticle.setText("相关文章");
        tvArticle.setOnClickListener(this);
        actions.addView(tvArticle);
        info.addView(actions, matchWrap());
        root.addView(info, matchWrap());

        tvMore = text(15, Color.BLACK);
        tvMore.setText("相关推荐");
        tvMore.setPadding(dp(15), dp(8), dp(15), dp(8));
        tvMore.setVisibility(View.GONE);
        root.addView(tvMore, matchWrap());

        recommendList = new MRecyclerView(this);
        recommendList.setPullRefreshEnabled(false);
        recommendList.setLoadingMoreEnabled(false);
        root.addView(recommendList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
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
        return root;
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
                    ? "查看答卷" : "参与答卷");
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

    private TextView text(int sp, int color) {
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView action() {
        TextView view = text(14, Color.WHITE);
        view.setBackgroundColor(0xFF3DA8F5);
        view.setPadding(dp(12), dp(6), dp(12), dp(6));
        view.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp(12);
        view.setLayoutParams(params);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
