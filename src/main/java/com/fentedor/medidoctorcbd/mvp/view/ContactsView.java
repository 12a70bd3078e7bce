/*
 * Contacts screen callbacks; because this extends BaseView, implementers also show and hide the
 * loading dialog around the contacts, invite and batch results.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.ContactsBean;

import java.util.List;

public interface ContactsView extends BaseView{

    void getContactsData(List<ContactsBean> contactsList,List<ContactsBean> batchContacts);
    void getInvite(boolean isSuccess,String message);
    void getBatch(List<ContactsBean> batchContacts, String message);

}
