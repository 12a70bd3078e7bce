/*
 * String constants naming the methods registered with the hybrid bridge, added to those this class
 * inherits from the SDK's Consts. A constant's name and its value don't always agree: API_BROWSER
 * holds "download" and API_SEND_BUSINESS holds "sendCard". When tracing a call, search for the
 * value rather than for the constant's name.
 */
package com.fentedor.medidoctorcbd.common.data;

import com.hybridsdk.utils.Consts;

/**
 * 定义hybrid注册的方法名
 */

public class HybridConsts extends Consts {

    /**
     * 选择city
     */
    public static final String API_SELECT_CITY = "selectLocationCity";
    /**
     * 获取定位信息
     */
    public static final String API_GET_LOCATION = "getLocation";
    /**
     * 注销
     */
    public static final String API_LOGOUT = "logout";
    /**
     * 关闭当前页面
     */
    public static final String API_CLOSE = "close";
    /**
     * 扫描二维码
     */
    public static final String API_QRCODE = "QRcode";
    /**
     * 保存玩法介绍图片到本地或者分享
     */
    public static final String API_BROWSER = "download";

    public static final String UPDATE_LOGIN_CONFIG = "updateChcLoginConfig";

    public static final String LOGIN_CONFIG = "loginConfig";

    public static final String SHOW_DIALOG = "showDialog";

    public static final String API_VIDEO_CHAT = "videoChat";
    public static final String API_SEND_BUSINESS = "sendCard";
    public static final String API_START_RECORD = "startRecord";
    public static final String API_SEND_SHELVES = "sendShelves";
}
