/*
 * Integer codes for choosing hospitals and for returning from the chat screen.
 */
package com.fentedor.medidoctorcbd.common;

public class IntType {

    //选择主体医院
    public static final int SELECT_ZK_HOSPATIL = 4;
    //选择主体医院
    public static final int SELECT_QK_HOSPATIL = 5;
    //从聊天界面返回
    public static final int CHATING_ACTIVITY_BACK = 10;
}
