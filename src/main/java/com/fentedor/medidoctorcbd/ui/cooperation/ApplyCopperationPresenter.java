/*
 * Connects the apply screen to its model and keeps the fetched template texts. start() creates the
 * model, so it must run before any other request method. Template clicks cycle through the stored
 * list, and model results are passed on to the view.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.content.Context;

import com.fentedor.medidoctorcbd.R;

import java.util.ArrayList;

public class ApplyCopperationPresenter implements ApplyCopperationContract.presenter, ApplyCopperationContract.onGetApplyCoopperationListener {

    private Context mContext;
    private ApplyCopperationContract.view view;

    private ApplyCopperationModel model;
    private ArrayList<String > templateList;
    /**
     * Position of the next template to show; starts at 0 and wraps after the last one.
     */
    private int index;

    public ApplyCopperationPresenter(Context context, ApplyCopperationContract.view view) {
        templateList = new ArrayList<>();
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new ApplyCopperationModel(this);
    }

    @Override
    public void submitClickAplly() {
        model.submitApply(view.getApplyContent(),view.getSignedDoctorId());
    }

    @Override
    public void switchClickTemplate() {
        if (!templateList.isEmpty())
        {
            // With 3 templates, taps show 1/3, 2/3 and 3/3. The next tap finds index 3, resets it
            // to 0 and shows 1/3 again.
            if (index >= templateList.size())
                index = 0;
            String fastText = mContext.getResources().getString(R.string.fast_apply);
            String temlate = fastText + "(" + (index+1) + "/" + templateList.size() + ")";
            view.showTemplate(templateList.get(index),temlate);
            index++;
        }
    }

    @Override
    public void getTemplateList(int id) {
       model.getTemplate(id);
    }

    @Override
    public void showTemplateList(ArrayList<String> doctorlist) {
        if (doctorlist != null)
        {
            // Appends, so loading the list a second time would keep the old entries and add
            // duplicates.
            templateList.addAll(doctorlist);
        }
    }

    @Override
    public void onApplySuccess() {
        view.showApplySuccess();
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
