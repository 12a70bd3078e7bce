package com.fentedor.medidoctorcbd;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import com.tencent.smtt.sdk.WebView;

import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of the web page shown by a screen, since no page script runs under Robolectric:
 * the page "is at" a URL, calls the app the way a page does (navigating to a hybrid:// bridge URL,
 * or prompt("jsbridge://...") for the JS bridge), and the test reads what the app sent back (the
 * last javascript: URL loaded into the web view).
 */
public final class HybridPage {
    private final WebView webView;
    private final android.webkit.WebView systemView;

    private HybridPage(WebView webView) {
        this.webView = webView;
        this.systemView = (android.webkit.WebView) webView.getView();
    }

    /** The page in the activity's (first) web view. */
    public static HybridPage of(Activity activity) {
        WebView view = find(activity.getWindow().getDecorView());
        if (view == null) {
            throw new AssertionError("no web view in " + activity);
        }
        return new HybridPage(view);
    }

    public WebView webView() {
        return webView;
    }

    private ShadowWebView shadow() {
        return shadowOf(systemView);
    }

    /** The page finished loading url: it becomes the web view's current address and history entry. */
    public HybridPage at(String url) {
        shadow().pushEntryToHistory(url);
        return this;
    }

    /** The last URL the app asked the web view to load (a page, or a javascript: callback). */
    public String lastLoaded() {
        return shadow().getLastLoadedUrl();
    }

    /**
     * The argument the app last passed to the page's JS function name (the text between the
     * parentheses, "" for none), or null when the last thing loaded was not a call of name.
     */
    public String answer(String name) {
        String prefix = "javascript:try{" + name + "(";
        String suffix = ");}catch(e){console.log(e);}";
        String last = lastLoaded();
        if (last == null || !last.startsWith(prefix) || !last.endsWith(suffix)) {
            return null;
        }
        return last.substring(prefix.length(), last.length() - suffix.length());
    }

    /** The web view's current address. */
    public String url() {
        return webView.getUrl();
    }

    /**
     * The page calls hybrid action with JSON params and a JS callback name (either may be null):
     * it navigates to hybrid://action?params=..&callback=.., which the web view hands to its
     * client. Returns whether the client took the URL.
     */
    public boolean call(String action, String params, String callback) {
        Uri.Builder b = new Uri.Builder().scheme("hybrid").authority(action);
        if (params != null) {
            b.appendQueryParameter("params", params);
        }
        if (callback != null) {
            b.appendQueryParameter("callback", callback);
        }
        return navigate(b.build().toString());
    }

    /** The page navigates to url; returns whether the app's web view client took it over. */
    public boolean navigate(String url) {
        return shadow().getWebViewClient().shouldOverrideUrlLoading(systemView, url);
    }

    /**
     * The page calls a native bridge method: prompt("jsbridge://Class:port/method?json"). Returns
     * whether the chrome client handled the prompt.
     */
    public boolean prompt(String className, String port, String method, String json) {
        String message = "jsbridge://" + className + (port == null ? "" : ":" + port) + "/" + method
                + (json == null ? "" : "?" + json);
        return shadow().getWebChromeClient().onJsPrompt(systemView, url(), message, "", promptResult());
    }

    private static JsPromptResult promptResult() {
        try {
            Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
            Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver},
                    (proxy, method, args) -> null);
            return ReflectionHelpers.callConstructor(JsPromptResult.class,
                    ReflectionHelpers.ClassParameter.from(receiver, noop));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
