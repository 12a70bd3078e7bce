/*
 * Declares loading the main menu and fetching the message count.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

public interface MainMenuPresent {

    /**
     * 获取主菜单
     */
    void getMenuList();

    /**
     * 获取消息数量
     *
     */
    void getMsgCount();

}
