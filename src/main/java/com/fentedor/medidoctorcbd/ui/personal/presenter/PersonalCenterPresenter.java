/*
 * Connects a personal-center view to PersonalCenterModel. Request methods check network
 * availability and then delegate to the model. The model reports back through the onGet...
 * callbacks, which push results into the view. start() must run before any request, because it
 * creates the model. The doctor received in onGetDoctorInfo is kept so that clickUpdateStatus can
 * toggle the doctor's service state.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.BaseInfoBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalCenterContract;
import com.fentedor.medidoctorcbd.ui.personal.model.PersonalCenterModel;

public class PersonalCenterPresenter implements PersonalCenterContract.presenter, PersonalCenterContract.onGetPersonalCenterListener {

    private Context mContext;
    private PersonalCenterContract.view view;
    private PersonalCenterModel model;

    /**
     * Last doctor delivered by the model. It is null until onGetDoctorInfo runs, and while it is
     * null clickUpdateStatus does nothing.
     */
    private DoctorBean doctorBean;

    public PersonalCenterPresenter(Context context, PersonalCenterContract.view view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new PersonalCenterModel(this);
    }

    @Override
    public void getDoctorInfo() {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getDoctorInfo();
        } else {
            view.showNetError();
        }
    }

    @Override
    public void getBaseInfo() {
        // Unlike getDoctorInfo, this method and getNewMessage do nothing when the network is
        // unavailable, and no error is shown.
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getBaseInfo();
        }
    }

    @Override
    public void getNewMessage() {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getUnreadCount();
        }
    }

    @Override
    public void clickUpdateStatus() {
        if (NetWorkUtil.isAvailable(mContext)) {
            if (doctorBean != null) {
                // Requests the opposite of the cached state: a doctor in service is sent false,
                // any other is sent true. The cached bean itself is not changed here.
                if (doctorBean.isInService()) {
                    modifyWorkStatus(false);
                } else {
                    modifyWorkStatus(true);
                }
            }
        } else {
            view.showNetError();
        }
    }

    @Override
    public void modifyWorkStatus(boolean status) {
        this.model.modifyWork(status);
    }

    @Override
    public void onGetDoctorInfo(DoctorBean doctorBean, boolean canOnline) {
        this.doctorBean = doctorBean;
        view.showDoctorInfo(doctorBean);
        // canOnline decides whether the view offers the work-status button.
        view.showWorkButton(canOnline);
    }

    @Override
    public void onGetBaseInfo(BaseInfoBean baseInfoBean) {
        if (baseInfoBean != null) {
            view.showBaseInfo(baseInfoBean);
        }
    }

    @Override
    public void onGetNewMessage(boolean isNew) {
        view.showNewMessage(isNew);
    }

    @Override
    public void onGetDoctorWork() {
        view.showDoctorWorkStatus();
    }
}
