package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A field of expertise of a doctor (id and name), as shown in specialty tag lists.
 */
public class SpecialtyEntity implements Serializable {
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
