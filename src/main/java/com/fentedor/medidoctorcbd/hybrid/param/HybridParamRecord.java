package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "startRecord" action. recordMode: "1" speech to text, "2" record dialog,
 * "3" record popup, "4" recording file list.
 */
public class HybridParamRecord extends HybridParamCallBack {

    private String recordMode;

    public String getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(String recordMode) {
        this.recordMode = recordMode;
    }
}
