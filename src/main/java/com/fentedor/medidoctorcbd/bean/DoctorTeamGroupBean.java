/*
 * Groups DoctorTeamBean rows under a title with an expanded flag that starts false, so a new group
 * reads as collapsed until setExpanded(true) is called.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the doctor team list: title, its doctors and whether it is expanded.
 */
public class DoctorTeamGroupBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private boolean expanded;
    private List<DoctorTeamBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns the stored list itself; null until setList is called.
     */
    public List<DoctorTeamBean> getList() {
        return list;
    }

    public void setList(List<DoctorTeamBean> list) {
        this.list = list;
    }
}
