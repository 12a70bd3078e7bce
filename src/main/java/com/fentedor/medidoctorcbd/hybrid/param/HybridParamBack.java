package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "back" action. hashCode is filled in natively with the hash of the web view
 * that raised it, so only that page's activity reacts.
 */
public class HybridParamBack extends HybridParamCallBack {

    private int hashCode;

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }
}
