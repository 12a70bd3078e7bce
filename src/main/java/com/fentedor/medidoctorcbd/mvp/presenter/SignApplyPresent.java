/*
 * Declares fetching, refusing and accepting a signing application, each driven by an untyped
 * parameter map.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

import java.util.HashMap;

public interface SignApplyPresent {

    /**
     * 获取签约申请详情
     */
   void getSignApplyDetails(HashMap<String,Object> hashMap);

    /**
     * 拒绝签约申请
     */
   void refushSign(HashMap<String,Object> hashMap);

    /**
     * 同意签约申请
     */
   void acceptSign(HashMap<String,Object> hashMap);

}
