/*
 * Lists phone contacts who are not yet app users, received through the "nonUserList" argument,
 * sorted in pinyin order with a side letter bar for jumping. The edit button toggles checkboxes in
 * the adapter, and the adapter reports selection counts back through onSelectedCountChanged. The
 * invite button passes the selected numbers, together with the full list, to the presenter, whose
 * getBatch callback shows the resulting list or a message. The static needRefresh flag, set in
 * onCreateView, makes the list fill once per view creation, on whichever of visibility or resume
 * comes first.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ContactSelectListener;
import com.fentedor.medidoctorcbd.adapter.ContactsAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.mvp.presenter.ContactsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.ContactsPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.pinyin.CharacterParser;
import com.fentedor.medidoctorcbd.view.sortview.PinyinComparator;
import com.fentedor.medidoctorcbd.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonUsersFragment extends BaseFragment implements View.OnClickListener, ContactSelectListener, ContactsView {

    ListView listView;
    ContactsAdapter adapter;
    private TextView selectedCountView; //顶部显示选择多少个联系人
    private Button editButton;
    private Button inviteButton;
    private boolean isEditing;
    private ContactsPresent contactsPresenter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView letterOverlay;
    private Bundle arguments;
    private List<ContactsBean> contacts = new ArrayList<>();    //接收上一个Fragment发送过来的联系人列表
    /**
     * Cap shown in the header label by updateSelectedCount.
     */
    private final int maxSelect = 50;   //单次最多选择50个联系人
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    private static boolean needRefresh;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new ContactsAdapter(getActivity());
            adapter.setList(contacts);
            adapter.setOnSelectListener(this);
        }
        if (contactsPresenter == null) {
            contactsPresenter = new ContactsPresentImpl(this, getActivity());
        }
        // The argument list replaces the field, and showContacts later hands it to the adapter;
        // without arguments the initial empty list stays.
        arguments = getArguments();
        if (arguments != null)
            contacts = (List<ContactsBean>) arguments.getSerializable("nonUserList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fill is flagged for the first show of this new view.
        needRefresh = true;
        rootView = inflater.inflate(R.layout.fragment_nousers, container, false);
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            refreshContacts();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        editButton = (Button) rootView.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        inviteButton = (Button) rootView.findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);
        selectedCountView = (TextView) rootView.findViewById(R.id.txt_selected);
        updateSelectedCount(0);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        letterOverlay = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(letterOverlay);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit: //显示或隐藏CheckBox
                // isEditing mirrors the adapter's checkbox state, so each tap flips it.
                if (isEditing) {
                    adapter.hideCheckBox();
                    isEditing = false;
                } else {
                    isEditing = true;
                    adapter.showCheckBox();
                }
                break;
            case R.id.btn_invite:   //邀请联系人
                String numbers = adapter.getSelectedNumbers();
                // Nothing is sent when no contact is selected, whether the string is null or
                // empty.
                if (numbers != null && numbers.length() > 0) {
                    contactsPresenter.getBatchInfo(numbers, contacts);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        refreshContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
    }

    private void refreshContacts() {
        // The flag is cleared before showing, so later resume or visibility calls do not sort
        // again.
        if (needRefresh) {
            needRefresh = false;
            showContacts(contacts);
        }
    }

    /**
     * 为ListView填充数据
     */
    private void showContacts(List<ContactsBean> contacts) {
        // Sorts the given list in place by pinyin order and makes it the adapter's list; a null or
        // empty list leaves what is shown unchanged.
        if (contacts != null && contacts.size() > 0) {
            Collections.sort(contacts, pinyinComparator);
            adapter.setList(contacts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void getContactsData(List<ContactsBean> appUsers, List<ContactsBean> unAppUsers) {
    }

    @Override
    public void getInvite(boolean status, String msg) {
    }

    @Override
    public void getBatch(List<ContactsBean> contactsBeans, String message) {
        // A non-empty returned list counts as success and replaces the shown list; otherwise the
        // server message is shown if there is one.
        if (contactsBeans != null && contactsBeans.size() > 0) {
            ToastUtil.showMessage(R.string.txt_invite_success);
            showContacts(contactsBeans);
        } else {
            if (!StringUtil.isEmpty(message)) ToastUtil.showMessage(message);
        }
    }

    @Override
    public void onSelectedCountChanged(int selected) {
        updateSelectedCount(selected);
    }

    private void updateSelectedCount(int selected) {
        // Shows the selection count over maxSelect; for example, 3 selected gives "已选择3/50位好友".
        selectedCountView.setText("已选择" + selected + "/" + maxSelect + "位好友");
    }
}
