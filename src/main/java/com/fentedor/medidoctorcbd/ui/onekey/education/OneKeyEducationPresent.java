/*
 * Relays between the activity and OneKeyEducationModel: activity calls go to the model, and model
 * replies go back to the view. start() creates the model, so it must run before getUrl or
 * saveEduData. A successful save ends in view.cleanData.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEduBean;

public class OneKeyEducationPresent implements OneKeyEducationContract.present, OneKeyEducationContract.getOneKeyEduListern {
    private Context context;
    private OneKeyEducationContract.view view;
    private OneKeyEducationModel model;

    public OneKeyEducationPresent(Context context, OneKeyEducationContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        // Passes itself as the model's listener, so replies arrive in the callbacks below.
        model = new OneKeyEducationModel(this);
    }


    @Override
    public void getUrl() {
        model.getOneKeyEduUrl();
    }

    @Override
    public void saveEduData(OneKeyEduBean bean) {
        model.saveOneKeyEduContent(bean);
    }

    @Override
    public void onGetUrlSuccess(EduRecordUrlBean bean) {
        // Hands the URLs to the activity, which stores them for navigation.
        view.showRecordData(bean);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSaveOneKeyEduDataSuccess() {
        view.cleanData();
    }


}
