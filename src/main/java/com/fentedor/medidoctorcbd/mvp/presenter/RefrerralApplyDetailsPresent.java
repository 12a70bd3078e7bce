package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

/**
 * Referral application presenter; details are fetched by id, while accept and confirm take their
 * fields as maps.
 */
public interface RefrerralApplyDetailsPresent {

    /**
     * 获取转诊申请详情
     * @param referralId
     */
    void getRefrerralApplyDeyails(String referralId);

    /**
     * 接受转诊申请
     * @param hashMap
     */
    void acceptRefrerralApply(HashMap<String, Object> hashMap);
    /**
     * 确认转诊申请
     * @param hashMap
     */
    void confirmReffrerralApply(HashMap<String, Object> hashMap);
}
