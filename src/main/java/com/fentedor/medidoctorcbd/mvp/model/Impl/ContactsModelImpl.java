/*
 * Finds which phone contacts already use the app and sends invitations. getContactsList shows the
 * dialog, reads the address book through ContactAsyncQuerHandler, converts the rows, posts every
 * number in one request and splits the contacts into users and non-users for the view. The dialog
 * is hidden only once that server answer arrives. The two invite calls post to the server and
 * report back to the same ContactsView. The model keeps only the context; each call's state lives
 * in its callbacks.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.model.ContactsModel;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ContactAsyncQuerHandler;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phone contacts for inviting patients: reads the address book, asks the server which numbers
 * already use the app (POST /doctor/searchDoctorTel/, data.patientTel / data.nonPatgientTel as
 * [{"tel","status"}]), and sends single (/doctor/signPatient/) or batch (/doctor/signPatientByPhones/)
 * invitations.
 */
public class ContactsModelImpl implements ContactsModel {

    private static final String HOST = "http://m.app-host.example";

    private final Context mContext;

    public ContactsModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getContactsList(final ContactsView contactsView) {
        // The dialog stays up across both the local query and the server match; hideDialog is
        // called only in matchUsers' callback.
        contactsView.showDialog();
        new ContactAsyncQuerHandler(mContext.getContentResolver(), new ContactAsyncQuerHandler.onGetContactListener() {
            @Override
            public void getContactList(List<ContactBean> contactBeanList) {
                matchUsers(toContacts(contactBeanList), contactsView);
            }
        }).startQuery();
    }

    /**
     * Copies id, name and phone of each row in order; a null list gives an empty list, so
     * matchUsers then posts an empty tels string.
     */
    private static List<ContactsBean> toContacts(List<ContactBean> list) {
        List<ContactsBean> contacts = new ArrayList<>();
        if (list != null) {
            for (ContactBean bean : list) {
                ContactsBean contact = new ContactsBean();
                contact.setContactId(bean.getContactId());
                contact.setName(bean.getRealname());
                contact.setPhone(bean.getPhone());
                contacts.add(contact);
            }
        }
        return contacts;
    }

    private void matchUsers(final List<ContactsBean> contacts, final ContactsView contactsView) {
        // Every phone is followed by a comma, so "138" and "139" give "138,139,"; no contacts give
        // "".
        StringBuilder tels = new StringBuilder();
        for (ContactsBean contact : contacts) {
            tels.append(contact.getPhone()).append(',');
        }
        RequestParams params = new RequestParams();
        params.put("tels", tels.toString());
        HttpClientUtils.getInstance().httpPost(mContext, HOST + "/doctor/searchDoctorTel/", params, false,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        contactsView.hideDialog();
                        // On failure the view gets no lists, only the error toast.
                        if (!isSuccess) {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                            return;
                        }
                        // Only data.patientTel is read. A contact is a user when its phone is a
                        // key there, and it takes that status. Every other contact goes to
                        // nonUsers, and that is all of them when the answer has no list. Two
                        // contacts with the same phone both land in the same group.
                        Map<String, Integer> userTels = tels(result, "patientTel");
                        List<ContactsBean> users = new ArrayList<>();
                        List<ContactsBean> nonUsers = new ArrayList<>();
                        for (ContactsBean contact : contacts) {
                            if (userTels.containsKey(contact.getPhone())) {
                                contact.setStatus(userTels.get(contact.getPhone()));
                                users.add(contact);
                            } else {
                                nonUsers.add(contact);
                            }
                        }
                        contactsView.getContactsData(users, nonUsers);
                    }
                });
    }

    /** The numbers of data.key with their status (1 invited, 2 may be invited, 3 signed). */
    private static Map<String, Integer> tels(String json, String key) {
        // Parsing stops at the first RuntimeException (not an object, data of another type, a
        // status that is not a number), and the entries read before it are kept. Example:
        // {"data":{"patientTel":[{"tel":"138","status":2},{"x":1}]}} gives {138=2}. The element
        // without tel is skipped, a missing status gives 0, and a repeated tel keeps its last
        // status.
        Map<String, Integer> tels = new HashMap<>();
        try {
            JsonObject data = new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
            JsonArray list = data == null ? null : data.getAsJsonArray(key);
            if (list != null) {
                for (JsonElement el : list) {
                    if (el.isJsonObject() && el.getAsJsonObject().has("tel")) {
                        JsonObject o = el.getAsJsonObject();
                        tels.put(o.get("tel").getAsString(), o.has("status") ? o.get("status").getAsInt() : 0);
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // no list: nobody uses the app yet
        }
        return tels;
    }

    @Override
    public void getInviteInfo(String phone, final ContactsView contactsView) {
        // The view always hears back, with the success flag and the message taken from the answer,
        // whether or not the call succeeded.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        HttpClientUtils.getInstance().httpPost(mContext, HOST + "/doctor/signPatient/", params, true,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        contactsView.getInvite(isSuccess, JsonParser.getErrorMessage(result));
                    }
                });
    }

    @Override
    public void getBatchInvite(String phone, final List<ContactsBean> phoneList, final ContactsView contactsView) {
        // phone carries all chosen numbers in one string under "phones"; phoneList is not sent,
        // only handed back to the view on success. On failure the view is not called, and only the
        // toast shows.
        RequestParams params = new RequestParams();
        params.put("phones", phone);
        HttpClientUtils.getInstance().httpPost(mContext, HOST + "/doctor/signPatientByPhones/", params, true,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        if (isSuccess) {
                            contactsView.getBatch(phoneList, JsonParser.getErrorMessage(result));
                        } else {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                        }
                    }
                });
    }
}
