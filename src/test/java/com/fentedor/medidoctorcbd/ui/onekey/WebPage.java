package com.fentedor.medidoctorcbd.ui.onekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.JsBridgeWebChromeClient;
import com.fentedor.medidoctorcbd.ui.webview.NewWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * A web page shown by the app (the article or patient picker): opens the page's screen from the
 * intent the app started and makes the bridge call the page's script would make.
 */
final class WebPage {
    private WebPage() {
    }

    /** Opens the page screen and calls JsInvokeJavaScope.method with the JSON params. */
    static NewWebViewActivity call(Intent opened, String method, String json) {
        NewWebViewActivity page = Robolectric.buildActivity(NewWebViewActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webView);
        new JsBridgeWebChromeClient(page, null).onJsPrompt(web, opened.getStringExtra("url"),
                "jsbridge://JsInvokeJavaScope:1/" + method + "?" + Uri.encode(json), "", null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
