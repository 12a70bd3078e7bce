/*
 * Event carrying one refresh flag, false by default, with the same shape as CloseReferralH5Evevt.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * 接收刷新H5 或 同意转诊之后跳转到我的转诊界面的事件
 */
public class RefreshHtmlEvent {

    private boolean isMeedRefresh;

    public boolean isMeedRefresh() {
        return isMeedRefresh;
    }

    public void setMeedRefresh(boolean meedRefresh) {
        isMeedRefresh = meedRefresh;
    }
}
