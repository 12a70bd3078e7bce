package common.audio;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.annotation.IntDef;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One shared MediaRecorder wrapper: prepareRecord, then startRecord, then stopRecord, which
 * returns the length in seconds. Failures are reported to the OnErrorListener.
 */
public class AudioRecorder {

    /**
     * The output file's folder could not be created or written.
     */
    public static final int ERROR_SDCARD_ACCESS = 1;
    /**
     * MediaRecorder refused to prepare, start or stop (e.g. no microphone permission).
     */
    public static final int ERROR_INTERNAL = 2;

    /**
     * The error codes passed to OnErrorListener.
     */
    @IntDef({ERROR_SDCARD_ACCESS, ERROR_INTERNAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Error {
    }

    /**
     * Told when preparing, starting or stopping a recording fails.
     */
    public interface OnErrorListener {
        void onError(@Error int error);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_RECORDING = 2;

    private static volatile AudioRecorder instance;

    private MediaRecorder recorder;
    private int state = STATE_IDLE;
    private long startTime;
    private File audioFile;
    private OnErrorListener onErrorListener;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Sets up a new recording into file, dropping any recording in progress. bitRate is in bits
     * per second. Returns false (and reports an error) when the recorder cannot be prepared.
     */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder,
                                              int sampleRate, int bitRate, File file) {
        stopRecordInternal();
        if (file == null) {
            notifyError(ERROR_SDCARD_ACCESS);
            return false;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            notifyError(ERROR_SDCARD_ACCESS);
            return false;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioEncodingBitRate(bitRate);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
        } catch (IOException e) {
            releaseRecorder();
            notifyError(ERROR_SDCARD_ACCESS);
            return false;
        } catch (RuntimeException e) {
            releaseRecorder();
            notifyError(ERROR_INTERNAL);
            return false;
        }
        audioFile = file;
        state = STATE_PREPARED;
        return true;
    }

    /**
     * Starts the prepared recording. Returns false when nothing is prepared or start fails.
     */
    public synchronized boolean startRecord() {
        if (state != STATE_PREPARED || recorder == null) {
            return false;
        }
        try {
            recorder.start();
        } catch (RuntimeException e) {
            releaseRecorder();
            notifyError(ERROR_INTERNAL);
            return false;
        }
        startTime = SystemClock.elapsedRealtime();
        state = STATE_RECORDING;
        return true;
    }

    /**
     * Stops the recording and returns its length in whole seconds, or -1 when nothing was
     * recording or the recorder failed to stop (the file is then unusable).
     */
    public synchronized int stopRecord() {
        return stopRecordInternal();
    }

    /**
     * Whole seconds since startRecord, 0 when not recording.
     */
    public synchronized int progress() {
        if (state != STATE_RECORDING) {
            return 0;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /**
     * True between startRecord and stopRecord.
     */
    public synchronized boolean isRecording() {
        return state == STATE_RECORDING;
    }

    /**
     * The largest amplitude (0..32767) seen since the last call, 0 when not recording.
     */
    public synchronized int getMaxAmplitude() {
        if (state != STATE_RECORDING || recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The file of the latest prepared recording, or null.
     */
    public synchronized File getAudioFile() {
        return audioFile;
    }

    private int stopRecordInternal() {
        int seconds = -1;
        if (state == STATE_RECORDING && recorder != null) {
            try {
                recorder.stop();
                seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            } catch (RuntimeException e) {
                // stop() throws when no valid audio was captured, e.g. right after start
                notifyError(ERROR_INTERNAL);
            }
        }
        releaseRecorder();
        return seconds;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.reset();
                recorder.release();
            } catch (RuntimeException e) {
                // nothing left to free
            }
            recorder = null;
        }
        state = STATE_IDLE;
    }

    private void notifyError(int error) {
        OnErrorListener listener = onErrorListener;
        if (listener != null) {
            listener.onError(error);
        }
    }
}
