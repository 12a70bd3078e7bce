package common.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Plays short sounds with MediaPlayer as an rx.Single: play(config) emits true once the sound has
 * played to the end and false when it could not be played. Unsubscribing stops the sound.
 */
public class RxAudioPlayer {

    /**
     * Extra time after the sound's duration before a missing completion callback is given up on.
     */
    private static final long COMPLETION_GRACE_MILLIS = 1000;
    /**
     * Used when the player does not know the sound's duration.
     */
    private static final long UNKNOWN_DURATION_MILLIS = 5000;

    private static volatile RxAudioPlayer instance;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (RxAudioPlayer.class) {
                if (instance == null) {
                    instance = new RxAudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Plays config's sound once. The Single succeeds with true after playback ends, or with false
     * when the sound cannot be loaded or the player reports an error; it never fails, so a missing
     * cue sound does not break a chain that continues after it.
     */
    public Single<Boolean> play(final PlayConfig config) {
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(final SingleSubscriber<? super Boolean> subscriber) {
                final MediaPlayer player = preparePlayer(config);
                if (player == null) {
                    subscriber.onSuccess(false);
                    return;
                }
                final AtomicBoolean done = new AtomicBoolean(false);
                final Scheduler.Worker worker = Schedulers.computation().createWorker();
                final Finisher finisher = new Finisher(player, done, worker, subscriber);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        finisher.finish(true);
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        finisher.finish(false);
                        return true;
                    }
                });
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        finisher.cancel();
                    }
                }));
                long duration;
                try {
                    player.start();
                    duration = player.getDuration();
                } catch (RuntimeException e) {
                    finisher.finish(false);
                    return;
                }
                if (duration <= 0) {
                    duration = UNKNOWN_DURATION_MILLIS;
                }
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        finisher.finish(true);
                    }
                }, duration + COMPLETION_GRACE_MILLIS, TimeUnit.MILLISECONDS);
            }
        });
    }

    private static MediaPlayer preparePlayer(PlayConfig config) {
        if (config == null || config.context == null) {
            return null;
        }
        MediaPlayer player = null;
        AssetFileDescriptor afd = null;
        try {
            afd = config.context.getResources().openRawResourceFd(config.rawId);
            if (afd == null) {
                return null;
            }
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            return player;
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            return null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                    // closing a resource descriptor does not matter here
                }
            }
        }
    }

    /**
     * Ends one playback exactly once: releases the player and the timeout worker and, unless
     * cancelled, delivers the result.
     */
    private static final class Finisher {
        private final MediaPlayer player;
        private final AtomicBoolean done;
        private final Scheduler.Worker worker;
        private final SingleSubscriber<? super Boolean> subscriber;

        Finisher(MediaPlayer player, AtomicBoolean done, Scheduler.Worker worker,
                 SingleSubscriber<? super Boolean> subscriber) {
            this.player = player;
            this.done = done;
            this.worker = worker;
            this.subscriber = subscriber;
        }

        void finish(boolean played) {
            if (done.compareAndSet(false, true)) {
                release();
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onSuccess(played);
                }
            }
        }

        void cancel() {
            if (done.compareAndSet(false, true)) {
                release();
            }
        }

        private void release() {
            worker.unsubscribe();
            try {
                player.stop();
            } catch (RuntimeException ignored) {
                // not started or already stopped
            }
            player.release();
        }
    }
}
