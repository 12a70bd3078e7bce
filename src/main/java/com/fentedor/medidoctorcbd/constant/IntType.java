/*
 * Int codes that tag activity jumps and their results. The codes are not unique: SELECT_TITLE and
 * SELECT_AM reuse 2 and 1 from the MEDI codes, and HTTP_NETWORK_ERROR is -1. Codes should be
 * compared only within their own group.
 */
package com.fentedor.medidoctorcbd.constant;

/**
 * 跳转activity的头部，用于类型块
 */
public class IntType {

    public static final int MEDI_JW = 0;

    public static final int MEDI_ZB = 1;

    public static final int MEDI_FB = 2;

    public static final int MEDI_MB = 3;

    public static final int SELECT_ZK_HOSPATIL = 4;//选择好转医院

    public static final int SELECT_QK_HOSPATIL = 5;

    public static final int CON_TO_DOCTOR_DETAILS = 7;

    public static final int TURN_BACK_TO_THE_WHOLE_FAMILY = 8;

    public static final int BE_DISCHARGED_FROM_HOSPITAL = 9;

    public static final int CHATING_ACTIVITY_BACK = 10;

    public static final int SELECT_TITLE = 2; //选择职称zc

    public static final int SELECT_AM = 1; //通过上下午zc

    public static final int HTTP_NETWORK_ERROR = -1;//网络请求出错

    public static final int QK_TO_DOCTOR_DETAILS = 6;
}
