/*
 * Single-character string codes, one group for protocol frames (ping, pong, sync, sync reply, ack,
 * chat) and one for content types.
 */
package com.fentedor.medidoctorcbd.bean;

public class MsgType {
    public final static String PING="p";
    public final static String PONG="q";
    public final static String SYN="s";
    public final static String SYN_REPLY="r";
    public final static String ACK="a";
    public final static String CHAT="c";

    /**
     * These content codes are digits, so they never collide with the letter frame codes above.
     */
    public final static String TXT="1";
    public final static String IMAGE="2";
    public final static String VIDEO="3";

}
