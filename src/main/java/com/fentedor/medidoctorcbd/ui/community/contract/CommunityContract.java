/*
 * Declares the MVP contract for the community topic list. The view asks the presenter for a page
 * of topics, to join a topic or to top one up, and the model reports each result through the
 * listener, whose loading hooks come from BaseListener.
 */
package com.fentedor.medidoctorcbd.ui.community.contract;

import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class CommunityContract {

    public interface presneter extends BasePresenter{

        void getCommunityList(int type,int page);

        void applyJoin(String topicid);

        void topUp(String topicid);

    }

    public interface view extends BaseView<presneter>{

        /**
         * hasNext tells the view whether another page can still be requested.
         */
        void showCommunityList(List<CommunityBean> communityBeanList,boolean hasNext);

        void applyJoinSuccess();

        void topUpSuccess();

    }


    public interface onGetCommunityListener extends BaseListener{

        void onGetCommunityList(List<CommunityBean> communityBeanList,boolean hasNext);

        void onGetApplyJoin();

        void onGetTopUp();

    }
}
