package com.fentedor.medidoctorcbd.ui.login.presenter;

/**
 * Department actions: the parent departments of a hospital, the children of one parent, and saving
 * the chosen department.
 */
public interface DepartmentPresent {

    /**
     * 获取父科室数据
     * @param hospitalId
     */
    void getPartmentDepartmentList(String hospitalId);

    /**
     * 获取子科室数据
     * @param hospitalId
     * @param parentId
     */
    void getSubmentDepartmentList(String hospitalId, String parentId);

    /**
     * 保存科室
     * @param departmentId
     */
    void saveDepartment(String departmentId);
}
