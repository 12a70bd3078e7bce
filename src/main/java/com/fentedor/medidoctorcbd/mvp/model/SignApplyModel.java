package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description: 有关签约申请model
 */
public interface SignApplyModel {
    /*获取签约详情*/
    public void getSignApplyDetails(HashMap<String, Object> map);

    /*同意签约*/
    public void acceptSign(HashMap<String, Object> map);

    /*拒绝签约*/
    public void refushSign(HashMap<String, Object> map);
}
