/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.param;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the action parameter beans: the name of the JS function to call back with the result.
 */
public class HybridParamCallBack {
    @SerializedName(value = "callBack", alternate = {"callback"})
    private String callBack;

    public String getCallBack() {
        return callBack;
    }
}
