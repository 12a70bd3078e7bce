/*
 * Drives a withdrawal flow in three requests: fetch the bank card on file, ask for the figures for
 * an entered amount, then submit the withdrawal. Each request is an HTTP GET through HttpUtil;
 * loading is shown in onBefore and hidden in onAfter. Results go to the ReflectListener given at
 * construction. Failures only show a toast. The class enforces no order between the three calls,
 * so the caller decides the sequence.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseAccountBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseWithdrawalAmountBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.ReflectContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectModel {

    private ReflectContract.ReflectListener mListener;

    public ReflectModel(ReflectContract.ReflectListener listener) {
        mListener = listener;
    }

    /**
     * 获取银行卡信息
     */
    public void getCardInfo() {

        RequestParams requestParams = new RequestParams();

        HttpUtil.getInstance().httGet(Urls.GET_BANK_INFO, requestParams, new ParseCallBack<ParseAccountBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseAccountBean parseAccountBean, ResponseCode responseCode, int id) {
                // Guards against a null bean, a null card list and an empty list. Only the first
                // card is delivered, and in any guarded case the listener gets nothing.
                if (parseAccountBean != null && parseAccountBean.getCardInfo() != null && parseAccountBean.getCardInfo().size() > 0) {
                    mListener.onGetCardInfo(parseAccountBean.getCardInfo().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "reflect_activity", 129);
    }

    /**
     * 获取提现第一步的数据
     * @param amount
     */
    public void firstReflect(String amount) {

        RequestParams requestParams = new RequestParams();
        // The amount is sent unchanged under "input"; nothing here parses or checks it, so a value
        // such as "100.50" goes out exactly as typed.
        requestParams.put("input", amount);

        HttpUtil.getInstance().httGet(Urls.REFLECT_FIRST_STEP, requestParams, new ParseCallBack<ParseWithdrawalAmountBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseWithdrawalAmountBean parseWithdrawalAmountBean, ResponseCode responseCode, int id) {
                // Same three-step guard as the card request; only the first cash application
                // record reaches the listener.
                if (parseWithdrawalAmountBean != null && parseWithdrawalAmountBean.getCashApplication() != null && parseWithdrawalAmountBean.getCashApplication().size() > 0) {
                    mListener.onGetWithdrawal(parseWithdrawalAmountBean.getCashApplication().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "reflect_activity", 130);
    }

    /**
     * 点击确认后提现的最终结果
     * @param amount
     */
    public void withDrawal(String amount){
        RequestParams requestParams = new RequestParams();
        requestParams.put("input", amount);

        // Unlike the other two requests, the body arrives as a raw String and is parsed by hand
        // below.
        HttpUtil.getInstance().httGet(Urls.WIDHDRAW, requestParams, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String result, ResponseCode responseCode, int id) {
                // msg starts empty so that the listener is always called on success. For example,
                // a body of {"errorMsg":"done"} yields "done", while a body of "abc" throws
                // JSONException, which is caught, and the listener still receives "".
                String msg = "";
                if (!StringUtil.isBlank(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            // optString returns an empty string when the key is absent, so a JSON
                            // body without errorMsg also yields "".
                            msg = jsonObject.optString("errorMsg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mListener.onGetWithdrawalSuccess(msg);
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "reflect_activity", 130);
    }
}
