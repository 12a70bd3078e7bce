/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * Speech-input dialog. No speech engine is available, so show() opens a plain dialog that says
 * so and then reports onError with SpeechError.ERROR_ENGINE_UNAVAILABLE on the main looper. The
 * user closes it by tapping outside or pressing back.
 */
public class RecognizerDialog extends Dialog {

    private static final String UNAVAILABLE = "语音识别服务不可用";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView messageView;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        messageView = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(UNAVAILABLE);
        setContentView(messageView);
        if (initListener != null) {
            final InitListener l = initListener;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onInit(SpeechError.ERROR_ENGINE_UNAVAILABLE);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** A recognition parameter; with no engine, none is used. */
    public void setParameter(String key, String value) {
    }

    @Override
    public void show() {
        super.show();
        final RecognizerDialogListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(new SpeechError(SpeechError.ERROR_ENGINE_UNAVAILABLE, UNAVAILABLE));
                }
            });
        }
    }

    public void destroy() {
        listener = null;
        if (isShowing()) {
            dismiss();
        }
    }
}
