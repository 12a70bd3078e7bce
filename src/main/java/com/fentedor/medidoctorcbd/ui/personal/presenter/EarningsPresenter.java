/*
 * Connects the earnings screen to EarningsModel. refresh loads the balance and the first page of
 * earnings, loadMore fetches the page it is given, and a withdraw click asks the model for a
 * withdrawal application. The type of that application decides the response. The model is created
 * in start(), so refresh, loadMore and onClickWithdraw all require start to run first.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PurseBean;
import com.fentedor.medidoctorcbd.bean.PurseListBean;
import com.fentedor.medidoctorcbd.bean.TakeNowBean;
import com.fentedor.medidoctorcbd.common.data.Constants;
import com.fentedor.medidoctorcbd.ui.personal.contract.EarningsContract;
import com.fentedor.medidoctorcbd.ui.personal.model.EarningsModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

public class EarningsPresenter implements EarningsContract.presenter, EarningsContract.onGetEarningsListener{

    private EarningsContract.view mEarningsView;
    private Context mContext;
    private EarningsModel model;

    public EarningsPresenter(Context context, EarningsContract.view view){
        this.mContext = context;
        this.mEarningsView = view;
    }

    @Override
    public void start() {
        model = new EarningsModel(this);
    }

    @Override
    public void refresh() {
        //获取账户资金详情
        model.getBalanceData();
        //获取收益列表
        model.getEarningsList(1);
    }

    @Override
    public void loadMore(int indexPage) {
        model.getEarningsList(indexPage);
    }

    /**
     * 去提现操作
     */
    @Override
    public void onClickWithdraw() {
        model.applyTakeNow();
    }

    /**
     * 成功获取到提现申请
     * @param takeNow
     */
    @Override
    public void onSuccessTakeNow(TakeNowBean takeNow) {
        if(takeNow != null){
        // Type 1 is the only case that opens a dialog; types 0, 2 and 3 show the server message as
        // a toast, and any other value does nothing.
        switch (takeNow.getType()){
            case 0:
                ToastUtil.showMessage(takeNow.getErrorMsg());
                break;
            case 1:
                addBankDialog(takeNow.getErrorMsg());
                break;
            case 2:
                ToastUtil.showMessage(takeNow.getErrorMsg());
                break;
            case 3:
                ToastUtil.showMessage(takeNow.getErrorMsg());
                break;

            }
        }
    }

    private void addBankDialog(String error){
        // Declared final so that both button listeners can dismiss this same dialog.
        final MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.setMessage(error);
        materialDialog.setPositiveButton(R.string.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // The add button stores "isAddBank" as false and opens the card form.
                SharedPrefUtils.saveTempData(mContext, "isAddBank", false);
                Routers.open(mContext, "router://" + Constants.ADD_BANK_CARD);
            }
        });

        materialDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * 显示用户资金详情
     * @param bean
     */
    @Override
    public void onSuccessBalance(PurseBean bean) {
        mEarningsView.showBalance(bean);
    }

    @Override
    public void onSuccessEarningsList(PurseListBean bean, boolean isloadMore) {
        mEarningsView.showEarningsList(bean, isloadMore);
        // Loading is also hidden here, in addition to the separate hideLoading callback.
        mEarningsView.hideLoading();
    }

    /**
     * An empty earnings result leaves the view as it is.
     */
    @Override
    public void onNullEarningsList() {

    }

    @Override
    public void showLoading() {
        mEarningsView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mEarningsView.hideLoading();
    }
}
