/*
 * Turns a native result into a JavaScript call string and runs it on a weakly held WebView. The
 * constructor fixes a format string from the optional method name. call fills that string with the
 * port and the result JSON and loads it on the main thread. invokeJsCallback wraps call, so a
 * collected WebView only prints a stack trace.
 */
package com.fentedor.medidoctorcbd.jsbridge;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

/**
 * JS调用Java API后的一个回调
 */
public class JsCallback {
  /**
   * Held weakly so a pending callback does not keep the WebView alive; call throws once the
   * WebView has been collected.
   */
  private WeakReference<WebView> mWebViewWeakRef;
  private String CALLBACK_JS_FORMAT = "javascript:RainbowBridge.";
  private String mPort;

  private JsCallback(WebView webView, String htmlMethod) {
    mWebViewWeakRef = new WeakReference<>(webView);
    jsForMat(htmlMethod);
  }

  private JsCallback(WebView webView, String port,String htmlMethod) {
    mWebViewWeakRef = new WeakReference<>(webView);
    mPort = port;
    jsForMat(htmlMethod);
  }

  /**
   * With no method name the format becomes the onComplete call; otherwise the name is appended.
   * For example, done gives javascript:RainbowBridge.done(%s,%s);.
   */
  private void jsForMat(String htmlMethod) {
    if (htmlMethod == null) {
      CALLBACK_JS_FORMAT = "javascript:RainbowBridge.onComplete(%s,%s);";
    } else {
      CALLBACK_JS_FORMAT = CALLBACK_JS_FORMAT + htmlMethod + "(%s,%s);";
    }
  }

  public static JsCallback newInstance(WebView webView, String port,String htmlMethod) {
    // A null port selects the constructor that leaves mPort null.
    if (port == null) {
      return new JsCallback(webView,htmlMethod);
    } else {
      return new JsCallback(webView, port,htmlMethod);
    }
  }

  /**
   * 执行一个JS回调，把方法执行的结果，传递给H5
   *
   * @param callback            JsCallback，JS回调
   * @param isInvokeSuccess     Java API是否执行成功
   * @param resultData          Java API执行结果(JSON)
   * @param statusMsg           Java API执行信息
   */
  public static void invokeJsCallback(final JsCallback callback, boolean isInvokeSuccess,
      final JSONObject resultData, String statusMsg) {
    if (callback != null) {
      try {
        callback.call(isInvokeSuccess, resultData, statusMsg);
      } catch (JsCallbackException e) {
        e.printStackTrace();
      }
    }
  }

  public void call(boolean isInvokeSuccess, JSONObject resultData, String statusMsg)
      throws JsCallbackException {
    final WebView webView = mWebViewWeakRef.get();
    if (webView == null) {
      throw new JsCallbackException(
          "The WebView related to the JsCallback has been recycled!");
    }
    // The first argument is the port, which formats as the literal null when none was given; a
    // null result leaves the second argument empty. With method done, port 3 and result {"a":1},
    // the script is javascript:RainbowBridge.done(3,{"a":1});.
    final String callbackJs = String.format(Locale.getDefault(), CALLBACK_JS_FORMAT, mPort,
        resultData == null ? "" : resultData.toString());
    // The script is loaded directly when isMainThread reports the main thread; otherwise it is
    // posted there through runOnMainThread.
    if (AsyncTaskExecutor.isMainThread()) {
      webView.loadUrl(callbackJs);
    } else {
      AsyncTaskExecutor.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          webView.loadUrl(callbackJs);
        }
      });
    }
  }

  private static class JsCallbackException extends Exception {

    public JsCallbackException(String detailMessage) {
      super(detailMessage);
    }
  }
}
