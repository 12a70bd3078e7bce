/*
 * Holds the four strings of an invite share as Serializable fields with upper-case names and
 * matching getTITLE-style accessors.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Share content for inviting patients (keys as sent by the server).
 */
public class InvitationShareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Default Java serialization matches fields by name, so renaming these to lower case would
     * drop their values from older serialized copies.
     */
    private String TITLE;
    private String CONTEXT;
    private String ICON;
    private String URL;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCONTEXT() {
        return CONTEXT;
    }

    public void setCONTEXT(String CONTEXT) {
        this.CONTEXT = CONTEXT;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
