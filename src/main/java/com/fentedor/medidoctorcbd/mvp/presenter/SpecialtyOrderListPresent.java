package com.fentedor.medidoctorcbd.mvp.presenter;

/**
 * Referral order list presenter, paged, with an isLoad flag alongside the page.
 */
public interface SpecialtyOrderListPresent {

    /**
     * 获取转诊单列表
     * @param page
     * @param isLoad
     */
    public void getRefrerralOrderList(int page, boolean isLoad);

}
