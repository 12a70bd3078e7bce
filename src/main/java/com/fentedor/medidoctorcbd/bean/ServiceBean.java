/*
 * Plain Serializable record of one service, filled and read through its setters and getters, with
 * no checks and no derived values.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A service the doctor can offer: name, icon, default price and text, earnings text (HTML), whether
 * it is switched on, and its detail link.
 */
public class ServiceBean implements Serializable {
    /**
     * Fixed serialization version. Keep it unchanged unless instances serialized earlier should be
     * rejected.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;
    /**
     * The default price is kept as text, not a number, so it is shown or sent exactly as received
     * and must be parsed before any arithmetic.
     */
    private String defaultPrice;
    private String defaultDesc;
    private String earnings;
    /**
     * Primitive boolean, so a service whose flag was never set counts as switched off.
     */
    private boolean enabled;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getDefaultDesc() {
        return defaultDesc;
    }

    public void setDefaultDesc(String defaultDesc) {
        this.defaultDesc = defaultDesc;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
