/*
 * Contract for loading one doctor's details by id and reporting them to a DoctorDetailsView.
 */
package com.fentedor.medidoctorcbd.mvp.model;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.view.DoctorDetailsView;

/**
 * Description:医生详情
 */
public interface DoctorDetailsModel {
    public void getDoctorDetails(Context context, DoctorDetailsView doctorDetailsView, String doctorId);
}
