/*
 * Sits between the doctor-details view and its model. It checks network availability before each
 * request and, acting as the model's listener, filters results before handing them to the view.
 * start must run before either request method, because the model is only created there.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.ui.doctorinfo.contract.DoctorDetailsContract;
import com.fentedor.medidoctorcbd.ui.doctorinfo.model.DoctorDetailsModel;

/**
 * 描述：医生详情
 * <p>
 */

public class DoctorDetailsPresenter implements DoctorDetailsContract.presenter, DoctorDetailsContract.onGetDoctorDetailsListener {
    private Context mContext;
    private DoctorDetailsContract.view view;
    private DoctorDetailsModel model;


    public DoctorDetailsPresenter(Context context, DoctorDetailsContract.view view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        // The model gets this presenter as its listener, so its results and loading callbacks come
        // back into the methods below.
        model=new DoctorDetailsModel(this);
    }

    @Override
    public void getDoctorDetails(String id) {
        if(NetWorkUtil.isAvailable(mContext)){
            model.getDoctorDetails(id);
        }else {
            // Only the details request reports a missing network to the view; the team request
            // simply does nothing when offline.
            view.showNetError();
        }
    }

    @Override
    public void getDoctorTeamList(String id) {
        if(NetWorkUtil.isAvailable(mContext)){
            model.getDoctorTeamList(id);
        }
    }

    @Override
    public void onGetDoctorDetails(DoctorBean returnBean) {
        if(returnBean!=null) {
            view.showDoctorDetails(returnBean);
        }
    }
    /**
     * 获取医生团队列表
     * */
    @Override
    public void onGetDoctorTeamList(ParseDocTeamBean returnBean) {
        // The tab and the team list are shown together, and only for a non-null bean whose title
        // is not hidden; otherwise the view is left as it was.
        if(returnBean!=null&&!returnBean.isTitleHidden()) {
            view.showTab();
            view.showDoctorTeamList(returnBean);
        }

    }


    @Override
    public void showLoading() {
        // The listener's loading callback carries no text, so an empty message is passed to the
        // view.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
