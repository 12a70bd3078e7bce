/*
 * Opens ChatingActivity for the tapped conversation, passing the row's getToUser() value as the
 * "memberId" extra through the fragment's openActivity.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.bean.MessageBean;

import java.lang.ref.WeakReference;

/**
 * Tap on a conversation of the message tab: opens the chat with that person.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Weak, so the listener held by the list does not keep a closed fragment alive; once the
     * reference is cleared, taps do nothing.
     */
    private final WeakReference<MessageFragment> ref;

    MessageItemClickListener(MessageFragment fragment) {
        ref = new WeakReference<>(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageFragment fragment = ref.get();
        // The item is read from the list's adapter; any item that is not a MessageBean is ignored.
        Object item = parent.getItemAtPosition(position);
        if (fragment != null && item instanceof MessageBean) {
            Bundle extras = new Bundle();
            extras.putString("memberId", ((MessageBean) item).getToUser());
            fragment.openActivity(ChatingActivity.class, extras);
        }
    }
}
