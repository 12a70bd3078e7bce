package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description:处理订单Model
 */
public interface SpecialtyRefrerralModel {
    /*获取订单详情*/
    void getRefrerralDeyails(String toDoId, int type);

    /*处理订单*/
    public void handleRefrerralOrder(HashMap<String, Object> map);

    /*转回医院*/
    public void turnBackHopspatil(HashMap<String, Object> map);
}
