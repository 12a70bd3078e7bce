/*
 * Declares one paged contacts-list request taking a page number and a load flag.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

public interface SpContactsPresent {

    /**
     * 获取联系人列表
     */
    void getContactsList(int page, boolean isLoad);

}
