/*
 * Queries and saves a patient health record by forwarding the caller's parameter map to a model.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.HealthInfoModel;
import com.fentedor.medidoctorcbd.mvp.model.Impl.HealthInfoModelImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.HealthInfoPresent;
import com.fentedor.medidoctorcbd.mvp.view.HealthInfoView;

import java.util.HashMap;

public class HealthInfoPresentImpl implements HealthInfoPresent {

    /**
     * Only the model is kept; the context and view go straight into it and are not held here.
     */
    private HealthInfoModel healthInfoModel;

    public HealthInfoPresentImpl(Context context, HealthInfoView healthInfoView) {
        healthInfoModel = new HealthInfoModelImpl(context, healthInfoView);
    }

    @Override
    public void queryHealthInfo(HashMap<String, Object> params) {
        // The map is forwarded as-is, so its keys must match what the model expects.
        healthInfoModel.queryHealthInfo(params);
    }

    @Override
    public void saveHealthInfo(HashMap<String, Object> params) {
        healthInfoModel.saveHealthInfo(params);
    }
}
