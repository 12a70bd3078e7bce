/*
 * Holds a package price as unparsed text, so formatting and any numeric checks are left to the
 * caller.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Price of a service package.
 */
public class ServePackPriceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
