/*
 * Connects the scan screen to ScanQrCodeModel. handleScanResult URL-encodes non-empty text and
 * sends it to the model, and the model calls back here to toggle loading and to deliver the parsed
 * router string. That string is forwarded to the web page through HybridActionQrCode before the
 * view is told to finish.
 */
package com.fentedor.medidoctorcbd.ui.qrcode;

import android.content.Context;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionQrCode;

import java.net.URLEncoder;

public class ScanQrCodePresenter implements ScanQrCodeContract.presenter, ScanQrCodeContract.callback {
    private Context mContext;
    private ScanQrCodeContract.view mView;
    private ScanQrCodeModel mModel;

    public ScanQrCodePresenter(Context context,ScanQrCodeContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // The model is created here rather than in the constructor, so start() must be called
        // before handleScanResult.
        mModel = new ScanQrCodeModel(mContext.getClass().getSimpleName(), this);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void handleScanResult(String scanResult) {
        if (!StringUtil.isEmpty(scanResult)) {
            mModel.getScanResult(URLEncoder.encode(scanResult));
        }else {
            mModel.getScanResult(scanResult);
        }
    }

    @Override
    public void onGetScanResult(String msg) {
        MaxLog.d("TAG","回调处理结果："+msg);
        HybridActionQrCode.callBackJsData(msg);
        mView.showHandleScanComlete();
    }
}
