package com.fentedor.medidoctorcbd.widget.dialoag;

import android.content.Context;

/**
 * Recording prompt of the referral voice clips (old.voice): the microphone picture that follows
 * the voice level, with the "slide up to cancel" / "release to cancel" hint. It is the chat
 * {@link RecordDialog} with the start call under the name the voice recorder uses.
 */
public class AudioDialog extends RecordDialog {

    public AudioDialog(Context context) {
        super(context);
    }

    /**
     * Shows the prompt at the lowest voice level.
     */
    public void showRecordingDialog() {
        showDialog();
    }
}
