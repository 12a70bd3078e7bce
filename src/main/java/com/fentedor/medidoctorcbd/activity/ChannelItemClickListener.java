package com.fentedor.medidoctorcbd.activity;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

/**
 * Row tap on the "add patient" channels (QQ friends, WeChat friends, phone contacts, in that
 * order): QQ shares the invitation to a QQ friend, WeChat to a WeChat friend (both fetch the share
 * text first), the phone contacts open after the contacts permission is granted.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    private static final int SHARE_WECHAT = 0;
    private static final int SHARE_QQ = 2;

    private final WeakReference<AddSignActivity> ref;

    ChannelItemClickListener(AddSignActivity activity) {
        ref = new WeakReference<>(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddSignActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        switch (position) {
            case 0:
                activity.shareType = SHARE_QQ;
                activity.contactPresenter.getShareMsg(activity);
                break;
            case 1:
                activity.shareType = SHARE_WECHAT;
                activity.contactPresenter.getShareMsg(activity);
                break;
            default:
                if (activity.helper.lacksPermissions(activity.permissions)) {
                    activity.requestContactsPermission();
                } else {
                    activity.signPresenter.getContactsList();
                }
                break;
        }
    }
}
