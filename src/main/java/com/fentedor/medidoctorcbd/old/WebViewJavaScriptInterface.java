/*
 * Bridge object whose @JavascriptInterface methods a web page can call by name. Some methods act
 * on the activity directly: they start the phone screen or the feedback page for a result, open a
 * dial view, or finish with RESULT_OK. The rest only forward to the JsInterface given at
 * construction.
 */
package com.fentedor.medidoctorcbd.old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;

public class WebViewJavaScriptInterface {

    private Activity mContext;
    /**
     * Null when the object is built with the one-argument constructor. The title, finish and
     * feedback-status methods call it without a check, so they need the two-argument form.
     */
    private JsInterface mJsInterface;

    public WebViewJavaScriptInterface(Activity context) {
        mContext = context;
    }

    public WebViewJavaScriptInterface(Activity context, JsInterface jsInterface) {
        this.mContext = context;
        this.mJsInterface = jsInterface;
    }

    /**
     * 当调用本地电话的时候需要
     *
     * @param U_phone 电话
     * @param s_name  姓名
     */
    @JavascriptInterface
    public void getCallParameter(final String U_phone, final String s_name, final String abstrac, final String url) {
        // Starts CallPhoneActivity for a result under request code 100, passing the four arguments
        // as the phone, username, abstractId and url extras.
        Intent intent = new Intent();
        intent.setClass(mContext, CallPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", U_phone);
        bundle.putString("username", s_name);
        bundle.putString("abstractId", abstrac);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        // 返回结果
        mContext.startActivityForResult(intent, 100);

    }

    @JavascriptInterface
    public void getCompleteValue(boolean isComplete) {
        // Only true finishes the activity, with RESULT_OK and no data; false does nothing.
        if (isComplete){
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }

    }

    /**
     * 当调用本地电话的时候需要
     */
    @JavascriptInterface
    public void goCall() {
        // Opens an ACTION_VIEW intent on a fixed tel: number.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000-1234-56"));
        mContext.startActivity(intent);
    }

    /**
     * 跳转 客户反馈
     *
     * @param title 参数
     * @param url   web url
     */
    @JavascriptInterface
    public void goFeedback(String title, String url) {
        // Both title and url must be non-empty, or nothing starts. FeedBackWebActivity reads the
        // pageTitle and url extras set here, and request code 101 marks its result, which carries
        // mFeedBackStatus.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, FeedBackWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        // 返回结果
        mContext.startActivityForResult(intent, 101);

    }

    /**
     * JS传递保险页标题参数
     *
     * @param title
     */
    @JavascriptInterface
    public void setInsurancesTitle(String title) {
        mJsInterface.changTitle(title);
    }

    @JavascriptInterface
    public void setTitle(String title){
        // Forwards to changTitle in the same way as setInsurancesTitle.
        mJsInterface.changTitle(title);
    }

    /**
     * 是否关闭当前页面
     *
     * @param isFinish
     */
    @JavascriptInterface
    public void isFinish(boolean isFinish) {
        mJsInterface.isFinishActivity(isFinish);
    }

    /**
     * 返回反馈状态
     */
    @JavascriptInterface
    public void setFeedBackStatus(String feedBackStatus) {
        mJsInterface.setFeedBackStatus(feedBackStatus);
    }
}
