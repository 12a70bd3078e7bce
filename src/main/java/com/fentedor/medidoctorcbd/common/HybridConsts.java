/*
 * Names the messages passed between the app and JS in the hybrid web layer: one value the app
 * pushes to JS, and the interface names the app registers for JS to call.
 */
package com.fentedor.medidoctorcbd.common;

import com.hybridsdk.utils.Consts;

/**
 * Extending Consts lets callers reach the base constants through HybridConsts too.
 */
public class HybridConsts extends Consts {
    /****
     * APP主动向JS传递
     ***/
    // 登录配置信息
    public static final String LOGIN_CONFIG = "loginConfig";

    /*** 以下是APP向JS注册的相关接口 ***/

    // 启动录音功能
    public static final String API_START_RECORD = "startRecord";
    // 选择城市
    public static final String API_SELECT_CITY = "selectLocationCity";
    // 获取经纬度
    public static final String API_GET_LOCATION = "getLocation";
    // 扫描二维码
    public static final String API_QRCODE = "QRcode";
    // 打开浏览器
    public static final String API_BROWSER = "download";

    // 通知账户变更
    public static final String UPDATE_LOGIN_CONFIG = "updateChcLoginConfig";

    // 显示对话框
    public static final String SHOW_DIALOG = "showDialog";
}
