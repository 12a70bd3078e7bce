/*
 * Forwards manager-service screen actions to ManagerServiceModel and passes results back to the
 * view. Listing services and opening a service first check the network and show the view's network
 * error when offline. Opening the clinic and loading doctor info go straight to the model. The
 * model is created in start(), which must come before any of these calls.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.ServiceBean;
import com.fentedor.medidoctorcbd.ui.personal.contract.ManagerServiceContract;
import com.fentedor.medidoctorcbd.ui.personal.model.ManagerServiceModel;

import java.util.ArrayList;

public class ManagerServicePresenter implements ManagerServiceContract.presenter, ManagerServiceContract.onGetManagerServiceListener{

    private ManagerServiceContract.view view;
    private Context mContext;
    private ManagerServiceModel model;

    public ManagerServicePresenter(Context context, ManagerServiceContract.view view){
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new ManagerServiceModel(this);
    }

    @Override
    public void getManagerServiceList() {
        if(NetWorkUtil.isAvailable(mContext)){
            model.getManagerServiceList();
        }else {
            view.showNetError();
        }
    }

    @Override
    public void openService(boolean openService,String title) {
        if(NetWorkUtil.isAvailable(mContext)){
            // The argument order is swapped: the presenter takes (openService, title), while the
            // model takes (title, openService).
            model.openService(title,openService);
        }else {
            view.showNetError();
        }
    }

    @Override
    public void getOpenClinic(boolean flag) {
        model.openClinic(flag);
    }

    @Override
    public void getDoctorsInfo() {
        model.getDoctorsData();
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void onGetManagerServiceList(ArrayList<ServiceBean> serviceBeenList) {
        view.showManagerServiceList(serviceBeenList);
    }

    @Override
    public void onGetOpenService() {
        view.showOpenService();
    }

    @Override
    public void onGetOpenClinicSuccess() {
        view.showOpenClinicSuccess();
    }

    @Override
    public void onGetOpenClinicFailure() {
        view.showOpenClinicFailure();
    }

    @Override
    public void onGeDoctorsIsService(boolean isService) {
        // The flag reaches the view unchanged; the presenter does no interpretation.
        view.showDoctorsIsService(isService);
    }
}
