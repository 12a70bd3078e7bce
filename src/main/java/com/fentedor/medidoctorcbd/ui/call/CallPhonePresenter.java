/*
 * Passes call requests from the view to a CallPhoneModel and turns the model's success callback
 * into showCallResult on the view. The model exists only after start, so calling callPhone before
 * start throws.
 */
package com.fentedor.medidoctorcbd.ui.call;

import android.content.Context;

public class CallPhonePresenter implements CallPhoneContract.presenter, CallPhoneContract.onGetCallResultListener {
    private Context mContext;
    private CallPhoneContract.view view;
    private CallPhoneModel model;

    public CallPhonePresenter(Context context, CallPhoneContract.view view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new CallPhoneModel(this);
    }

    @Override
    public void getCallResult() {
        view.showCallResult();
    }

    @Override
    public void callPhone(String docNumber, String mCallName, String abstractId) {
        model.callPhone(docNumber, mCallName, abstractId);
    }
}
