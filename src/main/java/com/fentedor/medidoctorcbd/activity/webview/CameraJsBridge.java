package com.fentedor.medidoctorcbd.activity.webview;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

/**
 * The "control" object of the camera web page: the page hands over its settings (a JSON of
 * title, submitName and submitFunction) for the title bar and the submit button.
 */
class CameraJsBridge {

    private final WeakReference<WebViewCameraActivity> ref;

    CameraJsBridge(WebViewCameraActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void setWebParams(final String args) {
        final WebViewCameraActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.applyWebParams(args);
                }
            }
        });
    }
}
