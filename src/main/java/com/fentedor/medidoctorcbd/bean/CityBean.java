/*
 * Holds the id and the display name of one area or street of the doctor filter as a Serializable
 * record with plain getters and setters.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * An area or street of the doctor filter.
 */
public class CityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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
}
