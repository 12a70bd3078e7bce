/*
 * Connects the address-book screen to its model. The constructor registers this presenter with the
 * view. start creates the model and reads the logged-in doctor id from stored preferences. Both
 * list requests go through the model, and its results return through onShowContactList. start must
 * run before either list request, because both use the model it creates.
 */
package com.fentedor.medidoctorcbd.ui.referral.presenter;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.ui.referral.contract.AddressBookContract;
import com.fentedor.medidoctorcbd.ui.referral.model.AddressBookModel;

import java.util.List;

/**
 * 通信录的逻辑层
 */
public class AddressBookPresenter implements AddressBookContract.presenter,
        AddressBookContract.onGetConatctListener {
    private AddressBookContract.view view;
    private Context mContext;
    private AddressBookModel model;
    private String doctorId;

    public AddressBookPresenter(Context context, AddressBookContract.view contractView) {
        mContext = context;
        this.view = contractView;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new AddressBookModel(this);
        // An empty string is used when no ID is stored, and that empty id is then what
        // getDoctorPatientList sends.
        doctorId = (String) SharedPrefUtils.readTempData(mContext, "ID", "");
    }

    @Override
    public void getDoctorPatientList() {
        model.getDoctorPatientList(doctorId);
    }

    @Override
    public void getMobileContactList() {
        view.showLoading("");
        model.getMobileContactList(mContext);
    }

    @Override
    public void onShowContactList(List<ContactBean> beanslList) {
        view.hideLoading();
        view.showContactList(beanslList);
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
