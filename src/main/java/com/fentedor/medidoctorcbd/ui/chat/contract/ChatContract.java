/*
 * Declares the chat screen's three roles. The view renders history, user, order status and room
 * info, the presenter is what the view calls to request them, and the listener is how ChatModel
 * reports results back. Order status, end-order success and room info reach the listener from
 * ChatModel together with showLoading and hideLoading around ending an order.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatRoomBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class ChatContract {
    public interface view extends BaseView<presenter>{
        void showChatHistory(int operType, ArrayList<ChatMessageBean> chatMessage);

        void showNoNetWorkUser(ChatUserBean chatUser);

        /**
         * roomId, isShow and isEndOrder match the listener's showChatOrderStatus. Its ChatModel
         * caller fills them with the order's session id, its closeable flag and whether its pay
         * status is SERVICE_DONE.
         */
        void showChatOrderStatus(String roomId, boolean isShow, boolean isEndOrder);

        void showChatRoomInfo(ChatRoomBean chatRoomBean);

    }

    public interface presenter extends BasePresenter{
        //获取用户信息
        void noNetWorkUser(String id);

        //获取聊天记录
        void getChatHistory(MediIMConversation conversation, String groupId, String messageId, String date, boolean isRefresh);
        //获取会话状态
        void getChatOrderStatus(String mediId, String orderId);

        /**
         * On the model side, a successful end is reported through onGetEndOrderSuccess.
         */
        void endOrder(String orderId);

        /**
         * The message id and date mark the last message read. ChatModel.resetUnread sends them as
         * lastReadMsgId and lastReadMsgTime.
         */
        void resetUnread(String groupId, String messageId, String messageDate);

        void getChatRoomInfo(String roomId);
    }

    public interface onGetChatListener extends BaseListener{

        /**
         * ChatModel passes the closeable flag in the isPrescription slot, which corresponds to
         * isShow on the view.
         */
        void showChatOrderStatus(String roomId, boolean isPrescription, boolean isEndOrder);

        void onGetEndOrderSuccess();

        void onGetChatRoomInfo(ChatRoomBean chatRoomBean);
    }
}
