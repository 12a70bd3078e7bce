/*
 * Holds custom permission names as string constants; RECEIVE_MSG uses the chat package prefix
 * rather than this app's.
 */
package com.fentedor.medidoctorcbd;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fentedor.medidoctorcbd.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG="com.fentedor.chat.permission.RECEIVE_MSG";
    }
}
