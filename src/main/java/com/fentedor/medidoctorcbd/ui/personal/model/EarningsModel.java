/*
 * Backs the earnings screen by reading the account balance, paging through the balance detail list
 * and submitting a withdrawal request. Each is a GET whose parsed result goes to the listener.
 * Responses arrive as raw strings and are parsed by hand with JsonUtil rather than through a typed
 * callback. Only the balance request toggles the loading indicator, and failures of all three
 * requests are toasted.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.PurseBean;
import com.fentedor.medidoctorcbd.bean.PurseListBean;
import com.fentedor.medidoctorcbd.bean.TakeNowBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.EarningsContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class EarningsModel {
    private EarningsContract.onGetEarningsListener mListenter;

    public EarningsModel(EarningsContract.onGetEarningsListener listener) {
        mListenter = listener;
    }

    /**
     * 获取账户余额
     */
    public void getBalanceData() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BANLANCE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListenter.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // An empty body is skipped without notifying the listener. Otherwise the pocket
                // object is taken from the data part, turned back into a JSON string and parsed
                // into PurseBean.
                if (!StringUtil.isEmpty(response)) {
                    String jsonStr = JsonUtil.jsonData(response).getAsJsonObject("pocket").toString();
                    PurseBean purseBean = (PurseBean) JsonUtil.parseObject(jsonStr, PurseBean.class);
                    mListenter.onSuccessBalance(purseBean);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListenter.hideLoading();
            }
        }, "earnings_activity", 11);
    }

    /**
     * 获取明细列表
     *
     * @param page
     */
    public void getEarningsList(int page) {
        RequestParams params = new RequestParams();
        // page is sent as given, and the caller tracks which page comes next from the hasnextpage
        // flag that the success callback returns to it.
        params.put("page", page);
        HttpUtil.getInstance().httGet(Urls.GET_BANLANCE_DETAILS_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                String jsonStr = JsonUtil.jsonData(response).toString();
                // The list is parsed from the data part of the response, while hasnextpage is read
                // from the top-level object of the same response.
                boolean hasnextpage = JsonUtil.stringToJson(response).get("hasnextpage").getAsBoolean();
                PurseListBean parseObject = (PurseListBean) JsonUtil.parseObject(jsonStr, PurseListBean.class);
                mListenter.onSuccessEarningsList(parseObject, hasnextpage);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "earnings_activity", 12);
    }

    /**
     * 立即提现
     */
    public void applyTakeNow() {
        RequestParams params = new RequestParams();
        // Sends no parameters, and the whole response body, not a data part, is parsed into
        // TakeNowBean.
        HttpUtil.getInstance().httGet(Urls.APPLY_APPLICATION, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                TakeNowBean nowBean = (TakeNowBean) JsonUtil.parseObject(response, TakeNowBean.class);
                mListenter.onSuccessTakeNow(nowBean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "earnings_activity", 13);
    }
}
