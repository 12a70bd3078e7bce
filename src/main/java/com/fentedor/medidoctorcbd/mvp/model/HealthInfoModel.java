/*
 * Saves and queries health information, with each request's parameters passed as a key-value map.
 */
package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description:有关健康信息的model
 */
public interface HealthInfoModel {
    public void saveHealthInfo(HashMap<String, Object> map);

    public void queryHealthInfo(HashMap<String, Object> map);
}
