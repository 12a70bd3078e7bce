package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 third-party login action: the platform to sign in with (e.g. "wechat",
 * "qq") and the page's callback.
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
