package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description: 有关签约model
 */
public interface SignModel {
    /**
     * 说明：查询签约模板信息
     */
    public void getSignTemplate();

    /**
     * 说明：申请签约
     */

    public void applySign(HashMap<String, Object> applyMap);
}
