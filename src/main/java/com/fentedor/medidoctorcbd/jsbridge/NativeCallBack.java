/*
 * Single hook through which a caller passes a new title string.
 */
package com.fentedor.medidoctorcbd.jsbridge;

public interface NativeCallBack {

    void changeTitle(String title);

}
