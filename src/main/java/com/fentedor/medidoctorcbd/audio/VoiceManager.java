package com.fentedor.medidoctorcbd.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice recorder with pause and resume. It records AMR-NB: each stretch between start/resume and
 * pause goes to its own segment file, and stopping joins the segments into one .amr file in the
 * folder given to {@link #startVoiceRecord(String)}. While recording it reports the elapsed whole
 * seconds once a second and a loudness grade (0-6) five times a second. Callbacks arrive on the
 * main thread.
 * <p>
 * Device states: {@link #STATE_IDLE} 200 (nothing recorded), {@link #STATE_RECORDING} 220,
 * {@link #STATE_PAUSED} 230.
 */
public class VoiceManager {

    public static final int STATE_IDLE = 200;
    public static final int STATE_RECORDING = 220;
    public static final int STATE_PAUSED = 230;

    private static final String AMR_HEADER = "#!AMR\n";
    private static final long GRADE_INTERVAL = 200L;

    /**
     * Recording callbacks. Lengths are in seconds; text lengths are formatted as hh:mm:ss.
     */
    public interface VoiceRecordCallBack {
        /** Once a second while recording: elapsed seconds and the same as text. */
        void recDoing(long recLong, String recLength);

        /** Loudness while recording, 0 (silent) to 6 (loud). */
        void recVoiceGrade(int grade);

        /** Recording started (true) or could not start (false). */
        void recStart(boolean isRec);

        /** Recording paused; the path is the segment just closed. */
        void recPause(String pausePath);

        /** Recording stopped: total seconds, as text, and the path of the joined file. */
        void recFinish(long length, String strLength, String lastPath);
    }

    private static VoiceManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<File> segments = new ArrayList<>();
    private VoiceRecordCallBack callBack;
    private MediaRecorder recorder;
    private File outDir;
    private File currentSegment;
    private int state = STATE_IDLE;
    /** Recorded milliseconds of the segments already closed. */
    private long recordedMillis;
    /** Uptime at which the current segment started. */
    private long segmentStart;
    private long lastReportedSecond;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RECORDING) {
                return;
            }
            long seconds = getRecordedMillis() / 1000;
            if (seconds != lastReportedSecond) {
                lastReportedSecond = seconds;
                if (callBack != null) {
                    callBack.recDoing(seconds, RecordingUtils.timeParse(seconds * 1000));
                }
            }
            if (callBack != null && state == STATE_RECORDING) {
                callBack.recVoiceGrade(currentGrade());
            }
            if (state == STATE_RECORDING) {
                handler.postDelayed(this, GRADE_INTERVAL);
            }
        }
    };

    private VoiceManager(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context);
        }
        return instance;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack callBack) {
        this.callBack = callBack;
    }

    public int getDeviceState() {
        return state;
    }

    /**
     * Starts a new recording into the given folder (the app's files folder when blank). Ignored
     * unless idle.
     */
    public void startVoiceRecord(String dirPath) {
        if (state != STATE_IDLE) {
            return;
        }
        outDir = TextUtils.isEmpty(dirPath) ? appContext.getFilesDir() : new File(dirPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        discardSegments();
        recordedMillis = 0;
        lastReportedSecond = 0;
        boolean started = startSegment();
        if (callBack != null) {
            callBack.recStart(started);
        }
    }

    /**
     * Pauses a running recording, or resumes a paused one.
     */
    public void pauseOrStartVoiceRecord() {
        if (state == STATE_RECORDING) {
            closeSegment();
            state = STATE_PAUSED;
            handler.removeCallbacks(ticker);
            if (callBack != null) {
                callBack.recPause(segments.isEmpty() ? null : segments.get(segments.size() - 1).getPath());
            }
        } else if (state == STATE_PAUSED) {
            startSegment();
        }
    }

    /**
     * Stops the recording, joins its segments and reports the file through recFinish. Ignored
     * when idle.
     */
    public void stopVoiceRecord() {
        if (state == STATE_IDLE) {
            return;
        }
        if (state == STATE_RECORDING) {
            closeSegment();
        }
        handler.removeCallbacks(ticker);
        state = STATE_IDLE;
        long seconds = Math.round(recordedMillis / 1000.0);
        String path = null;
        if (!segments.isEmpty()) {
            File target = new File(outDir, "voice_" + System.currentTimeMillis() + ".amr");
            if (joinSegments(target)) {
                path = target.getPath();
            }
        }
        discardSegments();
        if (callBack != null) {
            callBack.recFinish(seconds, RecordingUtils.timeParse(seconds * 1000), path);
        }
    }

    /**
     * Drops any recording in progress without reporting it, and forgets the listener.
     */
    public void closeVoice() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            releaseRecorder(false);
        }
        if (currentSegment != null) {
            currentSegment.delete();
            currentSegment = null;
        }
        discardSegments();
        state = STATE_IDLE;
        recordedMillis = 0;
        callBack = null;
    }

    private long getRecordedMillis() {
        long running = state == STATE_RECORDING ? SystemClock.uptimeMillis() - segmentStart : 0;
        return recordedMillis + running;
    }

    private boolean startSegment() {
        currentSegment = new File(outDir, "seg_" + System.currentTimeMillis() + "_" + segments.size() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentSegment.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder(false);
            currentSegment.delete();
            currentSegment = null;
            return false;
        }
        segmentStart = SystemClock.uptimeMillis();
        state = STATE_RECORDING;
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, GRADE_INTERVAL);
        return true;
    }

    private void closeSegment() {
        recordedMillis += SystemClock.uptimeMillis() - segmentStart;
        boolean ok = releaseRecorder(true);
        if (currentSegment != null) {
            if (ok && currentSegment.length() > AMR_HEADER.length()) {
                segments.add(currentSegment);
            } else {
                currentSegment.delete();
            }
            currentSegment = null;
        }
    }

    /**
     * Stops (when asked) and releases the recorder; false when stop failed, which happens when
     * a segment is too short to hold any audio.
     */
    private boolean releaseRecorder(boolean stop) {
        boolean ok = true;
        if (recorder != null) {
            if (stop) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    ok = false;
                }
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        return ok;
    }

    private int currentGrade() {
        if (recorder == null) {
            return 0;
        }
        try {
            int amplitude = recorder.getMaxAmplitude();
            return Math.min(6, amplitude * 7 / 32768);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Writes one AMR header, then each segment without its own header.
     */
    private boolean joinSegments(File target) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            out.write(AMR_HEADER.getBytes("US-ASCII"));
            byte[] buffer = new byte[4096];
            for (File segment : segments) {
                InputStream in = new FileInputStream(segment);
                try {
                    long skipped = 0;
                    while (skipped < AMR_HEADER.length()) {
                        long n = in.skip(AMR_HEADER.length() - skipped);
                        if (n <= 0) {
                            break;
                        }
                        skipped += n;
                    }
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    private void discardSegments() {
        for (File segment : segments) {
            segment.delete();
        }
        segments.clear();
    }
}
