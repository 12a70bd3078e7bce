/*
 * Contract for a paged to-do list, an in-service flag update and loading the doctor's own info.
 */
package com.fentedor.medidoctorcbd.mvp.model;

/**
 * Description:获取特需列表
 */
public interface SpecialtyModel {

    void getRefrerralToDoList(int page);

    void updateInServiceResult(boolean flag);

    public void getDoctorInfo();
}
