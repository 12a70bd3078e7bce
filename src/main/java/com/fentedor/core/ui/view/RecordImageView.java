/*
 * Recording runs as a small state machine around the shared AudioRecorder instance. onTouchEvent
 * starts it on press, tracks a cancel flag while the finger moves, and ends it on release.
 * startRecording sets recording true only after the recorder starts, and then schedules autoStop
 * and tick. finishRecording and cancelRecording both go through stopRecorder, which clears the
 * flag, the callbacks and the pressed look. Only finishRecording hands the file on;
 * cancelRecording and failed or too-short takes delete it. onDraw reads the recording flag and the
 * recorder's progress to pick the colour and the seconds label.
 */
package com.fentedor.core.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import common.audio.AudioRecorder;

import java.io.File;

/**
 * A hold-to-record button: pressing starts an AMR recording into the audio folder, lifting the
 * finger finishes it and reports the file and its length to the RecordEventListener. Sliding the
 * finger off the button and lifting cancels (the file is deleted); so are recordings shorter than
 * a second. Recording stops by itself after 60 seconds. Without an image it draws a round
 * microphone button, red while recording, with the elapsed seconds.
 */
public class RecordImageView extends ImageView {

    /**
     * Told when a recording was kept.
     */
    public interface RecordEventListener {
        void onFinishedRecord(String filePath, int secs);
    }

    /**
     * Caps both the autoStop delay (60 000 ms) and the length passed to the listener.
     */
    public static final int MAX_SECONDS = 60;
    /**
     * A take whose length from stopRecord is below this is deleted instead of reported, so a
     * 0-second tap is discarded.
     */
    public static final int MIN_SECONDS = 1;
    /**
     * AMR-NB settings handed to prepareRecord together with the 8000 Hz sample rate below.
     */
    private static final int AMR_NB_BIT_RATE = 12200;
    private static final int SAMPLE_RATE = 8000;
    private static final int IDLE_COLOR = 0xFF1AAD19;
    private static final int RECORDING_COLOR = 0xFFE64340;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * How far outside the view's bounds, in pixels from 50dp, a finger may drift before release
     * counts as a cancel.
     */
    private final float cancelSlack;
    private RecordEventListener recordEventListener;
    private String audioPath;
    private File audioFile;
    /**
     * True only between a successful start and stopRecorder; it guards every start, finish and
     * cancel so repeated calls do nothing.
     */
    private boolean recording;
    /**
     * Set during ACTION_MOVE and read on ACTION_UP to choose between keeping and discarding the
     * take.
     */
    private boolean wantCancel;

