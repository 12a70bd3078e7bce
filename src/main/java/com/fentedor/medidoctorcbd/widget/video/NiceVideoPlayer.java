package com.fentedor.medidoctorcbd.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Video player view: a VideoView centred on black with a {@link TxVideoPlayerController} on top.
 * setUp gives the URL, start prepares and plays it; the controller is told of every state change.
 */
public class NiceVideoPlayer extends FrameLayout {
    /** Player types callers may pass to setPlayerType; both play through the system player. */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    private final VideoView mVideoView;
    private TxVideoPlayerController mController;
    private String mUrl;
    private int mState = STATE_IDLE;
    /** Position to restore once the player is (re)prepared, in ms. */
    private int mSeekOnPrepared;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mSeekOnPrepared > 0) {
                    mVideoView.seekTo(mSeekOnPrepared);
                    mSeekOnPrepared = 0;
                }
                if (mState == STATE_PREPARING) {
                    mVideoView.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("play error " + what + "/" + extra + " for " + mUrl);
                setState(STATE_ERROR);
                return true;
            }
        });
    }

    /**
     * The requested engine type; playback uses the system player whichever is asked for.
     */
    public void setPlayerType(int playerType) {
    }

    /**
     * Puts the controller on top of the video, replacing any earlier one.
     */
    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setNiceVideoPlayer(this);
        }
    }

    /**
     * The URL to play; a player already in use is stopped and returns to idle.
     */
    public void setUp(String url) {
        if (mState != STATE_IDLE) {
            mVideoView.stopPlayback();
            mSeekOnPrepared = 0;
            setState(STATE_IDLE);
        }
        mUrl = url;
    }

    /**
     * Prepares and plays the URL from idle, error or the end; resumes when paused.
     */
    public void start() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        switch (mState) {
            case STATE_PAUSED:
            case STATE_COMPLETED:
                restart();
                break;
            case STATE_IDLE:
            case STATE_ERROR:
                mVideoView.setVideoURI(Uri.parse(mUrl));
                setState(STATE_PREPARING);
                break;
            default:
                break;
        }
    }

    /**
     * Continues after a pause, or plays again from the start after the end.
     */
    public void restart() {
        if (mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mVideoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mVideoView.pause();
            mSeekOnPrepared = mVideoView.getCurrentPosition();
            setState(STATE_PAUSED);
        } else if (mState == STATE_PREPARING) {
            mVideoView.stopPlayback();
            setState(STATE_IDLE);
        }
    }

    /**
     * Plays another URL (another clarity) from the current position.
     */
    public void switchUrl(String url) {
        int position = isIdle() ? 0 : mVideoView.getCurrentPosition();
        setUp(url);
        mSeekOnPrepared = position;
        start();
    }

    public void seekTo(int position) {
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mVideoView.seekTo(position);
            mSeekOnPrepared = position;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isIdle() {
        return mState == STATE_IDLE;
    }

    /** Length of the video in ms; 0 until it is prepared. */
    public int getDuration() {
        return mState == STATE_IDLE || mState == STATE_PREPARING || mState == STATE_ERROR
                ? 0 : Math.max(0, mVideoView.getDuration());
    }

    public int getCurrentPosition() {
        return mState == STATE_IDLE || mState == STATE_ERROR ? 0 : mVideoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return mState == STATE_IDLE || mState == STATE_ERROR ? 0 : mVideoView.getBufferPercentage();
    }

    /**
     * Stops playback and frees the media player; the URL stays, so start plays it again.
     */
    public void release() {
        mVideoView.stopPlayback();
        mSeekOnPrepared = 0;
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        int old = mState;
        mState = state;
        if (mController != null && old != state) {
            mController.onPlayStateChanged(old, state);
        }
    }
}
