package com.fentedor.medidoctorcbd.fragment.specialty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "com.fentedor.doctor.zk.msg.unread" (messages changed) and has the message tab reload
 * when it shows next.
 */
class MessageUnreadReceiver extends BroadcastReceiver {

    MessageUnreadReceiver(MessageFragment fragment) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageFragment.needsLoad = true;
    }
}
