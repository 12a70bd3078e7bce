package com.fentedor.medidoctorcbd.chat;

/**
 * History request sent over the chat socket ("s" frame): up to limit messages of the chat with
 * toUser (order serveId) before startId; back 1 asks for older ones.
 */
class SynMsg {
    int limit;
    int back;
    String startId;
    String serveId;
    String toUser;
}
