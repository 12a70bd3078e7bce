package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 third-party sign-in: the platform to sign in with ("wx", "qq", "weibo"
 * ...) and the callback that gets the platform's user info.
 */
public class HybridParamThridPlatform extends HybridParamCallBack {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
