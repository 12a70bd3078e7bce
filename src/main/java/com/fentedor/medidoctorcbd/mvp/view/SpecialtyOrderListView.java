/*
 * Single callback that delivers referral orders as OrderBean items with an isLoadMore flag.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.OrderBean;

import java.util.List;

public interface SpecialtyOrderListView {

    void getRefrerralOrderList(List<OrderBean> orderList, boolean isLoadMore);
}
