/*
 * Connects both patient tabs to PatientModel. It checks the network, drops blank numbers without
 * notice and forwards the rest to the model. It also relays the model's results to the view.
 * start() creates the model and must run before either send method.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;

import java.util.ArrayList;

public class PatientPresenter implements PatientContract.presnter,PatientContract.onGetPatientInvitationListener{
    private PatientContract.view view;
    private Context mContext;
    private PatientModel model;
    public PatientPresenter(Context context,PatientContract.view view){
        mContext = context;
        this.view = view;
    }
    @Override
    public void start() {
        model = new PatientModel(this);
    }

    @Override
    public void sendNotPatientInvitaion(String tel, ArrayList<InvitationUserBean> userBeanArrayList) {
        if(NetWorkUtil.isAvailable(mContext)){
            // A blank string ends the call with no request and no message to the view.
            if(!StringUtil.isBlank(tel)){
                model.sendNotPatientInvitaion(tel,userBeanArrayList);
            }
        }else {
            view.showNetError();
        }
    }

    @Override
    public void sendPatientInvitation(String tel) {
        if(NetWorkUtil.isAvailable(mContext)){
            if(!StringUtil.isBlank(tel)){
                model.sendPatientInvitation(tel);
            }
        }else {
            view.showNetError();
        }

    }

    @Override
    public void getNotPatientInvitaion(ArrayList<InvitationUserBean> userBeanArrayList) {
        view.onShowNotPatientInvitaion(userBeanArrayList);
    }

    @Override
    public void getPatientInvitaion(String mesage) {
        view.onShowPatientInvitaion(mesage);
    }
}
