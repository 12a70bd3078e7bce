/*
 * Carries two boolean flags, isRemoveAllActivity and change, with plain accessors; both are false
 * until set.
 */
package com.fentedor.medidoctorcbd.bean;

public class TagBean {
    private boolean isRemoveAllActivity;

    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isRemoveAllActivity() {
        return isRemoveAllActivity;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs this.
     */
    public void setRemoveAllActivity(boolean isRemoveAllActivity) {
        this.isRemoveAllActivity = isRemoveAllActivity;
    }
}
