/*
 * Routes phone-contact loading and single or batch invites to a model built from the context
 * alone, so the view travels with each call instead.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.model.ContactsModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.ContactsModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.ContactsPresent;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;

import java.util.List;

public class ContactsPresentImpl implements ContactsPresent {

    private Context mContext;
    private ContactsModel contactsModel;
    private ContactsView contactsView;

    /**
     * Takes the view first and the context second, the reverse of the sibling presenters.
     */
    public ContactsPresentImpl(ContactsView contactsView, Context context) {
        mContext = context;
        this.contactsView = contactsView;
        contactsModel = new ContactsModelImpl(mContext);
    }

    @Override
    public void getContactsList() {
        contactsModel.getContactsList(contactsView);
    }

    @Override
    public void getInviteInfo(String tel, ContactsView contactsView) {
        // Passes the caller's view, not the stored one.
        contactsModel.getInviteInfo(tel, contactsView);
    }

    @Override
    public void getBatchInfo(String tels, List<ContactsBean> list) {
        // Maps to the model's batch-invite call and adds the stored view.
        contactsModel.getBatchInvite(tels, list, contactsView);
    }
}
