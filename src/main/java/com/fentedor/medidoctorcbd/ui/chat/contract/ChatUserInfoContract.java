/*
 * Declares the member info contract. The presenter requests a member by id, ChatUserInfoModel
 * reports the parsed ChatMemberBean through onGetChatUserInfo, and the view displays that bean.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class ChatUserInfoContract {
    public interface view extends BaseView<presenter> {
        void showChatUserInfo(ChatMemberBean parseChatMemberBean);
    }

    public interface presenter extends BasePresenter {

        /**
         * ChatUserInfoModel sends this id under the doctorId key.
         */
        void getChatUserInfo(String memberId);
    }

    public interface onGetChatUserInfoListener extends BaseListener{
        void onGetChatUserInfo(ChatMemberBean bean);
    }

}
