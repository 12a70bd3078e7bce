/*
 * Contract for a paged friend list, taking page, a load-mode flag and a referral count, and for a
 * team list, both reported through DoctorView.
 */
package com.fentedor.medidoctorcbd.mvp.model;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.view.DoctorView;

/**
 * Description:医生列表
 */
public interface DoctorModel {
    /*
     * 我的好友
     * */
    public void getDoctorList(DoctorView doctorView, Context context, int page, boolean loadModel, int multiReferralNum);

    public void getDoctorTeamList(DoctorView doctorView, Context context);
}
