/*
 * Bottom popup that records audio with VoiceManager, shows elapsed or remaining time, and uploads
 * the finished file. Constructing it shows it at once. initView inflates and shows the window and
 * creates the presenter, bindView wires the buttons, and recordingAction installs the recording
 * callback, in that order because each step uses fields set by the step before. Save stops
 * recording with isSave true so recFinish uploads the file and the listener gets the URL; cancel
 * stops without uploading and dismisses. Dismissal clears keep-screen-on and releases the voice
 * manager.
 */
package com.fentedor.medidoctorcbd.ui.audio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.audio.RecordingUtils;
import com.fentedor.medidoctorcbd.audio.VoiceManager;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class RecordingPopupWindow extends PopupWindow implements UploadRecordingContract.view, PopupWindow.OnDismissListener {

    private TextView tvCountdown;
    private LinearLayout linSave; // 保存录音文件布局
    private ImageView ivCancel,ivPlay,ivSave;
    private TranslateAnimation animation;
    private View view;
    private Activity mContext;
    private VoiceManager voiceManager;
    private UploadRecordingContract.presenter mPresenter;
    private OnGetRecordUrlListener mOnGetRecordUrlListener;
    /**
     * 0 means no limit, and the countdown then shows elapsed time instead of time left.
     */
    private long maxTime = 0; // 最大录音时长
    /**
     * Set just before stopVoiceRecord so that the recFinish callback knows whether to upload.
     */
    private boolean isSave = false; // 是否保存录音文件，在录音完成时区分点击取消还是点击保存调用

    /**
     * With this constructor maxTime stays 0.
     */
    public RecordingPopupWindow(Activity context){
        mContext = context;
        voiceManager = VoiceManager.getInstance(mContext);
        initView();
        bindView();
        recordingAction();
    }

    public RecordingPopupWindow(Activity mContext, long maxTime) {
        this.mContext = mContext;
        // Scales the argument by 60: passing 2 stores 120, and the label then starts at
        // timeParse(120 * 1000).
        this.maxTime = 60 * maxTime;
        this.voiceManager = VoiceManager.getInstance(mContext);
        this.initView();
        this.bindView();
        this.recordingAction();
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.recording_popupwindow_view, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // onDismiss is the only place that clears this flag again.
        mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 录音时保持屏幕常亮
        setContentView(view);
        tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);
        linSave = (LinearLayout) view.findViewById(R.id.lin_save);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        ivSave = (ImageView) view.findViewById(R.id.iv_save);
        tvCountdown.setText(RecordingUtils.timeParse(maxTime * 1000));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // Slides the content up from one parent height below its resting place, over 200 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        // The popup is shown from inside the constructor, anchored at the bottom centre.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(animation);
        // The presenter's start() creates the model that uploadRecording needs.
        mPresenter = new UploadRecordingPresenter(mContext, this);
        mPresenter.start();
    }

    private void bindView() {
        this.setOnDismissListener(this);

        this.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceManager becomes null after dismissal, so a late tap does nothing.
                if(voiceManager!=null){
                    // Reveals the save row once the play button has been used.
                    linSave.setVisibility(View.VISIBLE);
                    clickPlayButton();
                }
            }
        });

        this.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSaveOrCancelButton(true);
            }
        });
        this.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSaveOrCancelButton(false);
            }
        });
    }

    /**
     * 录音相关action
     */
    private void recordingAction() {
        /**
         * 录音回调
         */
        this.voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            public void recDoing(long recLong, String recLength) {
                // This is an exact equality check, so the limit only fires on the tick where
                // recLong equals maxTime. It then hands control to clickPlayButton, which acts on
                // the current device state.
                if(recLong == maxTime) {
                    clickPlayButton(); // 中断录音
                }
                if(maxTime == 0) {
                    tvCountdown.setText(recLength);
                } else {
                    // Shows the time left; for example, maxTime 120 and recLong 45 give
                    // timeParse(75 * 1000).
                    tvCountdown.setText(RecordingUtils.timeParse((maxTime - recLong) * 1000));
                }
            }

            public void recVoiceGrade(int grade) {

            }

            public void recStart(boolean isRec) {

            }

            public void recPause(String pausePath) {
            }

            public void recFinish(long length, String strLength, String lastPath) {

                // Cancel leaves isSave false, so a cancelled recording is stopped but never
                // uploaded.
                if (isSave) {
                    // Prefers the duration read from the file, and falls back to length * 1000
                    // when that is 0; for example, length 12 gives 12000.
                    if (RecordingUtils.getTime(lastPath) == 0) {
                        mPresenter.uploadRecording(lastPath, length*1000);
                    } else {
                        mPresenter.uploadRecording(lastPath, RecordingUtils.getTime(lastPath));
                    }
                }
            }
        });
    }

    private void clickPlayButton() {
        // State 200 starts a new recording into the app's audio path. States 230 and 220 both call
        // pauseOrStartVoiceRecord and differ only in the icon shown. Any other state does nothing.
        int state = voiceManager.getDeviceState();
        if (state == 200) {
            // 开始录音
            voiceManager.startVoiceRecord(DataManager.getInstance(mContext).getAudioPath());
            ivPlay.setImageResource(R.drawable.ic_now_playing);
        } else {
            int state1 = voiceManager.getDeviceState();
            if (state1 == 230) {
                ivPlay.setImageResource(R.drawable.ic_now_playing);
                voiceManager.pauseOrStartVoiceRecord();
            } else {
                int state2 = voiceManager.getDeviceState();
                if (state2 == 220) {
                    ivPlay.setImageResource(R.drawable.ic_record_suspend);
                    voiceManager.pauseOrStartVoiceRecord();
                }
            }
        }
    }

    /**
     * 点击保存或取消按钮
     * @param isSave true： 保存  false：没保存
     */
    private void clickSaveOrCancelButton(boolean isSave) {
        if (voiceManager != null) {
            int state = voiceManager.getDeviceState();
            // In state 200 there is nothing to stop, so save only shows a toast asking the user to
            // record first.
            if (state != 200) {
                this.isSave = isSave;
                voiceManager.stopVoiceRecord();
            } else {
                if (isSave) {
                    ToastUtil.showMessage("请先录音");
                }
            }
        } else {
            if (isSave) {
                ToastUtil.showMessage("请先录音");
            }
        }
        // Cancel always dismisses, while save leaves the popup open during the upload.
        if (!isSave) {
            dismiss();
        }
    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }


    /**
     * Forwards the result only when a listener was set through setOnGetRecordUrlListener.
     */
    public void showUploadRecordingSuccess(String url, long audioSize) {
        if (mOnGetRecordUrlListener != null) {
            this.mOnGetRecordUrlListener.getRecordBean(url, audioSize);
        }
    }

    public void setOnGetRecordUrlListener(OnGetRecordUrlListener onGetRecordUrlListener) {
        this.mOnGetRecordUrlListener = onGetRecordUrlListener;
    }

    @Override
    public void onDismiss() {
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(voiceManager != null) {
            // Closes the voice manager and drops the reference so later clicks and a second
            // dismiss skip it.
            voiceManager.closeVoice();
            voiceManager = null;
        }
    }
}
