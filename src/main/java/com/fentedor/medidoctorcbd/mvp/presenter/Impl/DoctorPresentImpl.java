/*
 * Serves doctor-team and doctor-list requests through a model built with no arguments, passing the
 * stored view and context with every call. The view field's name mentions a team, but it backs
 * both requests.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.DoctorModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.DoctorModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorPresent;
import com.fentedor.medidoctorcbd.mvp.view.DoctorView;

public class DoctorPresentImpl implements DoctorPresent {

    private Context mContext;
    private DoctorView doctorTeamView;
    private DoctorModel doctorTeamModel;

    public DoctorPresentImpl(Context context, DoctorView teamView) {
        mContext = context;
        doctorTeamView = teamView;
        doctorTeamModel = new DoctorModelImpl();
    }

    @Override
    public void getDoctorTeam() {
        doctorTeamModel.getDoctorTeamList(doctorTeamView, mContext);
    }

    @Override
    public void getDoctorList(int page, boolean isLoad, int type) {
        // Page number, load flag and type reach the model unchanged; this presenter does no paging
        // or validation of its own.
        doctorTeamModel.getDoctorList(doctorTeamView, mContext, page, isLoad, type);
    }
}
