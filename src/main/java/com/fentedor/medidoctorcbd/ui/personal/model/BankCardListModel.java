/*
 * Fetches the card list for the bank-card list screen with one GET request and passes the parsed
 * result to the listener, wrapping the request in the listener's showLoading and hideLoading
 * calls.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.BankCardListContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class BankCardListModel {

    private Context mContext;
    private String tag;
    private BankCardListContract.Listener mListener;

    public BankCardListModel(Context context,BankCardListContract.Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        // The request tag is the simple class name of the supplied context, so a context of class
        // MyActivity gives the tag "MyActivity".
        tag = mContext.getClass().getSimpleName();
    }

    public void getBankList() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANK_INFO, params, new ParseCallBack<ParseAccountBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseAccountBean parseAccountBean, ResponseCode responseCode, int id) {
                // Forwards the parsed bean with no null or emptiness check, so the listener
                // decides what an empty result means.
                mListener.onGerBankCardList(parseAccountBean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                // hideLoading is placed in onAfter so the indicator shown in onBefore is cleared
                // once the request has finished.
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, tag);
    }
}
