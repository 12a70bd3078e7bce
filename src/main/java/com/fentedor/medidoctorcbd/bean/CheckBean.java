package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * One checkable line of a check-list dialog.
 */
public class CheckBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
