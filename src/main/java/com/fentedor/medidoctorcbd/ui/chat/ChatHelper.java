/*
 * Holds one process-wide chat session id in a static field and logs each change made through
 * setSessionId.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import com.fentedor.maxim.util.log.MaxLog;

/**
 * 聊天帮助类，用于保存SessionId
 */
public class ChatHelper {
    private static String sessionId;

    public static void setSessionId(String sessionId) {
        ChatHelper.sessionId = sessionId;
        MaxLog.d("TAG","sessionId change:"+ sessionId);
    }
    public static String getSessionId() {
        return sessionId;
    }
}
