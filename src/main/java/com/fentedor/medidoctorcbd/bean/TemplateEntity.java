/*
 * Serializable holder for a list of template strings, for passing by Java serialization rather
 * than parcelling.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Phrase templates for referral texts.
 */
public class TemplateEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> model;

    public ArrayList<String> getModel() {
        return model;
    }

    public void setModel(ArrayList<String> model) {
        this.model = model;
    }
}
