/*
 * Loads one doctor's details through a model built with no arguments. The context and view kept
 * here are handed to it on each request, and nothing comes back to this class.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.DoctorDetailsModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.DoctorDetailsModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorDetailsPresent;
import com.fentedor.medidoctorcbd.mvp.view.DoctorDetailsView;

public class DoctorDetailsPresentImpl implements DoctorDetailsPresent {

    private Context mContext;
    private DoctorDetailsView detailsView;
    private DoctorDetailsModel detailsModel;

    public DoctorDetailsPresentImpl(Context context, DoctorDetailsView view) {
        mContext = context;
        detailsView = view;
        detailsModel = new DoctorDetailsModelImpl();
    }

    @Override
    public void getDoctorDetails(String doctorId) {
        // Argument order is context, view, then id.
        detailsModel.getDoctorDetails(mContext, detailsView, doctorId);
    }
}
