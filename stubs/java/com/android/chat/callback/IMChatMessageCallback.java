/* Stand-in for the in-house websocket IM client library (com.android.chat), which is not served: written from the app's call sites. */
package com.android.chat.callback;

/**
 * Result of one request sent to the IM server, delivered on the main thread.
 */
public interface IMChatMessageCallback {
    /** The server answered; message is the data of its reply (JSON text). */
    void onSuccess(String message);

    /** Not sent, no connection, or no reply in time. */
    void onFailer();
}
