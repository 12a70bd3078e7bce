/*
 * Relays bank card list requests from the view to BankCardListModel and passes the parsed result
 * and loading state back. The model is created in start(), and until then getBankCardList silently
 * does nothing.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.ui.personal.contract.BankCardListContract;
import com.fentedor.medidoctorcbd.ui.personal.model.BankCardListModel;

public class BankCardListPresenter implements BankCardListContract.presenter, BankCardListContract.Listener{

    private BankCardListModel mModel;
    private BankCardListContract.view mView;
    private Context mContext;

    public BankCardListPresenter(Context context, BankCardListContract.view view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new BankCardListModel(mContext, this);
    }

    @Override
    public void getBankCardList() {
        if(mModel != null){
            mModel.getBankList();
        }
    }

    /**
     * 展示银行卡列表
     * @param parseAccountBean
     */
    @Override
    public void onGerBankCardList(ParseAccountBean parseAccountBean) {
        // The whole parsed bean is passed on without checks, so the view must handle a null or
        // empty result.
        mView.showBankCardList(parseAccountBean);
    }

    /**
     *  显示加载弹窗
     */
    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    /**
     * 关闭加载弹窗
     */
    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
