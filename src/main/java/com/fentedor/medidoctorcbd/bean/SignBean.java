/*
 * Serializable holder for the title and name shown with a signing request, with no logic beyond
 * its getters and setters.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Data of a signing request between doctors.
 */
public class SignBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
