/*
 * Runs the start-referral screen. It validates the patient name and phone entered in the view and
 * submits them through the model when the network is available. It then handles two replies from
 * the model: one carries the new referral's ids, and the other carries referral info that may
 * prompt a doctor recommendation. start must run first, because it creates the model.
 */
package com.fentedor.medidoctorcbd.ui.referral.presenter;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.parse.ParseRefrerralInfoBean;
import com.fentedor.medidoctorcbd.ui.referral.contract.InitiateReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.model.InitiateReferralModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

/**
 * 发起转诊的Presenter
 */

public class InitiateReferralPresenter implements InitiateReferralContract.presenter,
        InitiateReferralContract.onGetInitiateReferralListener {

    private Context mContext;
    private InitiateReferralContract.view view;
    private InitiateReferralModel model;
    /**
     * Holds the recommendation dialog so that its button listeners can dismiss it.
     */
    private MaterialDialog dialog;

    public InitiateReferralPresenter(Context context, InitiateReferralContract.view view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new InitiateReferralModel(this);

    }


    /**
     * 点击提交按钮
     */
    @Override
    public void clickSubmit() {
        // The name is checked before the phone, so with both blank only the name toast appears.
        // The view getters are read again for the submission itself.
        if (StringUtil.isBlank(view.getUserName())) {
            ToastUtil.showMessage("请输入患者姓名");
            return;
        }

        if (StringUtil.isBlank(view.getUserPhone())) {
            ToastUtil.showMessage("请输入联系电话");
            return;
        }

        if (NetWorkUtil.isAvailable(mContext)) {
            // The third argument is always an empty string from this screen.
            model.submitReferral(view.getUserName(), view.getUserPhone(), "");
        } else {
            view.showNetError();
        }
    }





    /**
     * 获取转诊的基本信息
     */
    @Override
    public void getRefrerralInfo() {
        model.getRefrerralInfo();
    }

    @Override
    public void onGetSuccess(String refrerralAbstractId, String hospitalId,
                             String patientId, String patientPhone) {
        // Loading is hidden before the created referral's ids and the patient phone are passed to
        // the view.
        view.hideLoading();
        view.showSuccess(refrerralAbstractId, hospitalId, patientId, patientPhone);
    }




    @Override
    public void onGetshowRefrerralInfo(final ParseRefrerralInfoBean bean) {
        // Only a signType of 1 shows the prompt; any other value does nothing. The dialog cannot
        // be closed by the back key or by an outside touch, so the user must choose yes or no.
        if (bean.getSignType() == 1) {
            dialog = new MaterialDialog(mContext);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("提示");
            dialog.setMessage("暂无合作医生是否需要为你推荐");
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Yes opens the router link only when the bean carries a non-blank one;
                    // otherwise the dialog just closes.
                    if (!StringUtil.isBlank(bean.getRouter())) {
                        Routers.open(mContext, bean.getRouter());
                    }
                }
            });
            dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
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
