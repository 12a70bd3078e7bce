package com.fentedor.medidoctorcbd.ui.team.contract;

import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;
import com.fentedor.medidoctorcbd.widget.view.CustomBottomView;

import java.util.List;

/**
 * Doctor team tab: the grouped team list and the unread-message count shown on the bottom tab.
 */
public class DoctorTeamContract {

    public interface view extends BaseView<presenter> {
        /**
         * Shows the groups of the team, each with its doctors.
         */
        void onShowTeamList(List<DoctorTeamGroupBean> teamGroupBeanList);
    }

    public interface presenter extends BasePresenter {
        /**
         * Loads the team list; an empty team shows the empty state.
         */
        void getTeamList();

        /**
         * Opens the page for adding doctors to the team.
         */
        void onClickAddTeamMembers();

        /**
         * Recounts the unread messages of the list last loaded (after a chat was opened) and
         * updates the tab.
         */
        void updateNumber();

        /**
         * Asks the server for the unread team messages and updates the tab.
         */
        void getUnreadCount();

        /**
         * The bottom tab whose tip shows the unread count.
         */
        void setBottomTabView(CustomBottomView bottomTabView);
    }

    /**
     * Results of the team requests.
     */
    public interface OnGetTeamListener extends BaseListener {
        void onGetTeamList(List<DoctorTeamGroupBean> list);

        void onGetUnreadCount(int count);
    }
}
