/*
 * Holds an int type code and four boolean flags for an order's status, each read and written only
 * through its accessor pair. It is Serializable, so it can be written out inside a serialized
 * OrderBean, which holds one in its orderStatus field.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

public class OrderStatusBean implements Serializable {

    /**
     * Defaults to 0; no constants or range checks for this code are defined here.
     */
    private int type;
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
