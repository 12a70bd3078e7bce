package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.content.Context;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.EduRecordBean;

import java.util.List;

public class EduRecordPresent implements EduRecordContract.present,EduRecordContract.getRecordListListern{


    private Context context;
    private EduRecordContract.view view;
    private EduRecordModel model;
    private boolean firstPage = true;

    public EduRecordPresent(Context context, EduRecordContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        // The model is created here, so start() must run before initList or getMoreList.
        model=new EduRecordModel(this);
    }

    @Override
    public void getMoreList(int index) {
        firstPage = false;
        model.getRecordlist(index);
    }

    @Override
    public void initList() {
        firstPage = true;
        model.getRecordlist(1);
    }

    @Override
    public void onGetListSuccess(List<EduRecordBean> recordBean,boolean isLoadmore) {
        // A non-empty list is shown. An empty list is also passed on when more pages remain or when
        // it is a later page. Only an empty first page with no next page shows the empty message.
        if((recordBean!=null&&recordBean.size()!=0)||isLoadmore||!firstPage) {
            view.showRecordList(recordBean, isLoadmore);
        }else{
            view.showEmpty(context.getResources().getString(R.string.no_education_record));
        }

    }

    @Override
    public void onGetListFail() {
        view.showError("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }
}
