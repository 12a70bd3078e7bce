package com.fentedor.medidoctorcbd.ui.contacts.contract;

import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

/**
 * 好友申请的详细描述的接口
 */
@SuppressWarnings("all")
public class FriendDetailsContract {

    /**
     * 好友申请或是添加好友的业务接口
     */
    public interface presenter extends BasePresenter {
        /**
         * 获取好友详情的方法
         *
         * @param phone    医生手机号
         * @param typeCode 添加朋友身份类型
         */
        void getFriendDetails(String phone, String typeCode);

        /**
         * 添加朋友功能
         *
         * @param to      朋友类型
         * @param toId    朋友ID
         * @param channel 添加渠道
         */
        void addFriend(String to, String toId, String channel);

        /**
         * 医生对好友申请的处理
         *
         * @param id          申请记录ID
         * @param relationShip 处理类型
         */
        void dealWithFriendApply(String id, String relationShip);
    }

    /**
     * 好友申请详情的Model接口
     */
    public interface ActionListener extends BaseListener {

        /**
         * 成功获得用户详情
         *
         * @param friendApplyBean 信息实体
         */
        void onGerFriendDetails(FriendApplyBean friendApplyBean);

        /**
         * 成功申请添加好友
         */
        void onGetAddFriendSuccess();

        /**
         * 获取好友申请确认成功
         *
         * @param applyBean 申请实体
         */
        void onGetAcceptApplySuccess(FriendApplyBean applyBean);
    }


    /**
     * 申请详情的展示与返回逻辑的View
     */
    public interface view extends BaseView {

        /**
         * 展示详情内容
         */
        void showFriendDetails(FriendApplyBean friendApplyBean);

        /**
         * 申请添加好友成功
         */
        void addFriendSuccess();

        /**
         * 处理好友申请
         *
         * @param applyBean 新的好友关系
         */
        void dealWithApplySuccess(FriendApplyBean applyBean);
    }
}
