/*
 * Handles a signing application: fetching its details and refusing or accepting it, each with a
 * caller-built parameter map. The model holds the context and view from construction, so these
 * methods only forward and return nothing.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SignApplyModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SignApplyModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SignApplyPresent;
import com.fentedor.medidoctorcbd.mvp.view.SignApplyView;

import java.util.HashMap;

public class SignApplyPresentImpl implements SignApplyPresent {

    private Context mContext;
    private SignApplyModel applyModel;
    private SignApplyView applyView;

    public SignApplyPresentImpl(Context context, SignApplyView view) {
        applyView = view;
        mContext = context;
        applyModel = new SignApplyModelImpl(mContext, applyView);
    }

    @Override
    public void getSignApplyDetails(HashMap<String,Object> hashMap) {
        applyModel.getSignApplyDetails(hashMap);
    }

    @Override
    public void refushSign(HashMap<String,Object> hashMap) {
        // Refuse and accept are independent calls; nothing here stops both being made for one
        // application.
        applyModel.refushSign(hashMap);
    }

    @Override
    public void acceptSign(HashMap<String,Object> hashMap) {
        applyModel.acceptSign(hashMap);
    }
}
