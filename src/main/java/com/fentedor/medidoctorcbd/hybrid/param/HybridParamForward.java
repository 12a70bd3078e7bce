/*
 * Holds a router string, a close flag and an int index on top of HybridParamCallBack, with no
 * logic; unset values stay null, false and 0.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

public class HybridParamForward extends HybridParamCallBack{
    private String router;
    private boolean isClose;
    private int index;

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
