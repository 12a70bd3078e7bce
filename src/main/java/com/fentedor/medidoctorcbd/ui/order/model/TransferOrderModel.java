/*
 * Fetches the doctors an order can be transferred to and performs the transfer, using GET requests
 * through the shared HttpUtil and reporting back through the listener given at construction. Both
 * requests follow the same callback path: onBefore shows loading, onSuccess or onFailure handles
 * the result, and onAfter hides loading again. Failures are not passed to the listener; they only
 * raise a toast with the server message. Each request carries the tag "transferorder_activity"
 * plus its own numeric id.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.TransferOrderContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class TransferOrderModel {

    /**
     * Receives loading state and results; every callback in both requests calls into it, so it
     * must be non-null before either method runs.
     */
    private TransferOrderContract.TransferOrderListener mListener;

    public TransferOrderModel(TransferOrderContract.TransferOrderListener mListener) {
        this.mListener = mListener;
    }

    /*
    * 获取可以转单的医生列表
    * */
    public void getDoctorList() {
        RequestParams requestParams = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.TRANSFER_ORDER_DOCTOR, requestParams, new ParseCallBack<String>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                if (!StringUtil.isBlank(responseCode.getResponseStr())) {
                    // The list is parsed from the raw response string held in responseCode, not
                    // from the data argument. A blank response skips the listener entirely, so the
                    // view keeps whatever list it already had.
                    List<DoctorTeamGroupBean> doctorList = JsonUtil.parseArrList(responseCode.getResponseStr(), DoctorTeamGroupBean.class);
                    mListener.onGetDoctorList(doctorList);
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
        }, "transferorder_activity", 135);

    }

    /*
    * 进行转单操作
    * */
    public void transferOrder(String abstractId,String doctorId) {
        RequestParams requestParams = new RequestParams();
        // Both ids are added to the request parameters; the success callback carries no payload
        // and only tells the listener that the transfer went through.
        requestParams.put("abstractId",abstractId);
        requestParams.put("doctorId",doctorId);
        HttpUtil.getInstance().httGet(Urls.TRANSFER_ORDER, requestParams, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }
            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                mListener.onGetTransferOrderSuccess();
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
        }, "transferorder_activity", 136);
    }
}
