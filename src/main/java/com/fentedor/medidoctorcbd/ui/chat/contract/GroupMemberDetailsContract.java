/*
 * Declares the member details contract. The presenter fetches a member's session id, adds the
 * member as a friend and loads the member's details, and the view receives each result. The
 * listener has one callback for each of those three results.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.bean.chat.GroupMemberDetailsBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class GroupMemberDetailsContract {

    public interface view extends BaseView<GroupMemberDetailsContract.presenter> {

        void showMemberSessionId(String sessionId);

        void addFriendSuccess();

        void showMemberDetails(GroupMemberDetailsBean groupMemberDetailsBean);
    }

    /**
     * Each presenter call has a matching view method and a matching listener callback carrying the
     * same result type.
     */
    public interface presenter extends BasePresenter {
        //获取成员sessionid
        void getMemberSessionId(String sessionId);

        //添加好友
        void addFriend(String memberId, String friendDesc, String memberId1);

        //获取好友详细信息
        void getMemberDetails(String doctorId);

    }

    public interface onGetEditGroupNameListener extends BaseListener {
        void onGetMemberSessionId(String sessionId);

        void onGeAddFriendSuccess();

        void onGetMemberDetails(GroupMemberDetailsBean groupMemberDetailsBean);
    }
}
