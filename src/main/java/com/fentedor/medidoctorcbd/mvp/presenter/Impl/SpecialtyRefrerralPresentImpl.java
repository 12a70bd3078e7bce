/*
 * Presenter for the specialty referral screen that holds no logic of its own. The constructor
 * builds a SpecialtyRefrerralModelImpl from the context and view, and each of the three methods
 * hands its arguments unchanged to that model, so results reach the view through the model rather
 * than through this class.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SpecialtyRefrerralModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyRefrerralModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyRefrerralPresent;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyRefrerralView;

import java.util.HashMap;

public class SpecialtyRefrerralPresentImpl implements SpecialtyRefrerralPresent{

    /**
     * Created once in the constructor and never replaced, so every call goes to the same model
     * object.
     */
    private SpecialtyRefrerralModel refrerralModel;

    public SpecialtyRefrerralPresentImpl(Context context, SpecialtyRefrerralView view) {
        refrerralModel = new SpecialtyRefrerralModelImpl(context,view);
    }

    @Override
    public void getRefrerralDeyails(String referralId, int type) {
        refrerralModel.getRefrerralDeyails(referralId,type);
    }

    @Override
    public void handleRefrerralOrder(HashMap<String, Object> params) {
        refrerralModel.handleRefrerralOrder(params);
    }

    @Override
    public void turnBackHopspatil(HashMap<String, Object> params) {
        refrerralModel.turnBackHopspatil(params);
    }
}
