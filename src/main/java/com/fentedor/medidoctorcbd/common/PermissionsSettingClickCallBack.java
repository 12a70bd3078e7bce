/*
 * One-method callback interface; isClickSetting takes no arguments and returns nothing.
 */
package com.fentedor.medidoctorcbd.common;

public interface PermissionsSettingClickCallBack {
    void isClickSetting();
}
