/*
 * Screen for adding sign-ups. It lists share channels, sends a message to a typed phone number,
 * and opens ContactsActivity with the contacts split into users and non-users. Two presenters call
 * back into this activity through the ChannelView and ContactsView methods, several of which have
 * empty bodies here. Reading contacts goes through PermissionActivity, and onActivityResult either
 * shows a settings dialog or asks the contacts presenter for the list. Share results arrive in
 * getShareMsg, which builds a ShareDialog and shares by shareType.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ChannelBean;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.adapter.ChannelAdapter;
import com.fentedor.medidoctorcbd.mvp.presenter.ChannelPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.ContactsPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.ChannelPresentImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.ContactsPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.ContactsView;
import com.fentedor.medidoctorcbd.mvp.view.ChannelView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.util.ShareDialog;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加签约
 */
public class AddSignActivity extends BaseSwileBackActivity implements ChannelView, ContactsView {
    //<editor-fold desc="field">

    private ImageButton backButton;
    private Button sendButton;
    private EditText phoneEdit;
    private ListView contactListView;
    private ChannelAdapter contactAdapter;
    private TextView titleView;
    private ShareDialog sharePopup;
    private List<ChannelBean> channels = new ArrayList<>();
    //统计参数
    protected HashMap<String, String> extraParams = new HashMap<>();
    //手机号
    private String phone;
    /**
     * Despite the name, this ChannelPresent loads the channel list and sends the phone message,
     * while signPresenter loads the contacts.
     */
    ChannelPresent contactPresenter;
    //分享的类别
    int shareType;
    ContactsPresent signPresenter;
    /**
     * The permission array handed to PermissionActivity when contacts are requested.
     */
    final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);
    //</editor-fold>

    //<editor-fold desc="life">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_add);
        // ShareSDK is initialised before the views and presenters are created, so later share
        // calls find it ready.
        ShareSDK.initSDK(this);
        initView();

        EventTracker.onEvent(this, "dis_gp_addFriends", extraParams);
    }

    @Override
    protected void initView() {
        initData();
        contactListView = (ListView) findViewById(R.id.lv_transmit_details);
        contactAdapter = new ChannelAdapter(this);
        // The adapter is given the channels list itself, which getChannel later refills.
        contactAdapter.setData(channels);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(itemClickListener);

        contactPresenter = new ChannelPresentImpl(this, this);
        // The channel list comes back through getChannel.
        contactPresenter.getChannelList();
        signPresenter = new ContactsPresentImpl(this, this);

        phoneEdit = (EditText) findViewById(R.id.et_sign_phone_edit);
        sendButton = (Button) findViewById(R.id.tv_transmit_note_btn_send);
        sendButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.label_sign_add_sign);
        backButton = (ImageButton) findViewById(R.id.ib_bar_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_bar_back:
                closeWithAnimation();
                break;
            case R.id.tv_transmit_note_btn_send:
                // The click event is logged before the phone check, so it is recorded even when
                // nothing is sent.
                EventTracker.onEvent(this, "clk_gp_addFriends_sendmsg", params);
                phone = phoneEdit.getText().toString().trim();
                // An empty number is ignored with no message to the user.
                if (!StringUtils.isEmpty(phone)) {
                    contactPresenter.sendMessage(phone, this);
                }
                break;
        }
    }

    /**
     * 请求读取联系人权限
     */
    final void requestContactsPermission() {
        PermissionActivity.startForResult(this, 0, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 returning result code 1 shows the settings dialog; any other result, including
        // other request codes, asks for the contacts list, which arrives in getContactsData.
        if (requestCode == 0 && resultCode == 1) {
            showPermissionDialog();
        } else {
            signPresenter.getContactsList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 需要权限弹窗提示
     */
    private void showPermissionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.permission_info);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveButton(R.string.str_go_setting, new PermissionDialogListener(this));
        builder.show();
    }

    @Override
    public void getChannel(List<ChannelBean> channelBeans) {
        // A null list keeps the current channels; the list is refilled in place rather than
        // replaced, so the instance passed to setData is the one that changes.
        if (channelBeans != null) {
            channels.clear();
            channels.addAll(channelBeans);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getInvite(boolean result, String info) {

    }

    @Override
    public void getMsgResult(boolean result, String info) {
        // Text supplied by the presenter takes priority; the fixed success or failure message is
        // shown only when that text is empty.
        if (!StringUtils.isEmpty(info)) {
            ToastUtil.showMessage(info);
        } else {
            if (result) {
                ToastUtil.showMessage("短信发送成功");
            } else {
                ToastUtil.showMessage("短信发送失败");
            }
        }
    }

    @Override
    public void getBatch(List<ContactsBean> contacts, String info) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }


    @Override
    public void getShareMsg(ShareModel shareModel, String url) {
        sharePopup = new ShareDialog(this, shareModel);
        // shareType 0 shares to WeChat, 1 to SMS and 2 to QQ. Any other value creates the dialog without
        // sharing.
        if (shareType == 0) {
            sharePopup.shareToWeChat();
        } else if (shareType == 1) {
            sharePopup.shareToSms();
        } else if (shareType == 2) {
            sharePopup.shareToQQ();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page end to the analytics agent under tag and closes the keyboard whenever
        // the screen is left.
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes with animation and consumes the key.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void getContactsData(List<ContactsBean> userList, List<ContactsBean> nonUserList) {
        // The method returns early only when both lists are null; if just one is null, it is
        // stored as null under its key.
        if (userList == null && nonUserList == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("userList", (Serializable) userList);
        bundle.putSerializable("nonUserList", (Serializable) nonUserList);
        // ContactsActivity receives the lists under the keys userList and nonUserList.
        openActivity(ContactsActivity.class, bundle);
    }
    //</editor-fold>

}
