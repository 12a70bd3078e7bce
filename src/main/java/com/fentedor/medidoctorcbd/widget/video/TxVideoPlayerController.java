/*
 * Draws the controls of a NiceVideoPlayer and turns taps into calls on it. The player hands itself
 * over through setNiceVideoPlayer when this view is set as its controller, and from then on
 * reports each state change to onPlayStateChanged, which swaps the cover, the play button, the
 * loading spinner, the error message and the play/pause icon, and passes starts, pauses and the
 * end on to the play listener. While playing, one runnable polls position and length every 500 ms,
 * and another hides the bars 3 s after they were last shown. setClarity and setNiceVideoPlayer can
 * come in either order: each one ends in applyClarity, which only sets the URL once both a player
 * and at least one clarity are present.
 */
package com.fentedor.medidoctorcbd.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls drawn over a {@link NiceVideoPlayer}, built in code: a cover image and a big play
 * button before the first start, a top bar (title, share), a bottom bar (play/pause, position,
 * seek bar, length, clarity) that hides itself while playing, a clarity list and a message for
 * errors. It reports start, pause and end to a {@link VideoPlayListener} and share taps to a
 * {@link VideoShareListener}.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {
    /**
     * How long, in ms, the bars stay on screen after scheduleHide last showed them.
     */
    private static final long HIDE_DELAY = 3000;
    /**
     * How often, in ms, the position, length and seek bar are refreshed while playing.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Null until setNiceVideoPlayer is called; until then onClick ignores every tap and
     * updateProgress does nothing.
     */
    private NiceVideoPlayer mPlayer;
    private VideoPlayListener mVideoPlayListener;
    private VideoShareListener mVideoShareListener;

    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final ProgressBar mLoading;
    private final TextView mMessage;
    private final LinearLayout mTop;
    private final TextView mTitle;
    private final ImageView mShare;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;
    private final TextView mClarityView;
    private final RecyclerView mClarityList;

    private List<Clarity> mClarities = new ArrayList<>();
    /**
     * Index into mClarities of the quality in use; setClarity clamps it into range and
     * switchClarity only accepts valid indices.
     */
    private int mClarityIndex;
    /**
     * The bar state last asked for; the top bar can still be on screen while this is false,
     * because setBarsVisible keeps it up when the player is idle.
     */
    private boolean mBarsVisible;

    private final Runnable mHideBars = new Runnable() {
        @Override
        public void run() {
            setBarsVisible(false);
        }
    };

    /**
     * Runs itself again only while the player is playing, so the loop stops on its own after a
     * pause, the end or an error.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first so every later view is drawn over the cover, since a FrameLayout draws its
        // children in the order they were added.
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setOnClickListener(this);
        addView(mCenterStart, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mMessage = text(context, 14);
        mMessage.setVisibility(GONE);
        LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Pushed down from the centre so the error text sits below the centred play button instead
        // of over it.
        messageParams.topMargin = dp(72);
        addView(mMessage, messageParams);

        mTop = new LinearLayout(context);
        mTop.setOrientation(LinearLayout.HORIZONTAL);
        mTop.setGravity(Gravity.CENTER_VERTICAL);
        mTop.setPadding(dp(12), dp(8), dp(8), dp(8));
        mTop.setBackgroundColor(0x66000000);
        mTitle = text(context, 16);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title all the space the share button leaves; a long
        // title is cut with an ellipsis.
        mTop.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mShare = new ImageView(context);
        mShare.setImageResource(android.R.drawable.ic_menu_share);
        mShare.setVisibility(GONE);
        mShare.setOnClickListener(this);
        mTop.addView(mShare, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addView(mTop, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottom = new LinearLayout(context);
        mBottom.setOrientation(LinearLayout.HORIZONTAL);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setPadding(dp(4), 0, dp(12), 0);
        mBottom.setBackgroundColor(0x66000000);
        mRestartPause = new ImageView(context);
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
        mRestartPause.setOnClickListener(this);
        mBottom.addView(mRestartPause, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mPosition = text(context, 12);
        mPosition.setText(NiceUtil.formatTime(0));
        mBottom.addView(mPosition);
        mSeek = new SeekBar(context);
        // The seek bar works in percent, the same scale as the buffer percentage shown as its
        // secondary progress.
        mSeek.setMax(100);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bars up while the thumb is being dragged.
                removeCallbacks(mHideBars);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // Turns the percent back into ms; for example a 360000 ms video with the thumb
                    // at 25 seeks to 90000. The long cast stops duration × progress from
                    // overflowing an int on very long videos.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * seekBar.getProgress() / 100));
                    updateProgress();
                }
                // Restarts the 3 s hide timer from the end of the drag, whatever state the player
                // is in.
                scheduleHide();
            }
        });
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mDuration = text(context, 12);
        mDuration.setText(NiceUtil.formatTime(0));
        mBottom.addView(mDuration);
        mClarityView = text(context, 12);
        mClarityView.setPadding(dp(12), dp(8), 0, dp(8));
        mClarityView.setVisibility(GONE);
        mClarityView.setOnClickListener(this);
        mBottom.addView(mClarityView);
        // The bottom bar stays hidden until the first start or a tap once the player has left
        // idle.
        mBottom.setVisibility(GONE);
        addView(mBottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));

        mClarityList = new RecyclerView(context);
        mClarityList.setLayoutManager(new LinearLayoutManager(context));
        mClarityList.setBackgroundColor(0xCC000000);
        mClarityList.setVisibility(GONE);
        // A 120 dp column along the end edge; added last, so it is drawn above every other
        // control.
        addView(mClarityList, new LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        // Taps on empty parts of the controller toggle the bars or close the clarity list, as
        // onClick shows.
        setOnClickListener(this);
    }

    /**
     * Called by the player when this controller is put on it; applies the chosen clarity's URL.
     */
    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        mPlayer = player;
        // When clarities are already set, this loads the chosen URL; setUp stops a player that is
        // not idle.
        applyClarity();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows or hides the share button of the top bar.
     */
    public void setShareEnabled(boolean enabled) {
        mShare.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * The qualities the video comes in and the index to play first. With more than one, the
     * bottom bar offers a switch.
     */
    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {
        // Null becomes an empty list, so the later calls never see null.
        mClarities = clarities == null ? new ArrayList<Clarity>() : clarities;
        // Clamps the start index; with three clarities, 5 becomes 2 and -1 becomes 0.
        mClarityIndex = mClarities.isEmpty() ? 0
                : Math.max(0, Math.min(defaultClarityIndex, mClarities.size() - 1));
        List<String> labels = new ArrayList<>();
        for (Clarity clarity : mClarities) {
            labels.add(clarity.getLabel());
        }
        // A new adapter is built on every call, with the current index marked and taps routed to
        // switchClarity.
        ClarityAdapter adapter = new ClarityAdapter(labels);
        adapter.setCurrentClarity(mClarityIndex);
        adapter.setOnItemClick(new ClarityAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                switchClarity(position);
            }
        });
        mClarityList.setAdapter(adapter);
        // The switch is only offered when there is a second quality to switch to.
        mClarityView.setVisibility(mClarities.size() > 1 ? VISIBLE : GONE);
        if (!mClarities.isEmpty()) {
            mClarityView.setText(mClarities.get(mClarityIndex).grade);
        }
        // If a player is attached and was not idle, this resets it to idle with the chosen URL.
        applyClarity();
    }

    /**
     * The cover image shown before playback starts; callers load the poster into it.
     */
    public ImageView imageView() {
        return mImage;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    public void setVideoShareListener(VideoShareListener listener) {
        mVideoShareListener = listener;
    }

    /**
     * Updates the controls for the player's new state and tells the play listener of starts,
     * pauses and the end.
     */
    void onPlayStateChanged(int oldState, int newState) {
        // The spinner and the error message follow the new state directly, before the per-state
        // work below.
        mLoading.setVisibility(newState == NiceVideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        mMessage.setVisibility(newState == NiceVideoPlayer.STATE_ERROR ? VISIBLE : GONE);
        switch (newState) {
            // Back to the pre-start look: the cover and the big play button return and the
            // progress is reset to zero.
            case NiceVideoPlayer.STATE_IDLE:
                removeCallbacks(mUpdateProgress);
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                setBarsVisible(false);
                mSeek.setProgress(0);
                mPosition.setText(NiceUtil.formatTime(0));
                // A pause is reported only when playback was running, for example when release or
                // setUp interrupts it.
                if (oldState == NiceVideoPlayer.STATE_PLAYING && mVideoPlayListener != null) {
                    mVideoPlayListener.pause();
                }
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                // Removing before posting keeps a single progress loop running, even when PLAYING
                // is entered again.
                removeCallbacks(mUpdateProgress);
                post(mUpdateProgress);
                // Shows the bars and hides them after HIDE_DELAY.
                scheduleHide();
                if (mVideoPlayListener != null) {
                    mVideoPlayListener.start();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                removeCallbacks(mUpdateProgress);
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                setBarsVisible(true);
                // Cancels the pending hide so the bars stay up for as long as playback is paused.
                removeCallbacks(mHideBars);
                if (oldState == NiceVideoPlayer.STATE_PLAYING && mVideoPlayListener != null) {
                    mVideoPlayListener.pause();
                }
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                removeCallbacks(mUpdateProgress);
                // One last refresh so the position and the seek bar show where playback ended.
                updateProgress();
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                // Offers a replay; start from the completed state goes through restart in the
                // player.
                mCenterStart.setVisibility(VISIBLE);
                setBarsVisible(true);
                removeCallbacks(mHideBars);
                if (oldState == NiceVideoPlayer.STATE_PLAYING && mVideoPlayListener != null) {
                    mVideoPlayListener.completed();
                }
                break;
            case NiceVideoPlayer.STATE_ERROR:
                removeCallbacks(mUpdateProgress);
                mCenterStart.setVisibility(VISIBLE);
                mMessage.setText("视频播放失败，请点击重试");
                // Only an error during playback counts as a pause; an error while preparing
                // reports nothing.
                if (oldState == NiceVideoPlayer.STATE_PLAYING && mVideoPlayListener != null) {
                    mVideoPlayListener.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a player is attached.
        if (mPlayer == null) {
            return;
        }
        if (v == mCenterStart) {
            mPlayer.start();
        } else if (v == mRestartPause) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                // start resumes from paused, replays from completed and prepares from idle or
                // error.
                mPlayer.start();
            }
        } else if (v == mShare) {
            if (mVideoShareListener != null) {
                mVideoShareListener.onVideoShare();
            }
        } else if (v == mClarityView) {
            // The clarity text opens or closes the list.
            mClarityList.setVisibility(mClarityList.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v == this) {
            // A tap outside an open clarity list only closes the list.
            if (mClarityList.getVisibility() == VISIBLE) {
                mClarityList.setVisibility(GONE);
            } else if (!mPlayer.isIdle()) {
                setBarsVisible(!mBarsVisible);
                if (mBarsVisible) {
                    scheduleHide();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending runnables so neither one runs after the view has left the window.
        removeCallbacks(mUpdateProgress);
        removeCallbacks(mHideBars);
        super.onDetachedFromWindow();
    }

    private void switchClarity(int index) {
        mClarityList.setVisibility(GONE);
        // Out-of-range or unchanged choices only close the list.
        if (index < 0 || index >= mClarities.size() || index == mClarityIndex) {
            return;
        }
        mClarityIndex = index;
        Clarity clarity = mClarities.get(index);
        mClarityView.setText(clarity.grade);
        if (mPlayer != null) {
            // An idle player only gets the new URL and plays it on the next start; otherwise
            // switchUrl carries the current position over to the new URL.
            if (mPlayer.isIdle()) {
                mPlayer.setUp(clarity.videoUrl);
            } else {
                mPlayer.switchUrl(clarity.videoUrl);
            }
        }
    }

    private void applyClarity() {
        // Nothing happens until both a player and at least one clarity are present.
        if (mPlayer != null && !mClarities.isEmpty()) {
            mPlayer.setUp(mClarities.get(mClarityIndex).videoUrl);
        }
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
        // Position as a percent of the length; 90000 ms of 360000 ms gives 25. Before the player
        // is prepared the length is 0, and the bar stays at 0 instead of dividing by zero.
        mSeek.setProgress(duration > 0 ? (int) (100L * position / duration) : 0);
        mSeek.setSecondaryProgress(mPlayer.getBufferPercentage());
    }

    private void scheduleHide() {
        // Cancels an earlier pending hide so the 3 s are counted from this call.
        removeCallbacks(mHideBars);
        setBarsVisible(true);
        postDelayed(mHideBars, HIDE_DELAY);
    }

    private void setBarsVisible(boolean visible) {
        mBarsVisible = visible;
        // The top bar stays visible while the player is idle, so the title can be seen before
        // playing.
        mTop.setVisibility(visible || (mPlayer != null && mPlayer.isIdle()) ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(dp(4), 0, dp(4), 0);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to nearest; at density 2.0, dp(40) gives 80.5, which is
        // cut to 80.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
