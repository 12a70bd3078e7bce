/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud;

import android.content.Context;

/**
 * Speech SDK bootstrap. createUtility only keeps the context and the parameter string; no speech
 * engine is available in this build.
 */
public class SpeechUtility {

    private static SpeechUtility instance;

    private Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        instance = new SpeechUtility(context == null ? null : context.getApplicationContext(), params);
        return instance;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (instance == this) {
                instance = null;
            }
        }
        context = null;
        return true;
    }
}
