package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description: 多点执业申请详情
 */
public interface RefrerralApplyDetailsModel {
    /*获取多点执业申请详情*/
    public void getRefrerralApplyDeyails(String toDoId);

    /*同意多点执业申请*/
    public void acceptRefrerralApply(HashMap<String, Object> map);

    /*确定多点执业申请*/
    public void confirmReffrerralApply(HashMap<String, Object> map);
}
