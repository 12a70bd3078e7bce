package com.fentedor.medidoctorcbd.bean.event;

/**
 * 清空全部
 */

public class ClearActivityEvent {

    /**
     * 判断清空页面状态
     */
    public boolean isClear;

}
