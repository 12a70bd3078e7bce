/*
 * Bottom-bar event adding typed text to the action and tag passed up to InputBottomBarEvent.
 */
package com.fentedor.medidoctorcbd.bean.event;

public class InputBottomBarTextEvent extends InputBottomBarEvent{
    public String mSendContent;

    public InputBottomBarTextEvent(int action, String content, Object tag) {
        super(action, tag);
        mSendContent = content;
    }
}
