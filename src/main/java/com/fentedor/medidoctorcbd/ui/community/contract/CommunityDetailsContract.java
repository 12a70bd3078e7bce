/*
 * Declares the MVP contract for a community topic's detail screen: the presenter fetches an audit
 * count, which comes back through CommunityDetailsListener to showAuditNum, and builds the share
 * popup from the view's ShareBean.
 */
package com.fentedor.medidoctorcbd.ui.community.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import common.share.ShareBean;

public class CommunityDetailsContract {


    public interface presenter extends BasePresenter{

        void getAuditNum(String topicId);

        void shareAcion();
    }


    public interface view extends BaseView<presenter> {

        void showAuditNum(int num);

        ShareBean getShareBean();
    }


    public interface CommunityDetailsListener extends BaseListener {

        void onGetAuditNum(int num);
    }
}
