package com.fentedor.medidoctorcbd.mvp.presenter;

/**
 * Doctor presenter; the team call takes no arguments, the list is paged.
 */
public interface DoctorPresent {

    /**
     * 获取医生团队
     */
    void getDoctorTeam();

    /**
     * 获取医生列表
     *
     * @param page
     * @param isLoad
     * @param type
     */
    void getDoctorList(int page,boolean isLoad,int type);

}
