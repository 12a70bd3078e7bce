package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

/**
 * Referral order presenter; details need both an id and a type, while actions take field maps.
 */
public interface SpecialtyRefrerralPresent {

    /**
     * 获取转诊单详情
     * @param id
     * @param type
     */
    public void getRefrerralDeyails(String id,int type);

    /**
     * 处理转诊单
     * @param hashMap
     */
    public void handleRefrerralOrder(HashMap<String,Object> hashMap);

    /**
     * 返回医院
     * @param hashMap
     */
    public void turnBackHopspatil(HashMap<String,Object> hashMap);

}
