package com.fentedor.medidoctorcbd.mvp.presenter;

/**
 * Chat presenter; every call returns nothing and takes only ids, so results cannot come back
 * through these methods.
 */
public interface ChatPresent {

    /**
     * 根据用户id获取聊天用户信息
     *
     * @param memberId
     */
    void getChatUser(String memberId);

    /**
     * 获取订单状态
     *
     * @param abstractId
     */
    void getChatOrderStatus(String abstractId);

    /**
     * 根据用户id获取医生状态
     *
     * @param memberId
     */
    void getChatDoctorStatus(String memberId);

    /**
     * 重置未读消息
     *
     * @param memberId
     * @param abstractId
     */
    void resetUnread(String memberId, String abstractId);

}
