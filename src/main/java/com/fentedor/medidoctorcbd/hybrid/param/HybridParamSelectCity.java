package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "selectLocationCity" action. type "1" returns the located city, "2" opens
 * the city list.
 */
public class HybridParamSelectCity extends HybridParamCallBack {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
