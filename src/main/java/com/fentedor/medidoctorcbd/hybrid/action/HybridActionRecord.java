/*
 * Handles a web page's request to record audio: it parses the params, asks for the audio-record
 * permission and, once granted, picks a flow by record mode. Mode "1" runs speech recognition, "2"
 * shows a record dialog fragment, "3" a recording popup, and "4" opens the recording-file screen.
 * Results from every flow go through handleJsCallback, which wraps them as JSON and calls the JS
 * function named in the stored params. The WebView and params are static, so results always reach
 * the page and callback of the most recent onAction. onDestory releases the recognizer.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.fentedor.core.ui.bean.AudioBean;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.audio.AudioConversion;
import com.fentedor.medidoctorcbd.audio.RecordDialogFragment;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamRecord;
import com.fentedor.medidoctorcbd.ui.audio.OnGetRecordUrlListener;
import com.fentedor.medidoctorcbd.ui.audio.RecordingFileActivity;
import com.fentedor.medidoctorcbd.ui.audio.RecordingPopupWindow;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音实现
 */
public class HybridActionRecord extends HybridAction implements AudioConversion.RecognizerListener {
    /**
     * Static and shared by all instances; each onAction overwrites it, so static callers such as
     * callBackJsData answer the latest page.
     */
    private static WebView                mWebView;
    /**
     * Static for the same reason; its getCallBack names the JS function that every result flow
     * calls.
     */
    private static HybridParamRecord      hybridParamRecord;
    /**
     * Only created in mode "1"; it stays alive until onDestory releases it.
     */
    private        AudioConversion        mConversion;
    private final  String[]               audioPermission = {Manifest.permission.RECORD_AUDIO};
    private        RecordDialogFragment   recordDialog;
    private        RecordingPopupWindow   popupWindow;


    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        // Stored even when params are empty, though nothing else happens in that case.
        mWebView = webView;
        if (!StringUtil.isEmpty(params)) {
            // Gson yields null for JSON null, so the null check below skips the permission
            // request.
            hybridParamRecord = mGson.fromJson(params, HybridParamRecord.class);
            if (hybridParamRecord != null) {
                applyPermission(webView.getContext());
            }
        }
    }

    /**
     * 请求权限
     * @param context
     */
    private void applyPermission(final Context context) {
        // Only onGranted is handled, so a refused permission starts no flow and the page gets no
        // callback.
        PermissionsManager.getInstance().applyPermission(context, audioPermission, new PermissionsResult() {
            @Override
            public void onGranted() {
                startRecord(context);
            }
        });
    }

    private void startRecord(final Context context) {
        // Modes are compared as strings; any value other than "1" to "4" does nothing.
        if (hybridParamRecord.getRecordMode().equals("1")) {
            //开始录音
            mConversion = new AudioConversion(context);
            mConversion.init("58356212", true);
            // The listener is set before recording starts so that onResult and onError receive the
            // recognizer's output.
            mConversion.setRecognizerListener(this);
            // startRecord runs as a task on the HTTP manager's delivery executor, not inline in
            // the permission callback.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    mConversion.startRecord();
                }
            });
        }
        else if (hybridParamRecord.getRecordMode().equals("2")) {
            recordDialog = new RecordDialogFragment();
            // The cast needs the WebView's context to be a FragmentActivity; any other context
            // throws ClassCastException.
            FragmentActivity activity = (FragmentActivity) mWebView.getContext();
            FragmentManager fm = activity.getSupportFragmentManager();
            recordDialog.show(fm, "record_dialog");
            recordDialog.setOnGetRecordUrlListener(new RecordDialogFragment.OnGetRecordUrlListener() {
                @Override
                public void getRecordBean(AudioBean bean) {
                    // The dialog is closed first; the duration is turned into text by
                    // concatenation, e.g. 12 becomes "12".
                    recordDialog.dismiss();
                    handleJsCallback(bean.getAudioPath(), bean.getDuration() + "");
                }
            });
        }
        else if (hybridParamRecord.getRecordMode().equals("3")) {
            //弹出录音控件
            popupWindow = new RecordingPopupWindow((Activity) mWebView.getContext(), 10L);
            // The popup hands back a path and a long duration, which are sent in the same JSON
            // shape as the other modes.
            popupWindow.setOnGetRecordUrlListener(new OnGetRecordUrlListener() {
                @Override
                public void getRecordBean(String path, long duration) {
                    handleJsCallback(path, duration + "");
                    popupWindow.dismiss();
                }
            });

        }
        else if (hybridParamRecord.getRecordMode().equals("4")) {
            //录音文件页面
            ActivityUtils.startActivity(mWebView.getContext(), RecordingFileActivity.class);
        }
    }

    /**
     * 回调js
     * @param audioPath
     * @param duration
     */
    public static void callBackJsData(String audioPath, long duration) {
        // Public static entry point that reuses the stored WebView and callback; e.g. ("a.amr",
        // 5000) sends result "a.amr" and duration "5000".
        handleJsCallback(audioPath, duration + "");
    }

    @Override
    public void onResult(String result) {
        // Recognition text is sent as the result, with an empty duration because none applies.
        handleJsCallback(result, "");
    }


    /**
     * 返回js结果
     * @param result   语音转换结果
     */
    private static void handleJsCallback(final String result, String duration) {
        // Does nothing until an onAction has stored both the WebView and the params.
        if (mWebView != null && hybridParamRecord != null) {
            HybridJsCallBack.newInstance(mWebView,
                    handleCallback(result, duration),
                    hybridParamRecord.getCallBack());
        }
    }

    /**
     * e.g. ("a.amr", "12") gives {"result":"a.amr","duration":"12"}; put with a null value removes
     * that key instead of storing it.
     */
    private static String handleCallback(String result, String duration) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
            object.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Errors are only logged, so the page gets no callback when recognition fails.
        MaxLog.e("HybridActionRecord", "errorCode:" + errorCode + "errorMessage:" + errorMessage);
    }

    @Override
    public void onDestory() {
        // Nulled after release so a second onDestory does nothing.
        if (mConversion != null) {
            mConversion.onDestory();
            mConversion = null;
        }
    }
}
