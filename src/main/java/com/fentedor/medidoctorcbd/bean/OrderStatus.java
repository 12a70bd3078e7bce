/*
 * Serializable order state made of an int type code and four boolean flags. All start at 0 or
 * false.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable{
    private int type;
    /**
     * dianhua and tuwen are independent flags, and nothing here stops both from being true at
     * once.
     */
    private boolean dianhua;
    private boolean tuwen;
    private boolean isOnclick;
    private boolean isEdit;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDianhua() {
        return dianhua;
    }

    public void setDianhua(boolean dianhua) {
        this.dianhua = dianhua;
    }

    public boolean isTuwen() {
        return tuwen;
    }

    public void setTuwen(boolean tuwen) {
        this.tuwen = tuwen;
    }

    public boolean isOnclick() {
        return isOnclick;
    }

    /**
     * The setter keeps the is prefix, while the getter is isOnclick; the same pattern applies to
     * isEdit.
     */
    public void setIsOnclick(boolean isOnclick) {
        this.isOnclick = isOnclick;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
