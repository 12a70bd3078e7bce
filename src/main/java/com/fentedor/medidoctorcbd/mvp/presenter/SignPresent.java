/*
 * Declares loading a signing template and submitting a signing application with a parameter map.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

public interface SignPresent {

    /**
     * 获取签约模板
     *
     */
    void getSignTemplate();

    /**
     * 申请签约
     *
     */
    void applySign(HashMap<String,Object> hashMap);

}
