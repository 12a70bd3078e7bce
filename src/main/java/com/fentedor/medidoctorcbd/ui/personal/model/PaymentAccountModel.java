/*
 * Handles the payment account screen: it loads the bank list and the saved account, uploads an
 * image file and saves the account details. Each request shows the listener's loading indicator
 * before it starts and hides it afterwards, and each success goes to the same listener.
 * savePayAccount sends whatever card URL the account bean holds, such as one returned through
 * uploadImage. The model keeps no state between calls.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseBackBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.personal.contract.PaymentAccountContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class PaymentAccountModel {


    private PaymentAccountContract.PaymentAccounListener mListener;

    public PaymentAccountModel(PaymentAccountContract.PaymentAccounListener listener) {
        mListener = listener;
    }

    /**
     * 获取银行数据列表
     */
    public void getBankList() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANK_LIST, params, new ParseCallBack<ParseBackBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseBackBean backBean, ResponseCode responseCode, int id) {
                // Forwards only a non-null bean with a non-empty bank list, so an empty list
                // leaves the screen without a listener call.
                if (backBean != null && backBean.getBankInfo().size() != 0) {
                    mListener.onGetBankList(backBean.getBankInfo());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onError(ResponseCode responseCode, Exception e, int id) {
                // Errors run the base handler and then toast the same message that failures show.
                super.onError(responseCode, e, id);
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "paymentaccount_activity", 15);

    }

    /**
     * 获取银行信息
     */
    public void getAccountInfo() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANK_INFO, params, new ParseCallBack<ParseAccountBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseAccountBean parseAccountBean, ResponseCode responseCode, int id) {
                // The bean, its list and the list size are checked in turn, so a missing or empty
                // card list simply yields no call. Only the first entry is forwarded, cast to
                // AccountBen.
                if (parseAccountBean != null && parseAccountBean.getCardInfo() != null && parseAccountBean.getCardInfo().size() > 0) {
                    mListener.onGetAccountInfo((AccountBen) parseAccountBean.getCardInfo().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "paymentaccount_activity", 129);
    }

    /**
     * 上传图片
     *
     * @param file
     */
    public void uploadImage(File file) {
        RequestParams params = new RequestParams();
        // The file is always labelled as jpg, whatever its actual format.
        params.put("suffix", "jpg");
        params.put("type", "身份证");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_AUTH_IMAGE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // JsonUtils extracts the uploaded file's URL from the raw response string.
                String url = JsonUtils.getUploadFile(response);
                mListener.onGetImageUrl(url);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Failure shows a fixed string resource rather than the server's message.
                ToastUtil.showMessage(R.string.uploa_failure);
            }

            @Override
            public void onError(ResponseCode responseCode, Exception e, int id) {
                // On error the listener receives an empty URL before the base handler runs. On
                // failure the code only toasts and does not call the listener.
                mListener.onGetImageUrl("");
                super.onError(responseCode, e, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "paymentaccount_activity", 131);
    }

    /**
     * 保存信息
     */
    public void savePayAccount(AccountBen mAccountBent) {
        RequestParams params = new RequestParams();
        // All five fields, including id, are always sent to the add endpoint, because this method
        // has no separate edit path.
        params.put("id", mAccountBent.getId());
        params.put("name", mAccountBent.getName());
        params.put("bankName", mAccountBent.getBankName());
        params.put("cardNo", mAccountBent.getCardNo());
        params.put("cardUrl", mAccountBent.getCardUrl());
        // The untyped callback receives the parsed result as Object and ignores it, so any success
        // is reported as a completed save.
        HttpUtil.getInstance().httPost(Urls.ADD_BANK_CARD, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(Object object, ResponseCode responseCode, int id) {
                mListener.onGetSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "paymentaccount_activity", 132);
    }

}
