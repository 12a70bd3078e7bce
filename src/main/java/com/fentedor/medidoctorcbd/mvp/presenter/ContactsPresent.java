package com.fentedor.medidoctorcbd.mvp.presenter;

import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;

import java.util.List;

/**
 * Contacts presenter; single invite takes its own view, while batch invite pairs a tels string
 * with the bean list.
 */
public interface ContactsPresent {

    /**
     * 获取手机通讯录信息
     */
    void getContactsList();

    /**
     * 获取邀请信息
     *
     * @param tel
     * @param contactsView
     */
    void getInviteInfo(String tel, ContactsView contactsView);

    /**
     * 批量邀请
     *
     * @param tels
     * @param list
     */
    void getBatchInfo(String tels, List<ContactsBean> list);

}
