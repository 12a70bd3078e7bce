/*
 * Department picker callbacks: the parent-level department list, the sub-department list, and a
 * no-argument notice after saving.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.DepartmentBean;

import java.util.List;

public interface DepartmentView {

    void getPartmentDepartment(List<DepartmentBean> partmentList);
    void getSubmentDepartment(List<DepartmentBean> list);
    void saveDepartment();

}
