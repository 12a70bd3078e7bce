/*
 * Declares the group remark contract. The presenter sends remark text for a group,
 * EditGroupRemarkModel calls onGetSuccess after the request succeeds, and the view signals
 * completion with showUpdateSuccess.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class EditGroupRemarkContract {
    public interface view extends BaseView<presenter> {

        void showUpdateSuccess();
    }

    public interface presenter extends BasePresenter {
        /**
         * Takes the remark text, not a name. EditGroupRemarkModel's request posts it as content,
         * with the group id as id.
         */
        void updateGroupName(String groupId, String remark);
    }

    public interface onOnGetEditGroupListener extends BaseListener {
        void onGetSuccess();
    }
}
