package com.fentedor.medidoctorcbd.mvp.model;

/**
 * Description:特需通讯录model
 */
public interface SpContactsModel {
    /*获取通讯录列表*/
    public void getContactsList(int page, boolean isModel);
}
