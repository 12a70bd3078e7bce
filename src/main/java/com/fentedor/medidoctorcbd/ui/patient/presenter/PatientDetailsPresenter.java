/*
 * Connects the patient-detail view to PatientDetailsModel. The presenter serves as all three of
 * the model's listeners, so request results come back here and successes are sent on to the view.
 * start() must run before any request method, because it creates the model and the request methods
 * use it without a check. The fail callbacks have empty bodies; the model has already toasted the
 * error by then.
 */
package com.fentedor.medidoctorcbd.ui.patient.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.PatientDetailBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.patient.contract.PatientDetailsContract;
import com.fentedor.medidoctorcbd.ui.patient.model.PatientDetailsModel;

public class PatientDetailsPresenter implements PatientDetailsContract.presenter,
        PatientDetailsContract.onInitPartientListener, PatientDetailsContract.onSendAnInvitationListener,PatientDetailsContract.onRelieveSignListener{
    private Context context;
    private DataManager manager;
    private PatientDetailsContract.view view;
    private PatientDetailsModel model;

    public PatientDetailsPresenter(Context context, PatientDetailsContract.view view, DataManager manager) {
        this.context = context;
        this.view = view;
        this.manager = manager;
    }

    @Override
    public void start() {
        // The same presenter instance is passed as the detail, invite and break-sign listener.
        model = new PatientDetailsModel(this, this , this);
    }

    @Override
    public void initPatientData(String patId ,String relationType) {
        model.initPatientData(patId ,relationType);
    }

    @Override
    public void sendAnInvitation(String patId) {
        model.sendAnInvitation(patId);
    }

    @Override
    public void relieveSign(String patId) {
        model.relieveSign(patId);
    }

    @Override
    public void initParSuccess(PatientDetailBean patDetail ,String addTagUrl) {
        // Both values go to the view unchanged; a null detail inside a non-null wrapper is not
        // filtered here.
        view.showPatient(patDetail ,addTagUrl);
    }

    @Override
    public void initParFail() {

    }

    @Override
    public void relieveSignSuccess() {
        // Called only after a successful break-sign request, so the view updates only once the
        // server has accepted it.
        view.relieveSign();
    }

    @Override
    public void relieveSignFail() {

    }

    @Override
    public void SendAnInvitationSuccess() {
        // Called for every returned sign status, so the view refreshes even when the toast said
        // the patient was already signed.
        view.sendAnInvitation();
    }

    @Override
    public void SendAnInvitationInfoFail() {

    }
}
