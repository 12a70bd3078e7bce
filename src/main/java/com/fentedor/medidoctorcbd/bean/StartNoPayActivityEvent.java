/*
 * Plain holder of one public, mutable order id field, with no methods or checks.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * 该类用于发送启动支付中心页面事件
 */

public class StartNoPayActivityEvent {
    public String orderId;
}
