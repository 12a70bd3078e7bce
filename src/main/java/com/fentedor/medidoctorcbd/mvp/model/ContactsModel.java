package com.fentedor.medidoctorcbd.mvp.model;

import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;

import java.util.List;

/**
 * Description: 获取手机通讯录
 */
public interface ContactsModel {
    /*获取通讯录列表*/
    public void getContactsList(ContactsView contactsView);

    /*获取邀请信息*/
    public void getInviteInfo(String phone, ContactsView contactsView);

    /*批量发送邀请*/
    public void getBatchInvite(String phone, List<ContactsBean> phoneList, ContactsView contactsView);

}
