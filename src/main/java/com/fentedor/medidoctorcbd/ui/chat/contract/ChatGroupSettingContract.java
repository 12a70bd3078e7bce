/*
 * Declares the group settings contract. The view shows the member list, the name details and exit
 * success, and the presenter loads members, leaves the group or submits member changes.
 * ChatGroupSettingModel drives the listener: the parsed member response arrives through
 * onGetTeamMember, and completion of leaving arrives through onGetExitGroup.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseChatMemberBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class ChatGroupSettingContract  {

    public interface view extends BaseView<presenter> {

        void showTeamMember(List<ChatMemberBean> mData);

        void showGroupName(String groupName, String mGroupNickName, String mRemark);

        void showExitGroupSuccess();
    }

    public interface presenter extends BasePresenter {
        //获取群组成员
        void getChatTeamMember(String groupId, String mGroupNickName);

        //退出群组
        void exitChatGroup(String groupId);

        //提交添加或删除的成员
        void addOrDeleteMember(String groupId, int opreationType);
    }

    public interface onGetTeamMemberListener extends BaseListener{
        /**
         * Receives the whole parsed response, not a list, so pulling out the members is left to
         * the implementer.
         */
        void onGetTeamMember(ParseChatMemberBean parseChatMemberBean);

        /**
         * Carries no data; it is only a signal that the exit request succeeded.
         */
        void onGetExitGroup();
    }

}
