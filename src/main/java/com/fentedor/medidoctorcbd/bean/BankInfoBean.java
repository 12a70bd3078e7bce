package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A bank offered in the bank picker. Wheel pickers show it through toString (the name).
 */
public class BankInfoBean implements Serializable {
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

    @Override
    public String toString() {
        return name;
    }
}
