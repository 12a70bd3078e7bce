/*
 * Declares query and save calls for a patient health record, each taking an untyped parameter map.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

public interface HealthInfoPresent {

    /**
     * 查询病人健康档案
     *
     * @param params
     */
    void queryHealthInfo(HashMap<String, Object> params);

    /**
     * 保存病人健康档案
     *
     * @param params
     */
    void saveHealthInfo(HashMap<String, Object> params);

}
