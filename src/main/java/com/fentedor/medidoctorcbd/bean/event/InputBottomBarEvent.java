package com.fentedor.medidoctorcbd.bean.event;

/**
 * Event raised by the chat input bar. eventAction says what was done (0 album, 1 camera,
 * 3 text, 4 voice) and tag is the bar's view tag at the time.
 */
public class InputBottomBarEvent {
    public int eventAction;
    public Object tag;

    public InputBottomBarEvent(int action, Object tag) {
        this.eventAction = action;
        this.tag = tag;
    }
}
