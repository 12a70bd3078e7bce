/*
 * Runs on the main looper and holds the service weakly, so the socket connection starts on the UI
 * thread with the application context. It is skipped once the service is gone.
 */
package com.fentedor.medidoctorcbd.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentedor.medidoctorcbd.chat.WebScoketHelper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the message service: message 1 opens the chat socket.
 */
class MessageHandler extends Handler {

    private final WeakReference<MessageService> ref;

    MessageHandler(MessageService service) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageService service = ref.get();
        // Any other what value is ignored.
        if (msg.what == 1 && service != null) {
            WebScoketHelper.getInstance().ConnectWebScoket(service.getApplicationContext());
        }
    }
}
