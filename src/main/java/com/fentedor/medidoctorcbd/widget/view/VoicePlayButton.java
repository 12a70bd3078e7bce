/*
 * A tap creates a fresh MediaPlayer, prepares it asynchronously and starts it once prepared; every
 * way of ending (second tap, completion, error, detach, or setVoice with another path) goes
 * through stopPlaying, which releases the player and restores the static icon. The static
 * playingButton is shared by all instances and lets a new start stop the previous button first.
 * The playing flag is set before preparation finishes, so the icon animates and isPlaying is true
 * while the clip is still loading. isLeft decides the order of the two children and which icon set
 * is used.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

/**
 * Voice message button: a speaker icon and the length in seconds. A tap plays the clip (a local
 * file or an http address) and animates the icon; another tap stops it. Only one button plays
 * at a time: starting one stops the one that was playing.
 */
public class VoicePlayButton extends LinearLayout implements View.OnClickListener {

    /**
     * Told when playback starts and when it ends (finished, stopped or failed).
     */
    public interface OnPlayListener {
        void onPlayStart(VoicePlayButton button);

        void onPlayStop(VoicePlayButton button);
    }

    /**
     * Set only after a data source is accepted, and cleared by stopPlaying only when it still
     * points to that same button.
     */
    private static VoicePlayButton playingButton;

    private ImageView ivVoice;
    private TextView tvLength;
    private MediaPlayer mediaPlayer;
    private OnPlayListener onPlayListener;
    private String voicePath;
    private int seconds;
    private boolean isLeft = true;
    /**
     * True from an accepted data source until stopPlaying, including the time spent preparing.
     */
    private boolean playing;

    public VoicePlayButton(Context context) {
        super(context);
        init(context);
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoicePlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        ivVoice = new ImageView(context);
        tvLength = new TextView(context);
        tvLength.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setOnClickListener(this);
        layoutChildren();
    }

    /**
     * Incoming clips put the icon on the left and the length on the right; outgoing clips the
     * other way round.
     */
    public void setLeft(boolean left) {
        if (this.isLeft != left) {
            this.isLeft = left;
            layoutChildren();
        }
    }

    /**
     * Sets the clip and its length in seconds. The button grows with the length, up to 60 s.
     */
    public void setVoice(String path, int seconds) {
        // A rebind with the same path keeps playing and keeps the animated icon below, so a
        // recycled row showing the same clip does not cut it off.
        if (playing && !TextUtils.equals(path, voicePath)) {
            stopPlaying();
        }
        this.voicePath = path;
        this.seconds = Math.max(seconds, 0);
        tvLength.setText(this.seconds + "\"");
        // Width grows 2 dp per second after a 70 dp base: 15 s gives 100 dp, 90 s is capped at 60
        // and gives 190 dp, and negative input was clamped to 0 above, giving 70 dp.
        setMinimumWidth(dp(70) + dp(2) * Math.min(this.seconds, 60));
        if (playing) {
            showPlayingIcon();
        } else {
            showIdleIcon();
        }
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            stopPlaying();
        } else {
            startPlaying();
        }
    }

    /**
     * Starts playing the clip; does nothing when no clip is set.
     */
    public void startPlaying() {
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        // The other button is stopped first so it gets its own onPlayStop and frees its player
        // before this one starts.
        if (playingButton != null && playingButton != this) {
            playingButton.stopPlaying();
        }
        // Drops any player this button still holds, so each start begins with a new one.
        release();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Routes playback to the loudspeaker in normal audio mode.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The clip starts only if this button is still marked as playing when preparation
                // ends.
                if (playing) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                stopPlaying();
                return true;
            }
        });
        try {
            // A rejected path throws here before the flag and static slot are set; the catch then
            // leaves the button idle and skips onPlayStart.
            mediaPlayer.setDataSource(voicePath);
            playing = true;
            playingButton = this;
            showPlayingIcon();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            playing = false;
            release();
            showIdleIcon();
            return;
        }
        // Fired once preparation is queued, before any sound is heard.
        if (onPlayListener != null) {
            onPlayListener.onPlayStart(this);
        }
    }

    /**
     * Stops playback and resets the icon. Safe to call when nothing plays.
     */
    public void stopPlaying() {
        // Captured before clearing so onPlayStop fires only for a real stop; a second call, or a
        // call on an idle button, only resets the icon.
        boolean wasPlaying = playing;
        playing = false;
        if (playingButton == this) {
            playingButton = null;
        }
        release();
        showIdleIcon();
        if (wasPlaying && onPlayListener != null) {
            onPlayListener.onPlayStop(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled away or a closed screen stops its audio and frees the player before the
        // view is detached.
        stopPlaying();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            // Release always runs and the field is nulled, so release can be called again and the
            // next start builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void layoutChildren() {
        // Children are removed and re-added in the order set by isLeft, because LinearLayout
        // places them in insertion order.
        removeAllViews();
        LayoutParams iconParams = new LayoutParams(dp(20), dp(20));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            textParams.leftMargin = dp(8);
            addView(ivVoice, iconParams);
            addView(tvLength, textParams);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            textParams.rightMargin = dp(8);
            addView(tvLength, textParams);
            addView(ivVoice, iconParams);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        showIdleIcon();
    }

    private void showIdleIcon() {
        Drawable current = ivVoice.getDrawable();
        // A running frame animation is stopped before its drawable is replaced.
        if (current instanceof AnimationDrawable) {
            ((AnimationDrawable) current).stop();
        }
        ivVoice.setImageResource(isLeft ? R.mipmap.chatfrom_voice_playing : R.mipmap.chatto_voice_playing);
    }

    private void showPlayingIcon() {
        // The playing resources are animated only when they load as AnimationDrawable; any other
        // drawable is just shown.
        ivVoice.setImageResource(isLeft ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        Drawable drawable = ivVoice.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private int dp(int value) {
        // The result is truncated to whole pixels, e.g. 3 dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
