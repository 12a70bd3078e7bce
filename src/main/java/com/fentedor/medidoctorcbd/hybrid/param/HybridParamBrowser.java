package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "download" action: the address to open in the system browser.
 */
public class HybridParamBrowser extends HybridParamCallBack {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