    /**
     * Posted when recording starts; if it fires first, the take is kept exactly as if the finger
     * had been lifted.
     */
    private final Runnable autoStop = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                finishRecording();
            }
        }
    };

    /**
     * Redraws every 500 ms so the elapsed seconds in onDraw stay current, and stops rescheduling
     * once recording is false.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                invalidate();
                postDelayed(this, 500);
            }
        }
    };

    public RecordImageView(Context context) {
        this(context, null);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted here because dp needs the resources, which are only reachable after the super
        // constructor.
        cancelSlack = dp(50);
        setClickable(true);
    }

    public void setRecordEventListener(RecordEventListener listener) {
        this.recordEventListener = listener;
    }

    /**
     * The folder new recordings are written to. Without one the app's files folder is used.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so the gesture is left to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts without a pending cancel, even if the last gesture ended
                // outside.
                wantCancel = false;
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a 100px-wide view and 50px slack, x from -50 to 150 counts as inside; x =
                // -60 or 151 sets outside.
                boolean outside = event.getX() < -cancelSlack || event.getX() > getWidth() + cancelSlack
                        || event.getY() < -cancelSlack || event.getY() > getHeight() + cancelSlack;
                // Alpha is changed only on a change of state: it is dimmed to half while lifting
                // would cancel.
                if (outside != wantCancel) {
                    wantCancel = outside;
                    setAlpha(outside ? 0.5f : 1f);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (wantCancel) {
                    cancelRecording();
                } else {
                    finishRecording();
                }
                return true;
            // The gesture was taken away, for example by a scrolling parent, so the take is
            // discarded rather than kept.
            case MotionEvent.ACTION_CANCEL:
                cancelRecording();
                return true;
            default:
                // Other actions are still consumed so the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running recorder and removes its file when the view leaves the screen
        // mid-recording.
        cancelRecording();
        super.onDetachedFromWindow();
    }

    private void startRecording() {
        // A second press during a recording is ignored, so the running file is not replaced.
        if (recording) {
            return;
        }
        // An empty or null folder falls back to an "audio" folder inside the app's files
        // directory.
        File dir = audioPath != null && audioPath.length() > 0
                ? new File(audioPath) : new File(getContext().getFilesDir(), "audio");
        dir.mkdirs();
        // File names come from the current time in milliseconds, e.g. 1700000000000.amr.
        audioFile = new File(dir, System.currentTimeMillis() + ".amr");
        AudioRecorder recorder = AudioRecorder.getInstance();
        // The && means startRecord is only attempted if prepareRecord succeeded; either failure
        // leaves recording false and deletes any file begun.
        boolean started = recorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB,
                SAMPLE_RATE, AMR_NB_BIT_RATE, audioFile) && recorder.startRecord();
        if (!started) {
            deleteAudioFile();
            return;
        }
        // The flag is set before tick is posted, because tick only reschedules itself while
        // recording is true.
        recording = true;
        setPressed(true);
        postDelayed(autoStop, MAX_SECONDS * 1000L);
        post(tick);
        invalidate();
    }

    private void finishRecording() {
        if (!recording) {
            return;
        }
        // The value stopRecord returns is used as the take's length in seconds.
        int seconds = stopRecorder();
        if (seconds >= MIN_SECONDS && audioFile != null && audioFile.exists()) {
            String path = audioFile.getAbsolutePath();
            // The field is cleared before the listener runs, so a later deleteAudioFile cannot
            // remove the file the listener now owns.
            audioFile = null;
            if (recordEventListener != null) {
                // Lengths above the cap are reported as 60.
                recordEventListener.onFinishedRecord(path, Math.min(seconds, MAX_SECONDS));
            }
        } else {
            deleteAudioFile();
        }
    }

    private void cancelRecording() {
        if (!recording) {
            return;
        }
        stopRecorder();
        deleteAudioFile();
    }

    private int stopRecorder() {
        // Cleared first, so an autoStop or tick that still runs finds nothing to do.
        recording = false;
        removeCallbacks(autoStop);
        removeCallbacks(tick);
        setPressed(false);
        setAlpha(1f);
        invalidate();
        return AudioRecorder.getInstance().stopRecord();
    }

    private void deleteAudioFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
        audioFile = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A drawable set by the caller takes over drawing completely.
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is zero and nothing is drawn.
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(recording ? RECORDING_COLOR : IDLE_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        if (recording) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.6f);
            int seconds = AudioRecorder.getInstance().progress();
            // Centres the text vertically: ascent is negative, so with ascent -30 and descent 8
            // the baseline is cy + 11.
            canvas.drawText(seconds + "\"", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            return;
        }
        // A microphone: capsule, cup and stand.
        float w = radius * 0.3f;
        // Sizes scale with the radius: at radius 100, w = 30 and h = 55, so the capsule spans cy -
        // 41.25 to cy + 13.75.
        float h = radius * 0.55f;
        rect.set(cx - w / 2, cy - h * 0.75f, cx + w / 2, cy + h * 0.25f);
        canvas.drawRoundRect(rect, w / 2, w / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.07f);
        rect.set(cx - w, cy - h * 0.45f, cx + w, cy + h * 0.5f);
        // Android measures angles clockwise from three o'clock, so 0 to 180 degrees is the lower
        // half circle, the cup under the capsule.
        canvas.drawArc(rect, 0, 180, false, paint);
        // Vertical stand from the bottom of the cup down to the base line drawn next.
        canvas.drawLine(cx, cy + h * 0.5f, cx, cy + h * 0.75f, paint);
        canvas.drawLine(cx - w * 0.6f, cy + h * 0.75f, cx + w * 0.6f, cy + h * 0.75f, paint);
    }

    private float dp(float value) {
        // Converts density-independent pixels to device pixels for the current screen.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
