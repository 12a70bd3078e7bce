package com.fentedor.medidoctorcbd.mvp.model;

import com.fentedor.medidoctorcbd.bean.MenuNav;

import java.util.List;

/**
 * Description: 获取医生角色，医生个人成就
 */
public interface MainMenuModel {
    /*获取角色*/
    public List<MenuNav> getMainMenuList();

    /*获取个人成就*/
    public void getCount();
}
