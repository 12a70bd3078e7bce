/*
 * Callbacks a chat screen receives, carrying the chat user, the doctor's status and the order's
 * status.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.ChatUser;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;

public interface ChatView{

    void getChatUser(ChatUser user);
    void getChatDoctorStatus(DoctorBean doctorBean);
    void getChatOrderStatus(OrderBean bean);

}
