/*
 * Main screen callbacks that deliver a message count and the menu navigation list.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.MenuNav;

import java.util.List;

public interface MainView {

    void getMsgCount(int count);
    void getMenuList(List<MenuNav> menuList);

}
