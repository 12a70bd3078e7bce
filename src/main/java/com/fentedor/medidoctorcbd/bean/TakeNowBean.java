package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Answer to a withdrawal request: type 0, 1 (no bank card yet) or 2 and the message to show.
 */
public class TakeNowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String errorMsg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
