/*
 * Fetches the WeChat and Alipay QR-code links for an order and checks whether that order has been
 * paid, reporting through the QRCodePayContract listener. Both GET requests are keyed by
 * abstractId and use the tag "qrcode_activity" with request code 133. Both failure handlers are
 * empty, so a failed call produces no toast and no listener callback.
 */
package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.QrCodeLinkBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.QRCodePayContract;

public class QRCodePayModel {

    private QRCodePayContract.onQRCodePayListener mPayListener;

    public QRCodePayModel(QRCodePayContract.onQRCodePayListener payListener) {
        this.mPayListener = payListener;
    }

    /**
     * 获取订单支付二维码
     *
     * @param abstractId 订单id
     */
    public void getOrderQrCode(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httGet(Urls.GET_PAY_QRCODE, params, new ParseCallBack<QrCodeLinkBean>() {
            @Override
            public void onBefore(int requestCode) {
                super.onBefore(requestCode);
                mPayListener.showLoading();
            }

            @Override
            public void onSuccess(QrCodeLinkBean codeLinkBean, ResponseCode responseCode, int requestCode) {
                // The typed callback delivers a parsed QrCodeLinkBean. When it is null,
                // onGetQrCodeLink is skipped and neither link is passed on.
                if (codeLinkBean != null) {
                    mPayListener.onGetQrCodeLink(codeLinkBean.getWxQrLink(), codeLinkBean.getAlipayQrLink());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestCode) {

            }

            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
                mPayListener.hideLoading();
            }
        }, "qrcode_activity", 133);
    }

    /**
     * 订单支付状态轮询
     *
     * @param abstractId 订单id
     */
    public void payIsSuccess(String abstractId) {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // Unlike getOrderQrCode, this request toggles no loading indicator.
        HttpUtil.getInstance().httGet(Urls.IS_PAY_SUCCESS, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int requestCode) {
                // Both isPaySuccess and nextStepRoute are read from getResponseJson() before the
                // test, so both must be present. onPaySuccess fires only when isPaySuccess is
                // true; a false value produces no callback.
                boolean isStatus = responseCode.getResponseJson().get("isPaySuccess").getAsBoolean();
                String jumpUrl = responseCode.getResponseJson().get("nextStepRoute").getAsString();
                if (isStatus) {
                    mPayListener.onPaySuccess(jumpUrl);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int requestCode) {

            }
        }, "qrcode_activity", 133);
    }
}
