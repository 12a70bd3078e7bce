/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served by Maven: speech service cannot be had here. */
package com.iflytek.cloud;

/**
 * Told when a speech component has initialised; code 0 means success.
 */
public interface InitListener {

    void onInit(int code);
}
