/*
 * Carries the department list of a reply; the field starts null until setDepartmentList runs, and
 * the getter returns that same list object, not a copy.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import java.util.ArrayList;

/**
 * Reply with departments.
 */
public class ParseDepartmentBean {
    private ArrayList<DepartmentBean> departmentList;

    public ArrayList<DepartmentBean> getDepartmentList() {
        return departmentList;
    }

    public void setDepartmentList(ArrayList<DepartmentBean> departmentList) {
        this.departmentList = departmentList;
    }
}
