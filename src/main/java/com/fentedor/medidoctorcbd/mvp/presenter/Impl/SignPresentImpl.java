/*
 * Loads a signing template and submits a signing application through a model given the context and
 * view once, at construction.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SignModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SignModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SignPresent;
import com.fentedor.medidoctorcbd.mvp.view.SignView;

import java.util.HashMap;

public class SignPresentImpl implements SignPresent {

    private Context mContext;
    private SignModel signModel;
    private SignView mSignView;

    public SignPresentImpl(Context context, SignView signView) {
        mContext = context;
        mSignView = signView;
        signModel = new SignModelImpl(mContext, mSignView);
    }

    @Override
    public void getSignTemplate() {
        signModel.getSignTemplate();
    }

    @Override
    public void applySign(HashMap<String,Object> hashMap) {
        // The map passes through unchanged and nothing is returned, so the outcome can only reach
        // the view through the model.
        signModel.applySign(hashMap);
    }
}
