/*
 * Backs a specialty home screen: the doctor's own info, a paged referral to-do list and a switch
 * for the doctor's in-service status. The model is built with the context and view, so each method
 * here is a plain forward.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SpecialtyHomeModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyHomePresent;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyHomeView;

public class SpecialtyHomePresentImpl implements SpecialtyHomePresent {

    private Context mContext;
    private SpecialtyHomeView specialtyHomeView;
    private SpecialtyModel specialtyModel;

    public SpecialtyHomePresentImpl(Context context, SpecialtyHomeView view) {
        mContext = context;
        specialtyHomeView = view;
        specialtyModel = new SpecialtyHomeModelImpl(mContext, specialtyHomeView);
    }

    @Override
    public void getDoctorInfo() {
        specialtyModel.getDoctorInfo();
    }

    @Override
    public void getRefrerralToDoList(int page) {
        specialtyModel.getRefrerralToDoList(page);
    }

    @Override
    public void updateInServiceResult(boolean status) {
        // The boolean is passed straight through; this class keeps no copy of the current status.
        specialtyModel.updateInServiceResult(status);
    }
}
