/*
 * Lists the contacts passed in the "userList" argument and lets the doctor invite one of them. A
 * row's button calls click(), which remembers the row and asks ContactsPresentImpl for an
 * invitation to that phone number. The presenter answers through getInvite(), which marks the
 * remembered row with status 1 and shows the message. The fragment is both the adapter's CallBack
 * and the presenter's ContactsView, so both report back to it.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.UserListAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.presenter.ContactsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.ContactsPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "on the app" tab of the phone contacts: contacts who already use the app (argument
 * "userList"); the sign button of a row sends that person a signing invitation.
 */
public class UserFragment extends BaseFragment implements UserListAdapter.CallBack, ContactsView {

    private View rootView;
    private UserListAdapter adapter;
    private ContactsPresent presenter;
    private final List<ContactsBean> users = new ArrayList<>();
    /**
     * Row of the last invitation asked for, -1 until the first tap; it is read when the reply
     * comes, so a second tap before then moves it to the new row.
     */
    private int invitedPosition = -1;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the argument the list stays empty rather than failing.
        if (args != null && args.getSerializable("userList") != null) {
            users.addAll((List<ContactsBean>) args.getSerializable("userList"));
        }
        adapter = new UserListAdapter(getActivity(), this);
        adapter.setData(users);
        presenter = new ContactsPresentImpl(this, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_users, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        ((ListView) rootView.findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    public void click(View v) {
        Object tag = v.getTag();
        // The row's position comes from the view's tag; a tag that is not an Integer, or is at or
        // past the list's end, is ignored.
        if (tag instanceof Integer && (Integer) tag < users.size()) {
            invitedPosition = (Integer) tag;
            presenter.getInviteInfo(users.get(invitedPosition).getPhone(), this);
        }
    }

    @Override
    public void getInvite(boolean isSuccess, String message) {
        // A failed invite or a position out of range leaves the rows as they are; the toast below
        // still shows.
        if (isSuccess && invitedPosition >= 0 && invitedPosition < users.size()) {
            users.get(invitedPosition).setStatus(1);
            adapter.notifyDataSetChanged();
        }
        // A null or empty message shows no toast.
        if (message != null && !message.isEmpty()) {
            ToastUtil.showMessage(message);
        }
    }

    @Override
    public void getContactsData(List<ContactsBean> contactsList, List<ContactsBean> batchContacts) {
    }

    @Override
    public void getBatch(List<ContactsBean> batchContacts, String message) {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void hideDialog() {
    }
}
