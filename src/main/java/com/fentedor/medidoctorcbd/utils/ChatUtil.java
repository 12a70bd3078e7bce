/*
 * Builds chat identifiers that come out the same whichever of the two users builds them, because
 * the greater id always goes first.
 */
package com.fentedor.medidoctorcbd.utils;

public class ChatUtil {

    public static String mkSessionId(String uid, String touid) {
        boolean idOrder = idOrder(uid, touid);
        String sessionID;
        if (idOrder) {
            sessionID = uid + "_" + touid;
        } else {
            sessionID = touid + "_" + uid;
        }
        return sessionID;
    }

    public static boolean idOrder(String uid, String touid) {
        // Strings compare lexicographically, so "9" sorts above "10". For example, "b" and "a"
        // give "b_a" in either order.
        if (uid.compareTo(touid) > 0) {
            return true;
        } else return false;
    }

    public static String spilceOrderId(String consultId, String uid, String touid) {

        String orderId;
        // A consult id of "0" gives the bare session id, and any other id is prefixed, for example
        // "7_b_a".
        if ("0".equals(consultId)) {
            orderId = mkSessionId(uid, touid);
        } else {
            orderId = consultId + "_" + mkSessionId(uid, touid);
        }

        return orderId;
    }
}
