/*
 * Collects the string constants that the order and web view screens compare against or use as
 * keys: Chinese status texts, service codes, extra keys and operation result codes.
 */
package com.fentedor.medidoctorcbd.common;

/**
 * ORDER_FINISH and STATUS_COMPLETE_ORDER hold the same text, so an equals check cannot tell them
 * apart.
 */
public class OrderStatus {
    //申请
    public static final String APPLICATION = "已申请";
    //已支付
    public static final String PAID = "已支付";
    //未支付
    public static final String NOT_PAID = "未支付";
    //完成
    public static final String ORDER_FINISH = "已完成";
    //已预约
    public static final String APPROVED = "已预约";
    //服务中
    public static final String STATUS_SERVICE_ORDER = "服务中";
    //已完成
    public static final String STATUS_COMPLETE_ORDER = "已完成";

    /**
     * A key name, not a status value.
     */
    public static final String STATUS_STR = "statusStr";

    /* comm code */
    public static final String ZZFW = "ZZFW";
    public static final String ZJZZ = "ZJZZ";
    public static final String SMFW = "SMFW";
    public static final String JHZX = "JHZX";
    public static final String MYZX = "MYZX";
    public static final String MLZYZZ = "MLZYZZ";
    public static final String TWZX = "TWZX";
    public static final String TJ = "TJ";
    public static final String LNGA = "LNGA";
    public static final String DHZX = "DHZX";
    /**
     * Unlike the code values above, these two are display texts.
     */
    public static final String DOOR_TO_DOOR_SERVICE = "上门服务(上门)";
    public static final String REFERRAL_SERVICE = "转诊服务";


    /*webView*/
    public static final String WEBVIEW_TITLE = "title"; //webviewActivity获取标题
    public static final String WEBVIEW_BTN_CONTENT = "content"; //webviewActivity获取按钮内容

    public static final String WEBVIEW_URL = "url";


    //用户操作
    public static final String USER_OPERATE = "1";
    //无人操作
    public static final String NO_USER_OPERATE = "2";
    //成功
    public static final String SUCCESS = "3";

    /**
     * isHomeGo uses camel case while the two keys above use underscores, so each must be matched
     * exactly as written.
     */
    public static final String IS_FEEDBACK = "is_feedback";
    public static final String IS_ORDER_GO = "is_order_go";
    public static final String IS_HOME_GO = "isHomeGo";

}
