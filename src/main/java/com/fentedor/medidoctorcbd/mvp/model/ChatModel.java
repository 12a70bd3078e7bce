package com.fentedor.medidoctorcbd.mvp.model;

/**
 * Description: 聊天model
 */
public interface ChatModel {
    /*获取用户信息*/
    public void getChatUser(String memberId);

    /*获取订单状态*/
    public void getChatOrderStatus(String abastractId);

    /*获取医生状态*/
    public void getChatDoctorStatus(String memberId);

    /*未读消息清0*/
    public void resetUnread(String memberId, String abstractId);
}
