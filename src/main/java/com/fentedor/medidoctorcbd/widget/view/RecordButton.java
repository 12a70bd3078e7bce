/*
 * Hold-to-talk button that records an AMR voice clip while pressed and hands the finished file to
 * a RecordEventListener. onTouchEvent drives it: a press starts an Rx chain that plays a start
 * tone, prepares and starts AudioRecorder, plays a ready tone, then streams amplitude into
 * RecordDialog. Sliding off the button marks the take as cancelled, and release either finishes or
 * cancels it. releaseRecord and cancelRecord both go through resetRecord, which drops
 * mRecordSubscription, so a later touch-up finds it null and does nothing. mAudioFile is the
 * shared handle to the current file: getAudioFile sets it, and it is cleared once passed to the
 * listener.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fentedor.maxim.util.MD5Util;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.dialoag.RecordDialog;

import common.audio.AudioRecorder;
import common.audio.PlayConfig;
import common.audio.RxAmplitude;
import common.audio.RxAudioPlayer;

import java.io.File;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecordButton extends TextView implements AudioRecorder.OnErrorListener {
    /**
     * Recording stops by itself when progress reaches 60 seconds.
     */
    public static final int MAX_AUDIO_LENGTH_SECONDS = 60;
    public static final int SHOW_INDICATOR_DELAY_MILLIS = 10;
    /**
     * Clips shorter than one second are deleted instead of delivered.
     */
    public static final int MIN_AUDIO_LENGTH_SECONDS = 1;
    /**
     * From 50 seconds the dialog shows a countdown, so it counts 10 down to 0 before the 60-second
     * stop.
     */
    public static final int SHOW_COUNT_DOWN_SECONDS = 50;

    /**
     * Vertical slack in raw pixels above and below the button before a drag counts as cancel;
     * horizontally there is none.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private RecordDialog mRecordDialog;
    private AudioRecorder mAudioRecorder;
    private File mAudioFile;
    /**
     * 提供录音文件存储路径
     */
    private DataManager mDataManager;
    private RxAudioPlayer mRxAudioPlayer;
    private Subscription mRecordSubscription;

    /**
     * Written by ACTION_MOVE, read on ACTION_UP to choose release or cancel, and reset to normal
     * by resetRecord.
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * 正常状态
     */
    private static final int STATE_NORMAL = 1;
    /**
     * 取消状态
     */
    private static final int STATE_CANCEL = 2;

    private RecordEventListener recordEventListener;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRecordEventListener(RecordEventListener recordEventListener) {
        this.recordEventListener = recordEventListener;
    }

    private void init() {
        mDataManager = DataManager.getInstance(getContext());
        mAudioRecorder = AudioRecorder.getInstance();
        mRxAudioPlayer = RxAudioPlayer.getInstance();
        // Recorder and player come from getInstance, and this button registers itself as the
        // recorder's error listener.
        mAudioRecorder.setOnErrorListener(this);
        mRecordDialog = new RecordDialog(getContext());
        this.setBackgroundResource(R.drawable.bg_chatting_voice);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When Utils.isFastClick reports true the press is consumed without starting a
                // recording.
                if (Utils.isFastClick()) return true;
                startRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancels only while a recording chain is live; mRecordSubscription is null
                // otherwise.
                if (mRecordSubscription != null) {
                    cancelRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Null means nothing is running, for example after the 60-second stop or after an
                // error already cancelled the take.
                if (mRecordSubscription == null) break;
                //判断是否是取消状态
                if (mCurrentState == STATE_NORMAL) {
                    releaseRecord();
                    MaxLog.e("TAG","releaseRecord");
                } else if (mCurrentState == STATE_CANCEL) {
                    MaxLog.e("TAG","cancelRecord");
                    cancelRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //根据 x,y 来判断用户是否想要取消
                if (wantToCancel(x, y)) {
                    //想要取消，改变状态
                    mCurrentState = STATE_CANCEL;
                    mRecordDialog.moveCancel();
                    MaxLog.e("TAG","state_cancel");
                } else {
                    mCurrentState = STATE_NORMAL;
                    mRecordDialog.recording();
                    MaxLog.e("TAG","state_normal");
                }
                break;
        }
        return true;
    }

    /**
     * 是否想要取消了
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return true :划出一定范围了
     */
    private boolean wantToCancel(int x, int y) {
        //超出按钮的左边框或右边框
        if (x < 0 || x > getWidth()) {
            return true;
        }
        //超出按钮上边框或者下边框
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            // Example with height 120: y = -60 is beyond -50 and cancels; y = 160 stays normal,
            // and y = 171 exceeds 170 and cancels.
            return true;
        }
        return false;
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        setText(R.string.loosen_end);
        this.setBackgroundResource(R.drawable.bg_chat_voice_pressed);

        // The chain starts on the io scheduler. A false from prepareRecord is turned into an
        // exception, so the error handler below cancels the take and deletes the file.
        mRecordSubscription = Single.just(true)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> call(Boolean aBoolean) {
                        return mRxAudioPlayer.play(
                                PlayConfig.res(getContext(), R.raw.audio_record_start)
                                        .build());
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // getAudioFile is called here, so each press creates a new file and stores
                        // it in mAudioFile before recording starts.
                        return mAudioRecorder.prepareRecord(
                                MediaRecorder.AudioSource.MIC,
                                MediaRecorder.OutputFormat.AMR_NB,
                                MediaRecorder.AudioEncoder.AMR_NB,
                                8000,
                                64,
                                getAudioFile()
                        );
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if (!aBoolean) {
                            throw new IllegalStateException("prepareRecord returned false");
                        }
                        // postDelayed on this view puts the dialog onto the UI thread 10 ms later,
                        // since this step runs off the main thread.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecordDialog.showDialog();
                            }
                        }, SHOW_INDICATOR_DELAY_MILLIS);
                        return mAudioRecorder.startRecord();
                    }
                })
                .flatMap(new Func1<Boolean, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> call(Boolean aBoolean) {
                        return mRxAudioPlayer.play(
                                PlayConfig.res(getContext(), R.raw.audio_record_ready)
                                        .build());
                    }
                })
                .toObservable()
                .flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean aBoolean) {
                        // Amplitude levels from RxAmplitude are observed on the main thread below,
                        // where the dialog is updated.
                        return RxAmplitude.from(mAudioRecorder);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer leavel) {
                        // progress is in whole seconds. At 55 the countdown shows 5, and only an
                        // exact 60 triggers releaseRecord.
                        int progress = mAudioRecorder.progress();
                        mRecordDialog.updateLeavel(leavel);
                        if (progress >= SHOW_COUNT_DOWN_SECONDS) {
                            mRecordDialog.showCountdown(MAX_AUDIO_LENGTH_SECONDS - progress);
                            if (progress == MAX_AUDIO_LENGTH_SECONDS) {
                                releaseRecord();
                                MaxLog.i("TAG", "subscribe --> releaseRecord");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Any failure in the chain cancels: dialog dismissed, recorder stopped,
                        // file deleted.
                        cancelRecord();
                    }
                });
    }

    /**
     * 松开完成录制
     */
    private void releaseRecord() {
        // resetRecord runs first, ending the amplitude stream and dialog updates. The end tone
        // then plays, and only after it emits is the recorder stopped.
        resetRecord();

        mRxAudioPlayer.play(PlayConfig.res(getContext(), R.raw.audio_record_end).build())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // stopRecord returns the recorded seconds. mAudioFile is cleared after
                        // handing it over, so a later deleteFile cannot remove a delivered file.
                        int second = mAudioRecorder.stopRecord();
                        if (second >= MIN_AUDIO_LENGTH_SECONDS) {
                            if (recordEventListener != null && mAudioFile != null) {
                                recordEventListener.onFinishedRecord(mAudioFile.getAbsolutePath(), second);
                                mAudioFile = null;
                            }
                            return true;
                        } else {
                            // Under one second (0) the file is removed; with no listener or no
                            // file, a long enough clip is neither delivered nor deleted.
                            deleteFile();
                            return false;
                        }
                    }
                })
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean added) {
                        if (added) {
                        } else {
                            //太短啦
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 取消录制
     */
    private void cancelRecord() {
        resetRecord();
        // The recorder is stopped before deleting the file it writes to.
        mAudioRecorder.stopRecord();
        deleteFile();
    }

    /**
     * 重置录音机和按钮状态
     */
    private void resetRecord() {
        MaxLog.e("TAG","dismissDialog");
        mRecordDialog.dismissDialog();
        setText(R.string.press_say);
        setBackgroundResource(R.drawable.bg_chatting_voice);
        mCurrentState = STATE_NORMAL;
        // Unsubscribing stops pending chain steps and amplitude updates; setting null marks the
        // button idle for onTouchEvent.
        if (mRecordSubscription != null && !mRecordSubscription.isUnsubscribed()) {
            mRecordSubscription.unsubscribe();
        }
        mRecordSubscription = null;
    }

    @Override
    public void onError(@AudioRecorder.Error int error) {
        // TODO: 处理错误
    }

    /**
     * Each call makes a new name and replaces mAudioFile, dropping the reference to any earlier
     * file.
     */
    public File getAudioFile() {
        mAudioFile = new File(mDataManager.getAudioPath(), getVoiceFileName());
        return mAudioFile;
    }

    public String getVoiceFileName() {
        // MD5 of the current time in milliseconds plus ".amr"; two calls in the same millisecond
        // give the same name.
        return MD5Util.MD5(String.valueOf(System.currentTimeMillis()))
                + ".amr";
    }

    /**
     * mAudioFile stays set after deletion; only a successful handoff in releaseRecord nulls it.
     */
    public void deleteFile() {
        if (mAudioFile != null && mAudioFile.exists()) {
            MaxLog.d("TAG", "删除地址" + mAudioFile.getAbsolutePath());
            mAudioFile.delete();
        }
    }

    /**
     * Called with the file's absolute path and a length of at least MIN_AUDIO_LENGTH_SECONDS.
     */
    public interface RecordEventListener {
        void onFinishedRecord(String audioPath, int secs);
    }

}
