package com.fentedor.medidoctorcbd.bean.event;

/**
 * 支付打断流程，带回支付结果
 */

public class PayInterruptEvent {

    /**
     * 是否完成
     */
    public boolean isFinish;
}
