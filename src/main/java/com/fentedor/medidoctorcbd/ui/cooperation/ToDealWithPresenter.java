/*
 * Connects the incoming-request screen to its model. start() creates the model and must be called
 * first. Each of the three actions checks network availability. With a network it calls the model,
 * using the view's ids. Without one it calls the view's showNetError and skips the request. Model
 * callbacks are passed straight back to the view.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.DoctorBean;

public class ToDealWithPresenter implements ToDealWithContract.presenter,ToDealWithContract.onGetToDealWithListener {

    private Context mContext;
    private ToDealWithContract.view view;
    private ToDealWithModel model;

    public ToDealWithPresenter(Context context, ToDealWithContract.view view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new ToDealWithModel(this);
    }

    @Override
    public void getApplyDetatils() {
        // Checked again on every call, so a connection that drops after the screen opens is still
        // caught before the next request.
        boolean isHaveNet = NetWorkUtil.isAvailable(mContext);
        if (isHaveNet) {
            model.getApplyDetails(view.getApplyId(),view.getDoctorId());
        } else {
            view.showNetError();
        }
    }

    @Override
    public void onApplyDeatils(DoctorBean doctorBean) {
        view.showApplyDetails(doctorBean);
    }

    @Override
    public void onClickAccept() {
        boolean isHaveNet = NetWorkUtil.isAvailable(mContext);
        if (isHaveNet) {
            // Accept and refuse both identify the request by the doctor id alone.
            model.acceptSign(view.getDoctorId());
        } else {
            view.showNetError();
        }
    }

    @Override
    public void onClickRefuse() {
        boolean isHaveNet = NetWorkUtil.isAvailable(mContext);
        if (isHaveNet) {
            model.refuseSign(view.getDoctorId());
        } else {
            view.showNetError();
        }
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void showLoading() {
        // The message is always empty; the view shows its generic loading view.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
