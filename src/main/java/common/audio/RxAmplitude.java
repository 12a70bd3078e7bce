package common.audio;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Samples the loudness of an AudioRecorder's current recording as a small level number.
 */
public class RxAmplitude {

    /**
     * Time between two samples.
     */
    static final long INTERVAL_MILLIS = 200;
    /**
     * Levels run from 0 (silence) to MAX_LEVEL (loudest).
     */
    static final int MAX_LEVEL = 7;
    private static final int MAX_AMPLITUDE = 32767;
    private static final double QUIET_DB = 40;
    private static final double FULL_SCALE_DB = 90;

    private RxAmplitude() {
    }

    /**
     * Emits a level 0..7 every 200 ms while recorder is recording and completes when the
     * recording stops.
     */
    public static Observable<Integer> from(final AudioRecorder recorder) {
        return Observable.interval(INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return recorder.isRecording();
                    }
                })
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return toLevel(recorder.getMaxAmplitude());
                    }
                });
    }

    /**
     * Maps an amplitude to a level on a decibel scale: 40 dB (quiet room) and below is 0, about
     * 90 dB (full scale) is MAX_LEVEL.
     */
    static int toLevel(int amplitude) {
        if (amplitude <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(Math.min(amplitude, MAX_AMPLITUDE));
        int level = (int) ((db - QUIET_DB) / (FULL_SCALE_DB - QUIET_DB) * (MAX_LEVEL + 1));
        return Math.max(0, Math.min(MAX_LEVEL, level));
    }
}
