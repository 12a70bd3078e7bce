/*
 * The widget keeps recorded clips in audioList and the clip being played in playingBean, and
 * rebuilds the whole grid from those two fields through render. RecordImageView calls back
 * onFinishedRecord, which appends a clip. Taps on a cell go to togglePlay or remove, which first
 * stop the shared MediaPlayTools player as needed, then change the fields and render. When
 * playback ends, OnVoicePlayCompletion clears playingBean. setAudioPath should be called before
 * start, because start only creates the folder that is set at that moment.
 */
package com.fentedor.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.core.ui.bean.AudioBean;
import com.fentedor.core.ui.view.RecordImageView;

import common.audio.MediaPlayTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records several voice clips for a form: a grid of the clips recorded so far (tap to play or
 * stop, tap the corner cross to delete) above a hold-to-record button. getAudioList returns the
 * clips with their local files and lengths. Built entirely in code.
 */
public class CustomGridAudioView extends LinearLayout implements RecordImageView.RecordEventListener,
        MediaPlayTools.OnVoicePlayCompletionListener {

    /**
     * Cells per grid row; render starts a new row at every multiple of this.
     */
    private static final int COLUMNS = 4;
    private static final int ACCENT = 0xFF1AAD19;

    /**
     * The clips in recording order; render reads it and getAudioList copies it.
     */
    private final List<AudioBean> audioList = new ArrayList<>();
    private final LinearLayout grid;
    private final RecordImageView recordView;
    private String audioPath;
    /**
     * The clip whose cell is drawn as playing, or null. It is compared by reference, so two beans
     * with equal fields stay distinct.
     */
    private AudioBean playingBean;

    public CustomGridAudioView(Context context) {
        this(context, null);
    }

    public CustomGridAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // An empty vertical container that render refills with rows of cells.
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recordView = new RecordImageView(context);
        // Finished recordings come back to onFinishedRecord.
        recordView.setRecordEventListener(this);
        // A 64dp square button, centred under the grid.
        int size = dp(64);
        LayoutParams recordParams = new LayoutParams(size, size);
        recordParams.gravity = Gravity.CENTER_HORIZONTAL;
        recordParams.topMargin = dp(8);
        addView(recordView, recordParams);

        TextView hint = new TextView(context);
        hint.setText("按住录音");
        hint.setTextColor(0xFF999999);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hintParams.topMargin = dp(4);
        addView(hint, hintParams);
    }

    /**
     * The folder new recordings are written to.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
        // Passed on so the record button writes into the same folder.
        recordView.setAudioPath(audioPath);
    }

    /**
     * Readies the view for recording: creates the audio folder and shows the clips.
     */
    public void start() {
        // With no folder set nothing is created here, and the record button uses its own default
        // folder.
        if (audioPath != null && audioPath.length() > 0) {
            File dir = new File(audioPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        recordView.setEnabled(true);
        render();
    }

    /**
     * The recorded clips, oldest first (a copy).
     */
    public List<AudioBean> getAudioList() {
        // Changing the returned list does not change the grid, but the beans in it are the same
        // objects the view holds.
        return new ArrayList<>(audioList);
    }

    @Override
    public void onFinishedRecord(String filePath, int secs) {
        // The new clip has a local path and a length but no server path.
        AudioBean bean = new AudioBean();
        bean.setLocalAudioPath(filePath);
        bean.setDuration(secs);
        audioList.add(bean);
        render();
    }

    @Override
    public void OnVoicePlayCompletion() {
        // The listener is detached first, so this view reacts at most once per started playback.
        MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(null);
        // post moves the reset onto the view's UI thread before the grid is rebuilt.
        post(new Runnable() {
            @Override
            public void run() {
                playingBean = null;
                render();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the shared player so a clip started here does not keep playing after the view is
        // gone.
        stopPlaying();
        super.onDetachedFromWindow();
    }

    private void togglePlay(AudioBean bean) {
        MediaPlayTools player = MediaPlayTools.getInstance();
        // Read before stopPlaying clears playingBean: tapping the playing clip only stops it,
        // while tapping another stops the current one and starts the new one.
        boolean wasThis = playingBean == bean;
        stopPlaying();
        if (!wasThis) {
            playingBean = bean;
            player.playVoice(bean.getLocalAudioPath(), false);
            // The listener is attached after playVoice, so completion is reported for this clip.
            player.setOnVoicePlayCompletionListener(this);
        }
        render();
    }

    private void stopPlaying() {
        if (playingBean != null) {
            playingBean = null;
            // The listener is removed before stop, so stopping a clip is not handled as a later
            // completion.
            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(null);
            MediaPlayTools.getInstance().stop();
        }
    }

    private void remove(AudioBean bean) {
        // Playback is stopped before the file is deleted, so the player is not left on a removed
        // file.
        if (playingBean == bean) {
            stopPlaying();
        }
        audioList.remove(bean);
        String path = bean.getLocalAudioPath();
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        render();
    }

    private void render() {
        // Each call throws away and recreates every cell, so any change to audioList or
        // playingBean only needs render afterwards.
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < audioList.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                grid.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 gives every cell in a row an equal share; the height is fixed
            // at 40dp.
            LayoutParams cellParams = new LayoutParams(0, dp(40), 1f);
            cellParams.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(createCell(audioList.get(i)), cellParams);
        }
        // Pads the last row so its cells keep the same width as full rows.
        if (row != null) {
            // With 5 clips, 5 % 4 = 1, so spacers are added for i = 1, 2 and 3, filling the row to
            // 4; with 8 clips the start is 0 and no spacer is added.
            for (int i = audioList.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                LayoutParams spacer = new LayoutParams(0, dp(40), 1f);
                spacer.setMargins(dp(4), dp(4), dp(4), dp(4));
                row.addView(new View(getContext()), spacer);
            }
        }
    }

    private View createCell(final AudioBean bean) {
        FrameLayout cell = new FrameLayout(getContext());
        // A playing cell gets a filled background, white text and a different marker.
        boolean playing = bean == playingBean;

        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // A 7-second clip reads as its marker, a space, 7 and a double quote.
        label.setText((playing ? "\u25A0 " : "\u25B6 ") + bean.getDuration() + "\"");
        label.setTextColor(playing ? Color.WHITE : ACCENT);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        background.setStroke(dp(1), ACCENT);
        background.setColor(playing ? ACCENT : Color.WHITE);
        label.setBackgroundDrawable(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured here, so the click acts on that clip even after the grid is
                // rebuilt.
                togglePlay(bean);
            }
        });
        cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A 16dp round cross placed over the label's top end corner; tapping it deletes the clip
        // and its file.
        TextView delete = new TextView(getContext());
        delete.setText("\u00D7");
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable deleteBackground = new GradientDrawable();
        deleteBackground.setShape(GradientDrawable.OVAL);
        deleteBackground.setColor(0xFFE64340);
        delete.setBackgroundDrawable(deleteBackground);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(bean);
            }
        });
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(dp(16), dp(16));
        deleteParams.gravity = Gravity.TOP | Gravity.END;
        cell.addView(delete, deleteParams);
        return cell;
    }

    private int dp(float value) {
        // The cast truncates, so for example 1.5 device pixels becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
