/*
 * Holds the other chat party's name, portrait, phone and type as a Serializable record with plain
 * getters and setters and no logic.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * The other party of an old-style chat: name, portrait, phone and user type.
 */
public class ChatUser implements Serializable {
    /**
     * A fixed version id keeps serialized copies compatible across the field changes that Java
     * serialization tolerates.
     */
    private static final long serialVersionUID = 1L;

    private String realname;
    private String portrait;
    private String phone;
    /**
     * Numeric user type; this class stores it as given and does not interpret its codes.
     */
    private int type;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
