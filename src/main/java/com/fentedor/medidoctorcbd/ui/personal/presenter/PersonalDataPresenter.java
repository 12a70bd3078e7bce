/*
 * Drives a screen for editing personal data. It loads the profile through PersonalDataModel,
 * offers a popup list of title types, opens a description editor, saves edits and warns about
 * unsaved changes on back. start() must come first, because it builds the model and the popup and
 * registers this presenter as the popup's selection callback. Requests go out through model calls
 * and come back through onGet... callbacks that update the view. The loaded OldDoctorBean is kept
 * as the baseline that goBack compares against.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.popupwindow.PopupCommonWindow;
import com.fentedor.medidoctorcbd.ui.personal.DescribeActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalDataContract;
import com.fentedor.medidoctorcbd.ui.personal.model.PersonalDataModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class PersonalDataPresenter implements PersonalDataContract.presenter, PersonalDataContract.onGetPersonalDataListener,
        PopupCommonWindow.GetSelectCommonCallBack{

    private Context mContext;
    private PersonalDataContract.view view;
    private PersonalDataModel model;

    /**
     * Baseline profile from the last onGetPersonalData call; null before the first load.
     */
    private OldDoctorBean doctorBean;
    /**
     * Cache of title types. Once filled, later selections reuse it instead of asking the model
     * again.
     */
    private ArrayList<String> titleTypeList = new ArrayList<>();

    /**
     * Text view captured by the latest selectTitleType call, so that getSelectContent knows where
     * to write the chosen title.
     */
    private TextView tvTitleType;

    private PopupCommonWindow commonWindow;

    public PersonalDataPresenter(Context context, PersonalDataContract.view view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new PersonalDataModel(this);
        initPopup();
    }

    private void initPopup() {
        commonWindow = new PopupCommonWindow(mContext);
        commonWindow.setSelectCommonCallBack(this);
    }

    @Override
    public void getPersonalData() {
        if (NetWorkUtil.isAvailable(mContext)) {
            model.getPersonalData();
        } else {
            view.showNetError();
        }
    }

    @Override
    public void clickSave() {
        if (NetWorkUtil.isAvailable(mContext)) {
            // All six values are read from the view at save time. Success comes back through
            // onGetSaveSuccess.
            model.saveDataInfo(view.getGender(), view.getTitleType(),view.getDescribe(),view.getArticlePublished(),view.getAward(),view.getProfessional());
        } else {
            view.showNetError();
        }
    }

    @Override
    public void selectTitleType(TextView mTvTitleType) {
        this.tvTitleType = mTvTitleType;
        // The first tap finds the list empty and asks the model, and onGetTitleType shows the
        // popup later. A second tap finds the cached list and shows it at once.
        if (titleTypeList.isEmpty()) {
            model.getTitleType();
        } else {
            commonWindow.initData(titleTypeList);
            commonWindow.show();
        }
    }

    @Override
    public void clickDescribe() {
        Bundle bundle = new Bundle();
        if(doctorBean != null){
            bundle.putString("description", doctorBean.getDescription());
        }
        bundle.putInt("type", 1);
        // Opens DescribeActivity for a result with request code 2, passing type 1 and, once a
        // profile is loaded, the current description.
        ActivityUtils.startActivityReSult(mContext, DescribeActivity.class, bundle, 2);
    }

    @Override
    public void goBack() {
        // Compares gender, then title type, then description, and the first difference opens the
        // tip dialog. If no profile is loaded, or all three match, showSaveSuccess is called
        // directly.
        if(doctorBean != null){
            if (!view.getGender().equals(doctorBean.getGender())) {
                showTipDialog();
            } else if (!view.getTitleType().equals(doctorBean.getTitleType())) {
                showTipDialog();
            } else if (!view.getDescribe().equals(doctorBean.getDescription())) {
                showTipDialog();
            } else {
               view.showSaveSuccess();
            }
        }else{
            view.showSaveSuccess();
        }
    }

    @Override
    public void onGetPersonalData(OldDoctorBean oldDoctorBean) {
        this.doctorBean = oldDoctorBean;
        view.showPersonalData(oldDoctorBean);
    }

    @Override
    public void setDescription(String describe) {
        // Writes into the cached baseline, so goBack compares the view's description with this
        // value. A profile must already be loaded.
        doctorBean.setDescription(describe);
    }

    @Override
    public void onGetTitleType(ArrayList<String> titleList) {
        // Appends to the cache so that later taps skip the request, then shows the popup with the
        // list just received.
        titleTypeList.addAll(titleList);
        commonWindow.initData(titleList);
        commonWindow.show();
    }

    @Override
    public void onGetSaveSuccess() {
        ToastUtil.showMessage(R.string.save_success);
        view.showSaveSuccess();
    }

    @Override
    public void getSelectContent(String content) {
        tvTitleType.setText(content);
    }

    // 提示Dialog
    private void showTipDialog() {
        // The dialog cannot be cancelled, so the user must choose save or discard. Save dismisses
        // the dialog and runs clickSave, which checks the network again.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(R.string.back_tips);
        dialog.setTitle("提示");
        dialog.setPositiveButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickSave();
            }
        });
        dialog.setNegativeButton(R.string.no_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and closes the page without saving.
                dialog.dismiss();
                view.showSaveSuccess();
            }
        });
        dialog.show();
    }

    @Override
    public void showLoading() {
        // The loading indicator is shown with an empty message.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
