/*
 * Scans a QR code with the live camera or decodes one picked from the photo album, and hands the
 * resulting text to ScanQrCodePresenter. The camera preview and spotting are started in onStart
 * and stopped in onStop, so they run only while the screen is visible. Both the live-scan callback
 * and the album path end in mPresenter.handleScanResult, and the presenter later calls
 * showHandleScanComlete, which closes the screen. Optional display settings arrive as a
 * HybridParamQrcode parcel in the "data" extra and are applied to the title, the scan-box tip and
 * the name label.
 */
package com.fentedor.medidoctorcbd.ui.qrcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QrCodeModuleBean;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamQrcode;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.zxing.QRCodeDecoder;
import common.zxing.core.QRCodeView;

/**
 * 类描述：扫一扫
 */
@Router("docScanQrCode")
public class ScanQrCodeActivity extends BaseSwileBackActivity implements QRCodeView.Delegate, ScanQrCodeContract.view {

    private QRCodeView mQRCodeView;
    private TextView tvName;
    private ImageView ivLight;
    /**
     * Holds the flashlight state so each tap on ivLight toggles it; it starts false, so the first
     * tap turns the light on.
     */
    private boolean isOpen;
    private ScanQrCodeContract.presenter mPresenter;
    private HybridParamQrcode mParamQrcode;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavRightText("相册", R.id.submit, this);
    }

    @Override
    protected void initView() {
        mQRCodeView = (QRCodeView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        tvName = (TextView) findViewById(R.id.tvName);
        ivLight = (ImageView) findViewById(R.id.ivLight);
        ivLight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mParamQrcode = bundle.getParcelable("data");
            // updateHead runs only when extras exist and relies on mQRCodeView and tvName, which
            // initView has already assigned.
            updateHead();
        }
        // start() creates the model that handleScanResult uses, so it has to run before any scan
        // or album result reaches the presenter.
        mPresenter = new ScanQrCodePresenter(this,this);
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit://从相册中选择二维码
                CameraUtil.getInstance().goAlbumViewActivity(this);
                break;
            case R.id.ivLight:
                openLight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 10024 is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10024:// 从相册中选择二维码
                    if (null != data) {
                        // The picked image's URI is resolved to a file path, which
                        // syncDecodeQRCode then decodes.
                        String path = CameraUtil.getSelectPicPath(this,data.getData());
                        syncDecodeQRCode(path);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 操作闪光灯
     */
    private void openLight() {
        if (isOpen) {
            isOpen = false;
            ivLight.setImageResource(R.drawable.ic_light_normal);
            mQRCodeView.closeFlashlight();
        } else {
            isOpen = true;
            ivLight.setImageResource(R.drawable.ic_light_pressed);
            mQRCodeView.openFlashlight();
        }
    }

    //更新顶部title文字
    private void updateHead() {
        if (mParamQrcode != null) {
            if (!StringUtil.isEmpty(mParamQrcode.getQrcodeTitle())) {
                titleBar.setNavTitle(mParamQrcode.getQrcodeTitle());
            }
            if (!StringUtil.isEmpty(mParamQrcode.getTips())) {
                mQRCodeView.getScanBoxView().setQRCodeTipText(mParamQrcode.getTips());
                mQRCodeView.getScanBoxView().setIsBarcode(mQRCodeView.getScanBoxView().getIsBarcode());
            }
            // Only the first module entry is used; a null or empty list leaves tvName as it is.
            if (mParamQrcode.getModule() != null && mParamQrcode.getModule().size() > 0) {
                QrCodeModuleBean module = mParamQrcode.getModule().get(0);
                if (!StringUtil.isEmpty(module.getText())) {
                    tvName.setText(module.getText());
                }
                if (!StringUtil.isEmpty(module.getColor())) {
                    // Color.parseColor throws for a malformed string such as "#12", and the empty
                    // catch keeps the label's existing text color in that case.
                    try {
                        tvName.setTextColor(Color.parseColor(module.getColor()));
                    }catch (Exception e){
                    }
                }
            }
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the album picker resumes live scanning.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen stops, including while the album picker is in
        // front.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void syncDecodeQRCode(final String path) {
        // Decoding runs in a Runnable on OkHttpManager's delivery executor instead of directly in
        // onActivityResult; the decoded text, empty or not, goes straight to the presenter.
        OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                String result = QRCodeDecoder.syncDecodeQRCode(path);
                mPresenter.handleScanResult(result);
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Gives vibration feedback, then calls startSpot again so the view keeps spotting while
        // the presenter handles this result.
        AppUtil.Vibrate(this, 200);
        mQRCodeView.startSpot();
        mPresenter.handleScanResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showMessage("需要开启相机权限");
    }

    @Override
    public void showHandleScanComlete() {
        // The presenter calls this after the server has parsed the code and the result has been
        // passed to the web page; closing the screen ends the scan.
        finish();
    }

    @Override
    public void setPresenter(ScanQrCodeContract.presenter presenter) {
    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
