/*
 * Event with two public flags, payment success and auto-finish, both false by default.
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 完成资料录入流程，支付未完成流程，带回结果
 */

public class FinishProNoPayEvent {

    /**
     * 是否支付成功
     */
    public boolean isPaySuccess;

    public boolean isAutoFinish;
}
