/*
 * Event with one public flag reporting login success, false by default.
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 用户登陆事件
 */
public class LoginEvent {

    public boolean isLoginSuccess;
}
