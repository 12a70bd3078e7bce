/*
 * Event object carrying one refresh flag, false until setMeedRefresh is called.
 */
package com.fentedor.medidoctorcbd.bean;

public class CloseReferralH5Evevt {

    private boolean isMeedRefresh;

    public boolean isMeedRefresh() {
        return isMeedRefresh;
    }

    public void setMeedRefresh(boolean meedRefresh) {
        isMeedRefresh = meedRefresh;
    }
}
