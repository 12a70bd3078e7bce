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
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

/**
 * Speech-input dialog. There is no microphone: what it hears is only what a test set in heard
 * before show(). show() opens a plain dialog with that text and hands it to the listener as one
 * final result segment (sn 1) on the main looper; with nothing heard it says the service is
 * unavailable and reports onError with SpeechError.ERROR_ENGINE_UNAVAILABLE. The user closes it by
 * tapping outside or pressing back.
 */
public class RecognizerDialog extends Dialog {

    private static final String UNAVAILABLE = "语音识别服务不可用";

    /** What the next shown dialog hears; used up by that show(). */
    public static String heard;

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
        final String text = heard;
        heard = null;
        messageView.setText(text == null ? UNAVAILABLE : text);
        super.show();
        final RecognizerDialogListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (text == null) {
                        l.onError(new SpeechError(SpeechError.ERROR_ENGINE_UNAVAILABLE, UNAVAILABLE));
                    } else {
                        l.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":"
                                + JSONObject.quote(text) + "}]}]}"), true);
                    }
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
