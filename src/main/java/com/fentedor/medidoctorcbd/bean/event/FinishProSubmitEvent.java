package com.fentedor.medidoctorcbd.bean.event;

/**
 * 完成资料录入，带回订单id
 */

public class FinishProSubmitEvent {

    /**
     * 是否进入完成
     */
    public boolean isFinish;

    /**
     * 订单id
    */
    public String orderId;
}
