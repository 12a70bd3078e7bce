/*
 * Pairs the tools block title with its ClinicToolBean list; both stay null until set, and getList
 * hands back the stored list itself, not a copy.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.ClinicToolBean;
import java.util.ArrayList;

/**
 * The tools block of the home page: title and tools.
 */
public class ParseSpHomeToolsBean {
    private String title;
    private ArrayList<ClinicToolBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ClinicToolBean> getList() {
        return list;
    }

    public void setList(ArrayList<ClinicToolBean> list) {
        this.list = list;
    }
}
