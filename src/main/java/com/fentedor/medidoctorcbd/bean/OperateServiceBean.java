/*
 * Holds one action's display data and availability as plain mutable Serializable fields. No method
 * reads one field to decide another, so pairing status with message and jumpLink is left to
 * callers.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A follow-up action of an order (e.g. TWZX chat, JKPGB form): icon, name, whether it can be used
 * now (status) or the message why not, and its link.
 */
public class OperateServiceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String identifier;
    private String name;
    private String icon;
    private String jumpLink;
    private String message;
    /**
     * Primitive boolean, so an action whose status was never set counts as unavailable (false).
     */
    private boolean status;
    /**
     * Also false until set; nothing in this class ties it to status or message.
     */
    private boolean showHint;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }
}
