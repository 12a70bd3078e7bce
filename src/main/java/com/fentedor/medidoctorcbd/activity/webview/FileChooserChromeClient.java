package com.fentedor.medidoctorcbd.activity.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Lets the camera web page ask for a picture: the page's file request is kept on the screen and
 * the photo/gallery choice is offered; the picture comes back through onActivityResult.
 */
class FileChooserChromeClient extends WebChromeClient {

    private final WeakReference<WebViewCameraActivity> ref;

    FileChooserChromeClient(WebViewCameraActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        WebViewCameraActivity activity = ref.get();
        if (activity == null) {
            return false;
        }
        if (activity.uploadMessageAboveL != null) {
            activity.uploadMessageAboveL.onReceiveValue(null);
        }
        activity.uploadMessageAboveL = filePathCallback;
        activity.showImageChooser();
        return true;
    }
}
