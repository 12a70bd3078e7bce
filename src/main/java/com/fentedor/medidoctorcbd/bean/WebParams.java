package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Parameters of the camera web page: title and the name and JS function of its submit button.
 */
public class WebParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String submitName;
    private String submitFunction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public String getSubmitFunction() {
        return submitFunction;
    }

    public void setSubmitFunction(String submitFunction) {
        this.submitFunction = submitFunction;
    }
}
