/* Stand-in for the in-house websocket IM client library (com.android.chat), which is not served: written from the app's call sites. */
package com.android.chat.callback;

import android.content.Context;

/**
 * Receives what the IM server pushes and the connection's life cycle, on the main thread.
 * Frames are routed by their "type" field (see IMChatManager).
 */
public abstract class IMChatMessageHandler {
    /** A chat message pushed by the server (type "message"); message is its JSON data. */
    public abstract void onNewMessage(Context context, String message);

    /** A system notice (type "system"). */
    public abstract void onSystemMessage(Context context, String messages);

    /** The server's confirmation of a sent message (type "confirm"). */
    public abstract void onConfirMessage(String messages);

    /** A list of chat records (type "list"), e.g. the answer to a record request. */
    public abstract void onMessageList(String messageList);

    /** The websocket is open. */
    public abstract void onOpen();

    /** The websocket was lost and a new connection is being made. */
    public abstract void onReconnect();

    /** The client was shut down with destorty(). */
    public abstract void onDestorty();
}
