/*
 * Recording overlay for chat voice input: a styled Dialog with a microphone image, a hint label
 * and a countdown text. Callers show it and update the microphone image from the sound level. They
 * switch the hint between slide-up-to-cancel and release-to-cancel, and may switch to a countdown.
 * dismissDialog restores the microphone view for the next showing.
 */
package com.fentedor.medidoctorcbd.widget.dialoag;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

/**
 * 聊天窗录音提示，根据录音分贝变化切换麦克风图片
 */
public class RecordDialog {

    /**
     * One image per sound level; updateLeavel never selects index 0.
     */
    private static int[] recordImageIds = new int[]{
            R.drawable.ic_chat_voice0,
            R.drawable.ic_chat_voice1,
            R.drawable.ic_chat_voice2,
            R.drawable.ic_chat_voice3,
            R.drawable.ic_chat_voice4,
            R.drawable.ic_chat_voice5
    };

    private Dialog mDialog;
    private ImageView mVoice;
    private TextView tvLable;
    private TextView tvCountdown;
    private View view;

    private Context mContext;

    public RecordDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {

        mDialog = new Dialog(mContext, R.style.AudioDialogStyle);
        view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_record, null);
        mDialog.setContentView(view);
        mVoice = (ImageView) mDialog.findViewById(R.id.ivRecord);
        tvLable = (TextView) mDialog.findViewById(R.id.tvHintText);
        tvCountdown = (TextView) mDialog.findViewById(R.id.tvCountdown);
    }

    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
            // Starts at level 1, the lowest image updateLeavel can pick.
            updateLeavel(1);
        }
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            tvLable.setText(R.string.chat_record_btn_slide_up_to_cancel);
        }
    }

    public void moveCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            tvLable.setText(R.string.chat_record_btn_release_to_cancel);
        }
    }

    public void showCountdown(int number) {
        // Once the countdown is shown, the microphone stays hidden until dismissDialog restores
        // it.
        if (mVoice.getVisibility() == View.VISIBLE) {
            mVoice.setVisibility(View.GONE);
            tvCountdown.setVisibility(View.VISIBLE);
        }
        tvCountdown.setText("" + number);
    }

    public void updateLeavel(int level) {
        if (mDialog.isShowing()) {
            // Levels of 6 or more become 5 and level 0 becomes 1, so level 9 shows ic_chat_voice5;
            // updates are ignored while the dialog is hidden.
            if (level >= recordImageIds.length) {
                level = recordImageIds.length - 1;
            }
            if (level == 0) {
                level = 1;
            }
            mVoice.setImageResource(recordImageIds[level]);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Resetting visibility here undoes showCountdown, so the next showDialog starts with
            // the microphone.
            mVoice.setVisibility(View.VISIBLE);
            tvCountdown.setVisibility(View.GONE);
            mDialog.dismiss();
        }
    }
}
