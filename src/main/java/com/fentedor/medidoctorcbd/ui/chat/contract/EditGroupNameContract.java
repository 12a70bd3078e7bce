/*
 * Declares the rename-group contract. The presenter posts a new name for a group id,
 * EditGroupNameModel calls onGetSuccess once the request succeeds, and the view's
 * showUpdateSuccess signals completion.
 */
package com.fentedor.medidoctorcbd.ui.chat.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class EditGroupNameContract {

    public interface view extends BaseView<presenter> {

        void showUpdateSuccess();
    }

    public interface presenter extends BasePresenter {
        void updateGroupName(String groupId, String groupName);
    }

    public interface onOnGetEditGroupListener extends BaseListener {
        /**
         * Carries no data; only success is reported through it.
         */
        void onGetSuccess();
    }
}
