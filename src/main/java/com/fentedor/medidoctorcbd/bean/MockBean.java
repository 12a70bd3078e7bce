package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A sample text of an order template.
 */
public class MockBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
