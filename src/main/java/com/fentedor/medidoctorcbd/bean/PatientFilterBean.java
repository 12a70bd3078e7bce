package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of tags in the patient filter: its name, its tags, how they are picked (input: single
 * or multiple choice), an optional icon with the route it opens, and whether the group shows all
 * its tags (expanded) or only the first six.
 */
public class PatientFilterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeName;
    private List<PatientTagBean> tagList;
    private String input;
    private String icon;
    private String router;
    private boolean expanded;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<PatientTagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<PatientTagBean> tagList) {
        this.tagList = tagList;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
