package com.fentedor.medidoctorcbd.mvp.presenter;

/**
 * Specialty home presenter; only the referral to-do list takes a page number.
 */
public interface SpecialtyHomePresent {

    /**
     * 获取医生信息
     */
    public void getDoctorInfo();

    /**
     * 获取转诊待办列表
     * @param page
     */
    public void getRefrerralToDoList(int page);



    /**
     * 修改当前服务状态
     * @param status
     */
    void updateInServiceResult(boolean status);
}
