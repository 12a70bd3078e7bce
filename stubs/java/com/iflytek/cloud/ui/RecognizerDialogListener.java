/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Receives recognition results (isLast marks the final one) or an error from a RecognizerDialog.
 */
public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
