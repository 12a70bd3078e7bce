package com.fentedor.medidoctorcbd.mvp.presenter;

/**
 * Department presenter; specialty departments are looked up by parent id inside the same hospital.
 */
public interface DepartmentPresent {

    /**
     * 获取行政科室
     * @param hospitalId
     */
    void getPartmentDepartmentList(String hospitalId);

    /**
     * 获取专业科室
     * @param hospitalId
     * @param parentId
     */
    void getSubmentDepartmentList( String hospitalId,  String parentId);

    /**
     * 保存科室
     * @param departmentId
     */
    void saveDepartment( String departmentId);

}
