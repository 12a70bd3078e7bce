/*
 * Contract for department lookups and saving; each method takes the DepartmentView to report to
 * and a Context, plus ids or a JSON array string.
 */
package com.fentedor.medidoctorcbd.mvp.model;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.view.DepartmentView;

/**
 * Description: 科室搜索
 */
public interface DepartmentModel {
    public void getPartmentDepartment(DepartmentView departmentView, Context context, String id);

    /**
     * Takes the hospital id first, then the department id.
     */
    public void getSubmentDepartment(DepartmentView departmentView, Context context, String hosptail_id, String departmentID);

    public void saveDeparttment(DepartmentView departmentView, Context context, String jsonArray);
}
