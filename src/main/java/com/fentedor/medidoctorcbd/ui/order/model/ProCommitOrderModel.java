/*
 * Supports the order-confirmation screen. It loads the doctor's insurance details, prices a chosen
 * insurance, submits the appointment order and sends a "not remind" request. Every request except
 * notRemind shows loading on the ProCommitOrderContract listener in onBefore, hides it in onAfter
 * and toasts the server message on failure. Results arrive through onDoctorInsurance,
 * onGetPayAmount and onProCommitOrderSuccess. notRemind reports nothing back.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.ProConfirmOrderBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.ProCommitOrderContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProCommitOrderModel {

    private ProCommitOrderContract.onProCommitOrderListener mOnProCommitOrderListener;

    public ProCommitOrderModel(ProCommitOrderContract.onProCommitOrderListener orderListener) {
        this.mOnProCommitOrderListener = orderListener;
    }

    /**
     * 专病提交预约订单
     */
    public void proCommitOrder(String deptId, String proId, String userId, String phone
            , String payTime, String payPrice, String diseaseIds, ProConfirmOrderBean orderBean) {
        // The first four values are put only when StringUtil.isEmpty is false. The other six are
        // always put. orderBean is read three times, so it must not be null.
        RequestParams params = new RequestParams();
        //诊疗项目id
        if (!StringUtil.isEmpty(deptId))
            params.put("serveId", deptId);
        //病种ids
        if (!StringUtil.isEmpty(proId))
            params.put("servicesIds", proId);
        //就诊人id
        if (!StringUtil.isEmpty(userId))
            params.put("patientId", userId);
        //保险ids
        if (!StringUtil.isEmpty(diseaseIds))
            params.put("insurances", diseaseIds);
        //联系人电话
        params.put("phone", phone);
        //预约时间
        params.put("appointmentTime", payTime);
        //服务费
        params.put("serviceCharge", payPrice);
        //身份证号
        params.put("idCard", orderBean.getIdCard());
        //病情描述
        params.put("description", orderBean.getServiceDescribe());
        //语音文件地址
        params.put("descVoiceList", orderBean.getVoiceFile());
        // This is a POST request tagged "pro_commit_order_activity" with request code 108; the
        // other calls in this class use 115, 137 and 140.
        HttpUtil.getInstance().httPost(Urls.COMMIT_PRO_ORDER, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mOnProCommitOrderListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // These defaults reach the listener if parsing throws: url and abstractId
                        // stay null and isNeedPay stays false.
                        String url = null;
                        String abstractId = null;
                        boolean isNeedPay = false;
                        try {
                            // org.json's optString and optBoolean return defaults instead of
                            // throwing when a key is missing. For example,
                            // {"abstractId":"A1","isNeedPay":true} gives abstractId "A1" and
                            // isNeedPay true, and url takes optString's default.
                            JSONObject json = new JSONObject(responseCode.getResponseStr());
                            if (json != null) {
                                url = json.optString("nextStepRoute");
                                abstractId = json.optString("abstractId");
                                isNeedPay = json.optBoolean("isNeedPay");
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; no toast is shown and
                            // onProCommitOrderSuccess is still called.
                            e.printStackTrace();
                        }
                        mOnProCommitOrderListener.onProCommitOrderSuccess(url, abstractId, isNeedPay);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mOnProCommitOrderListener.hideLoading();
                    }
                }, "pro_commit_order_activity", 108);
    }

    /**
     * 获取医生保险明细
     *
     * @param serviceItemIds 专病全局id
     */
    public void getDoctorInsurance(String serviceItemIds) {
        RequestParams params = new RequestParams();
        //专病全局id
        if (!StringUtil.isEmpty(serviceItemIds)) {
            params.put("servicesIds", serviceItemIds);
        }
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_INSURANCE, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mOnProCommitOrderListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        // The parsed bean goes to onDoctorInsurance with no null check, unlike
                        // getPayAmount below.
                        ProCommitBean commitBean = (ProCommitBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProCommitBean.class);
                        mOnProCommitOrderListener.onDoctorInsurance(commitBean);
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mOnProCommitOrderListener.hideLoading();
                    }
                }, "pro_commit_order_activity", 115);
    }

    /**
     * 获取保险费用总价
     *
     * @param insuranceId 保险项目id
     * @param globalId    专题id
     */
    public void getPayAmount(String insuranceId, String globalId) {
        // Both keys are put even when empty, unlike the guarded servicesIds in getDoctorInsurance.
        RequestParams params = new RequestParams();
        //专病保险
        params.put("insurances", insuranceId);
        //专病全局id
        params.put("globalId", globalId);
        HttpUtil.getInstance().httGet(Urls.GET_INSURANCE_PRICE, params
                , new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int requestCode) {
                        super.onBefore(requestCode);
                        mOnProCommitOrderListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String o, ResponseCode responseCode, int requestCode) {
                        ProCommitBean commitBean = (ProCommitBean) JsonUtil.parseObject(responseCode.getResponseStr(), ProCommitBean.class);
                        // Only getPayAmount() is forwarded from the bean. A null parse result
                        // produces no onGetPayAmount call.
                        if (commitBean != null) {
                            mOnProCommitOrderListener.onGetPayAmount(commitBean.getPayAmount());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int requestCode) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        mOnProCommitOrderListener.hideLoading();
                    }
                }, "pro_commit_order_activity", 137);
    }

    /**
     * 不再提醒
     */
    public void notRemind() {
        RequestParams params = new RequestParams();
        // The callback is raw, with empty params and no loading toggle. Both handlers are empty,
        // so neither the user nor the listener sees the outcome.
        HttpUtil.getInstance().httGet(Urls.NOT_REMIND, params, new ParseCallBack() {
            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int requestCode) {

            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestCode) {

            }
        }, "pro_commit_order_activity", 140);
    }

}
