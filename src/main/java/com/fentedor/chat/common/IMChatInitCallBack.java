package com.fentedor.chat.common;

import android.support.v4.app.Fragment;

/**
 * Hooks the app hands to IMChatSDKManager.init: the chat fragment shown beside a team video call
 * and the notice that a call has ended.
 */
public interface IMChatInitCallBack {

    /**
     * A new message fragment for the call screen. When it is a BaseMessageFragment it is given the
     * call's room id before it is shown.
     */
    Fragment getMessageFrgment();

    /**
     * A call tied to chat session sessionId has ended; code is the text to post into that session
     * (e.g. the call length or why it did not connect).
     */
    void callEnd(String code, String sessionId);
}
