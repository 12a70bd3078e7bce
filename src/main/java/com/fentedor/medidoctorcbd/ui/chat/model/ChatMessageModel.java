/*
 * Fetches the video chat session id for a room with one GET request and hands it to the listener.
 * The value is taken from the raw response string, not the typed result: that string is parsed as
 * a JSON object and its sessionId field is forwarded. No loading indicator is shown and failures
 * reach no listener method.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatMessageContract;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageModel {

    private static final String TAG ="ChatMessageModel";

    private ChatMessageContract.onGetChatMessageListener mListener;


    public ChatMessageModel(ChatMessageContract.onGetChatMessageListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The room id is sent under the roomid key, tagged with this class's TAG.
     */
    public void getSessionId(String rommId) {
        RequestParams params = new RequestParams();
        params.put("roomid",rommId);
        HttpUtil.getInstance().httGet(Urls.GET_VIDEO_CHAT_SESSIONID, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // An empty response string is skipped, so the listener is not called.
                if(!StringUtil.isEmpty(responseCode.getResponseStr())) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(responseCode.getResponseStr());
                        if(obj != null) {
                            // optString does not throw when sessionId is missing, so the listener
                            // is still called, with optString's default value.
                            mListener.onGetSessionId(obj.optString("sessionId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        },TAG);
    }
}
