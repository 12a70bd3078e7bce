/*
 * Declares the message screen contract. The view receives message history and a session id, and
 * the presenter fetches history from a conversation and requests the session id. The listener
 * carries the session id back from ChatMessageModel.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class ChatMessageContract {
    public interface view extends BaseView<presenter> {
        void showChatHistory(int operType, ArrayList<ChatMessageBean> chatMessage);

        void onShowSessionId(String id);
    }

    public interface presenter extends BasePresenter {
        void getChatHistory(MediIMConversation conversation, String groupId, String messageId,
                            String date, boolean isRefresh);

        /**
         * ChatMessageModel's matching call sends its argument as the roomid parameter and answers
         * through onGetSessionId.
         */
        void getSessionId(String id);
    }

    public interface onGetChatMessageListener extends BaseListener {
        /**
         * The value is the sessionId field read from the response JSON.
         */
        void onGetSessionId(String sessionId);
    }
}
