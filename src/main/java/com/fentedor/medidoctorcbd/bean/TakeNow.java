package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Answer to a withdrawal request (old screens): type 0, 1 or 2 and the message to show.
 */
public class TakeNow implements Serializable {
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
