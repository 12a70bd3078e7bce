/*
 * Relays the specialty-picker screen between its view and a BeGoodAtModel. The model fetches the
 * parent and child specialty lists and hands them back to the view. Saving the chosen skill shows
 * a success toast before the view is notified. start must run first, because it creates the model
 * that every request method calls.
 */
package com.fentedor.medidoctorcbd.ui.login.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.login.contract.BeGoodAtContract;
import com.fentedor.medidoctorcbd.ui.login.model.BeGoodAtModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class BeGoodAtPresenter implements BeGoodAtContract.presenter, BeGoodAtContract.onBeGoodAtListListener {
    private BeGoodAtContract.view view;
    private Context context;
    private BeGoodAtModel model;
    private DataManager manager;

    public BeGoodAtPresenter(Context context, BeGoodAtContract.view view, DataManager dataManager) {
        this.context = context;
        this.view = view;
        this.manager = dataManager;
    }

    @Override
    public void start() {
        model = new BeGoodAtModel(this);
    }

    @Override
    public void getParList() {
        model.getParList();
    }

    @Override
    public void getSubList(String parentId) {
        model.getSubList(parentId);
    }

    @Override
    public void saveDocData(String skill) {
        model.saveDocData(skill);
    }

    @Override
    public void getParListSuccess(List<SpecialtyBean> list) {
        view.showParList(list);
    }

    @Override
    public void getSubListSuccess(List<SpecialtyBean> list) {
        view.showSubList(list);
    }

    /**
     * Shows the save_success string resource as a toast, then lets the view react to the completed
     * save.
     */
    @Override
    public void saveDataSuccess() {
        ToastUtil.showMessage(R.string.save_success);
        view.saveDocSuccess();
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
