package com.fentedor.medidoctorcbd.ui.contacts.contract;

import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * 好友申请的协议接口
 */
@SuppressWarnings("all")
public class FriendApplyContract {

    /**
     * 好友申请业务
     */
    public interface presenter extends BasePresenter {
        /**
         * 加载申请好友的数据
         */
        void loadApplyList();

        /**
         * 接受好友申请的逻辑
         *
         * @param id       申请信息的ID
         * @param relation 同意与不同意
         */
        void acceptFriendApply(String id, String relation);
    }


    /**
     * 好友申请Model的接口
     */
    public interface ApplyListener extends BaseListener {
        /**
         * 成功获得好友申请的数据
         *
         * @param list 返回的list数据
         */
        void onGetApplyList(List<FriendApplyBean> list);

        /**
         * 成功接到好友申请
         *
         * @param ship 返回的关系
         */
        void onGetAcceptApplySuccess(String ship);
    }

    /**
     * 好友申请View接口
     */
    public interface view extends BaseView {

        /**
         * 展示医生请求列表
         */
        void showApplyList(List<FriendApplyBean> list);

        /**
         * 接受好友申请成功，展示新的页面
         *
         * @param ship 返回好友关系
         */
        void acceptApplySuccess(String ship);
    }


}
