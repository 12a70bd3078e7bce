/*
 * Connects the education record view to RecordDetailModel. start builds the model with this
 * presenter as its listener, and initData passes the id on to it, so start has to run first. A
 * successful result goes straight to the view's showRecordData. onGetDataFail is empty, so
 * failures do not reach the view.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.RecordDetailsBean;

public class RecordDetailsPresent implements RecordDetailsContract.present,RecordDetailsContract.getRecordListListern {
    private RecordDetailsContract.view view;
    private Context context;
    private RecordDetailModel model;

    public RecordDetailsPresent(RecordDetailsContract.view view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
        model = new RecordDetailModel(this);
    }

    @Override
    public void onGetDataSuccess(RecordDetailsBean recordDetailsBean) {
        view.showRecordData(recordDetailsBean);
    }

    @Override
    public void onGetDataFail() {

    }

    @Override
    public void initData(String id) {
        model.getRecordData(id);
    }

}
