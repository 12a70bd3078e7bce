/*
 * Holds order status labels as Chinese text, the string codes "1" to "3" that tell which party
 * acted on an order, and short key strings for a web view's title, url and button content.
 */
package com.fentedor.medidoctorcbd.constant;

public class OrderStatus {

    public static final String APPLICATION = "已申请";
    public static final String APPROVED  = "已预约";
    public static final String NOT_PAID  = "未支付";
    public static final String PAID = "已支付";

    /**
     * 拒绝接单或取消接单  接单人操作
     */
    public static final String USER_OPERATE = "1";

    /**
     * 取消申诊 申诊人操作
     */
    public static final String NO_USER_OPERATE = "2";

    /**
     * 已完成  申诊人操作
     */
    public static final String SUCCESS = "3";

    /**
     * 订单详情第三步跳转至订单列表
     */
    public static final String IS_OLD_PERSON = "is_old_person";

    public static final String WEBVIEW_TITLE = "title";
    public static final String WEBVIEW_URL = "url";
    public static final String WEBVIEW_BTN_CONTENT = "content";

}
