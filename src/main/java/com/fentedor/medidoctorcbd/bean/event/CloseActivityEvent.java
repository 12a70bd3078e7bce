/*
 * Event with one close flag, false until setClose(true) runs, read through isClose().
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 关闭当前页面
 */

public class CloseActivityEvent {

    /**
     * 关闭当前页面
     */
    private boolean isClose;

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
