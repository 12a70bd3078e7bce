/*
 * Pairs a string, input, with a list of PatientTagBean. It is not Parcelable, and both fields stay
 * null until their setters run, so readers must handle null.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.PatientTagBean;

import java.util.List;

public class ParsePaitentTagBean {
    private String input;
    private List<PatientTagBean> tagList;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public List<PatientTagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<PatientTagBean> tagList) {
        this.tagList = tagList;
    }
}
