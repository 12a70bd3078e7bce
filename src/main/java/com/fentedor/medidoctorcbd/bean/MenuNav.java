package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * An item of the side menu: icon, name, type (which screen) and whether its red dot shows.
 */
public class MenuNav implements Serializable {
    private static final long serialVersionUID = 1L;

    private int icon;
    private String name;
    private int type;
    private boolean isShow;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
