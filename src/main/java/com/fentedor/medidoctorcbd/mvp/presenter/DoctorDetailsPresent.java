/*
 * Declares one request: load a single doctor's details by id.
 */
package com.fentedor.medidoctorcbd.mvp.presenter;

public interface DoctorDetailsPresent {

    /**
     * 获取医生详情
     *
     * @param doctorId
     */
    void getDoctorDetails(String doctorId);

}
