/*
 * Declares the single callback used to show an app-wide message tip.
 */
package com.fentedor.medidoctorcbd.able;

public interface AppMessageAble {

    /**
     * 信息全局提示
     * @param msg
     */
    public void getMessageTip(String msg);
}
