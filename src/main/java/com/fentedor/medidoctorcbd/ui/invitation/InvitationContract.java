/*
 * Groups the three interfaces of the invitation screen: the view that the activity implements, the
 * listener through which the model reports results, and the presenter that the activity calls on
 * clicks.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import com.fentedor.medidoctorcbd.bean.InvitationShareBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class InvitationContract {
    interface view extends BaseView<prsenter> {
        String getPhone();
        void onShowSendResult(String msg);
        void onShowShareContent(InvitationShareBean bean);
        void onShowPatinetList(ParseInvitationUserBean list);
    }

    /**
     * Besides these results, the model also calls the inherited showLoading and hideLoading around
     * each request.
     */
    interface onGetInvitationListener extends BaseListener{
        void onGetCertification(boolean flag);
        void onGetShareContent(InvitationShareBean bean);
        void onGetSendResult(String msg);
        void onGetContactList(ParseInvitationUserBean userBean);
    }
    interface prsenter extends BasePresenter {
        void onClickSend();
        void getShareContent();
        void getContactList();
    }
}
