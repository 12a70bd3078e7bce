/*
 * Carries a single changed-or-not flag, false until setChange is called.
 */
package com.fentedor.medidoctorcbd.bean;

public class ChangedEvent {
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
