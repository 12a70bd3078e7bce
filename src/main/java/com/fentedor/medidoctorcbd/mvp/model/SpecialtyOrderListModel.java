/*
 * Contract for loading a paged order list with a mode flag.
 */
package com.fentedor.medidoctorcbd.mvp.model;

/**
 * Description:获取订单列表
 */
public interface SpecialtyOrderListModel {
    void getRefrerralOrderList(int page, boolean model);
}
