/*
 * Drives one referral application: loading its details by id, then accepting or confirming it with
 * parameter maps. The model gets the context and view at construction, and each method here is a
 * one-line forward with no result, so outcomes reach the view only through the model.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.RefrerralApplyDetailsModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.RefrerralApplyDetailsModel;
import com.fentedor.medidoctorcbd.mvp.presenter.RefrerralApplyDetailsPresent;
import com.fentedor.medidoctorcbd.mvp.view.RefrerralApllyView;

import java.util.HashMap;

public class RefrerralApplyDetailsPresentImpl implements RefrerralApplyDetailsPresent {

    private Context mContext;
    private RefrerralApplyDetailsModel applyDetailsModel;
    private RefrerralApllyView refrerralApllyView;

    public RefrerralApplyDetailsPresentImpl(Context context, RefrerralApllyView view) {
        mContext = context;
        refrerralApllyView = view;
        applyDetailsModel = new RefrerralApplyDetailsModelImpl(mContext, refrerralApllyView);
    }

    @Override
    public void getRefrerralApplyDeyails(String id) {
        applyDetailsModel.getRefrerralApplyDeyails(id);
    }

    @Override
    public void acceptRefrerralApply(HashMap<String, Object> hashMap) {
        // Accept and confirm are separate model calls; this class does not enforce which comes
        // first.
        applyDetailsModel.acceptRefrerralApply(hashMap);
    }

    @Override
    public void confirmReffrerralApply(HashMap<String, Object> hashMap) {
        applyDetailsModel.confirmReffrerralApply(hashMap);
    }
}
