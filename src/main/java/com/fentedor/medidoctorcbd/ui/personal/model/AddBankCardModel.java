/*
 * Loads the bank list and the existing card for the add-bank-card screen, and saves a card. Each
 * method sends one asynchronous request and reports a successful result to the listener given at
 * construction. The three methods share nothing but that listener, so they can be called in any
 * order, and each builds fresh RequestParams. Failures and errors become toasts of the response
 * message and do not reach the listener.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.CardInfoBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseBackBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseCardInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.AddBankCardContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class AddBankCardModel {
    /**
     * This is the only channel for results out of this model, since every success callback below
     * calls it. It must be set before any request returns.
     */
    public AddBankCardContract.onBankCardListener mListener;

    public AddBankCardModel(AddBankCardContract.onBankCardListener listener) {
        mListener = listener;
    }

    public void getBankList() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANK_LIST, params, new ParseCallBack<ParseBackBean>() {
            @Override
            public void onSuccess(ParseBackBean backBean, ResponseCode responseCode, int id) {
                // Forwards only when the parsed bean exists and its bank list is non-empty. An
                // empty list produces neither a listener call nor a toast.
                if (backBean != null && backBean.getBankInfo().size() != 0) {
                    mListener.onBankList(backBean.getBankInfo());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onError(ResponseCode responseCode, Exception e, int id) {
                // The base handler runs first, then the same toast as onFailure, so a transport
                // error and a server-side failure look alike to the user.
                super.onError(responseCode, e, id);
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "add_bank_card_activity", 15);

    }

    public void getBankCardInfor() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANK_INFO, params, new ParseCallBack<ParseCardInfoBean>() {
            @Override
            public void onSuccess(ParseCardInfoBean infoBean, ResponseCode responseCode, int id) {
                if (infoBean != null && infoBean.getCardInfo().size() != 0) {
                    // Only the first card entry is passed on, cast to CardInfoBean, and any later
                    // entries are ignored.
                    mListener.onGetBankCardInfor((CardInfoBean) infoBean.getCardInfo().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onError(ResponseCode responseCode, Exception e, int id) {
                super.onError(responseCode, e, id);
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "add_bank_card_activity", 14);

    }

    public void saveBankCard(CardInfoBean bean) {
        RequestParams params = new RequestParams();
        String url;
        // An empty id selects the add endpoint and sends no id, while a non-empty id selects the
        // edit endpoint and sends it. For example, id "12" posts id=12 to EDIT_BANK_CARD, and an
        // empty id posts to ADD_BANK_CARD with no id.
        if (StringUtil.isEmpty(bean.getId())) {
            url = Urls.ADD_BANK_CARD;
        } else {
            url = Urls.EDIT_BANK_CARD;
            params.put("id", bean.getId());
        }
        params.put("name", bean.getWriteName());
        params.put("bankName", bean.getWriteBankName());
        params.put("cardNo", bean.getWriteCardNumber());
        params.put("bankAddr", bean.getWriteBankAddr());

        HttpUtil.getInstance().httPost(url, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The response is read as JSON and its isSuccess flag decides the outcome. When
                // the flag is false the listener is not called and no message is shown.
                boolean isSuccess = JsonUtil.stringToJson(response).get("isSuccess").getAsBoolean();
                if (isSuccess) {
                    mListener.onSaveSuccess();
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onError(ResponseCode responseCode, Exception e, int id) {
                super.onError(responseCode, e, id);
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "add_bank_card_activity", 16);
    }
}
