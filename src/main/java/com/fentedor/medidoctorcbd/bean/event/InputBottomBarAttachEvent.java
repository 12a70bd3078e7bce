/*
 * Bottom-bar event adding an attachment string and a seconds count to the action and tag passed up
 * to InputBottomBarEvent.
 */
package com.fentedor.medidoctorcbd.bean.event;

public class InputBottomBarAttachEvent extends InputBottomBarEvent {
    public String attach;
    public int secs;

    public InputBottomBarAttachEvent(int action, String attach, int secs, Object tag) {
        super(action, tag);
        this.attach = attach;
        this.secs = secs;
    }

}
