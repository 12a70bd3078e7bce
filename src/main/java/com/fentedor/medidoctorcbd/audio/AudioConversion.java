/*
 * Wraps the iFlytek speech SDK for dictation. init creates the SDK utility from an app id, and
 * startRecord builds a recognizer dialog once, configures it for cloud Mandarin recognition with
 * JSON results, and shows it. Each result is reduced to plain text and stored under its sn field
 * in an insertion-ordered map. The joined text of all stored results so far goes to the
 * RecognizerListener, and errors and dialog dismissal are forwarded as well. init is meant to
 * precede startRecord, each start clears the stored results, and onDestory releases the SDK
 * objects.
 */
package com.fentedor.medidoctorcbd.audio;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AudioConversion implements DialogInterface.OnDismissListener{
    private Context mContext;
    private SpeechUtility mSpeechUtility;//科大讯飞语音工具类
    private RecognizerDialog mRecognizerDialog;


    /**
     * Insertion order makes joining the values reproduce the results in arrival order, and a
     * repeated sn replaces its earlier text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();//识别结果集合

    private RecognizerListener mRecognizerListener;

    private RecognizerDialogListener mDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            //回调结果
            handleResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Errors are dropped when no listener is set.
            if (mRecognizerListener != null && speechError != null){
                mRecognizerListener.onError(speechError.getErrorCode(),speechError.getErrorDescription());
            }
        }
    };

    public AudioConversion(Context context){
        this.mContext = context;
    }

    /**
     * 初始化
     * @param appId
     */
    public void init(String appId){
        init(appId,false);
    }

    /**
     * With force set, the parameter string becomes appid=<id>,force_login=true; otherwise it is
     * only appid=<id>.
     */
    public void init(String appId,boolean force){
        StringBuilder params = new StringBuilder();
        params.append("appid").append("=").append(appId);
        if (force){
            params.append(",").append("force_login").append("=true");
        }
        mSpeechUtility = SpeechUtility.createUtility(mContext, params.toString());
    }

    /**
     * 开始录音
     */
    public void startRecord(){
        // Cleared so text from the previous session does not prefix the new one.
        mIatResults.clear();
        //设置语音识别引擎参数
        setConfigParams();
        // The listener is attached again on each start, and show is skipped if the dialog is
        // already visible.
        if (!mRecognizerDialog.isShowing()){
            mRecognizerDialog.setListener(mDialogListener);
            mRecognizerDialog.show();//显示语音对话框
        }
    }

    public void setRecognizerListener(RecognizerListener recognizerListener) {
        this.mRecognizerListener = recognizerListener;
    }

    //配置语音识别引擎参数
    private void setConfigParams(){
        // The dialog is created on first use and reused. Registering this object as its dismiss
        // listener here is what makes onDismiss fire.
        if (mRecognizerDialog == null){
            mRecognizerDialog = new RecognizerDialog(mContext, null);
            mRecognizerDialog.setOnDismissListener(this);
        }
        mRecognizerDialog.setParameter("params", null);
        mRecognizerDialog.setParameter("domain", "iat");
        mRecognizerDialog.setParameter("language", "zh_cn");
        mRecognizerDialog.setParameter("accent", "mandarin");
        //使用云端语音识别引擎
        mRecognizerDialog.setParameter("engine_type", "cloud");
        mRecognizerDialog.setParameter("result_type", "json");
        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理,单位：ms
        mRecognizerDialog.setParameter("vad_bos", "4000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音，单位：ms
        mRecognizerDialog.setParameter("vad_eos", "1000");
        mRecognizerDialog.setParameter("asr_ptt", "1");
    }

    /**
     * 解析录音返回结果
     * @param results
     */
    private void handleResult(RecognizerResult results){
        if(null != results){
            String text = parseIatResult(results.getResultString());
            // If the result JSON cannot be read, sn stays null and the text is stored under the
            // null key, which LinkedHashMap accepts.
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIatResults.put(sn, text);
            // For example, sn 1 mapped to "hello" and sn 2 mapped to " world" produce "hello
            // world".
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            if(mRecognizerListener != null){
                mRecognizerListener.onResult(resultBuffer.toString());
            }
        }
    }

    /**
     * json格式的语音识别结果，转换成string返回
     * @param json
     * @return
     */
    private String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            // The result holds a ws array of words, each with a cw array of candidates. Only the
            // first candidate's w text is used. Any missing field throws, and the text gathered up
            // to that point is returned.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Releases the SDK utility and the dialog and drops the context, listener and result map, so
     * it belongs at the end of the owner's lifecycle.
     */
    public void onDestory(){
        if (mSpeechUtility != null){
            mSpeechUtility.destroy();
            mSpeechUtility = null;
        }
        if (mRecognizerDialog != null){
            mRecognizerDialog.destroy();
            mRecognizerDialog = null;
        }
        mContext = null;
        mRecognizerListener = null;
        mIatResults.clear();
        mIatResults = null;
    }

    /**
     * Any dismissal of the recognizer dialog reaches the listener as onDestory.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mRecognizerListener != null){
            mRecognizerListener.onDestory();
        }
    }

    public interface RecognizerListener{
        void onResult(String str);
        void onError(int code,String des);
        void onDestory();
    }
}
