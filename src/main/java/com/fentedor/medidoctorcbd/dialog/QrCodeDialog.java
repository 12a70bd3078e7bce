/*
 * Dialog showing a doctor's name, hospital, avatar and a QR code generated from the doctor's
 * qrUrl. onCreate builds the views and sends a GET request through HttpClientUtils. onSuccess
 * parses the reply into doctorData, fills in the text and avatar, and encodes the QR bitmap. The
 * bitmap is shared state: dismiss clears it from the ImageView, recycles it and nulls it. On a
 * later show, onStart then rebuilds the bitmap from the doctorData already loaded.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import common.zxing.QRCodeEncoder;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ScreenUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

/**
 * 二维码
 */
public class QrCodeDialog extends Dialog implements HttpRequestCallBack{

    private Context mContext;
    private View view;
    private LinearLayout ll_qrCode;
    private ImageView imageView;
    private CircleImageView circleImageView;
    private TextView tv_name,tv_hospatil;
    private LayoutInflater inflater;
    private int mScrentWidth,mScreentHeight;

    private LinearLayout.LayoutParams params;
    private int imageWidth;
    private Bitmap bitmap;

    /**
     * Request id returned by httpGet; onSuccess ignores responses that carry any other id.
     */
    private int getId;

    private DoctorData doctorData;

    private ImageLoader uImageLoader;

    public QrCodeDialog(Context mContext) {
        super(mContext, R.style.CustomProgressDialog);
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mScrentWidth = ScreenUtils.getScreenWidth(mContext);
        this.mScreentHeight = ScreenUtils.getScreenHeight(mContext);
        uImageLoader = new ImageLoader(mContext, R.mipmap.doc_avatar_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getDoctorQr();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first show doctorData is normally still null, so this mostly runs on later shows.
        // Example: a 1080-pixel-wide screen gives a code of 1080*81/130 = 672 pixels.
        if (bitmap == null && doctorData != null && !StringUtils.isEmpty(doctorData.qrUrl)) {
            bitmap = QRCodeEncoder.syncEncodeQRCode(doctorData.qrUrl, mScrentWidth*81 / 130, Color.BLACK);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private void init(){

        view = inflater.inflate(R.layout.dialog_qr_code,null);
        ll_qrCode = (LinearLayout) view.findViewById(R.id.layout_qrcode);
        imageView = (ImageView) view.findViewById(R.id.image_encode);
        circleImageView = (CircleImageView) view.findViewById(R.id.image_icon);

        tv_name = (TextView)view.findViewById(R.id.text_name);
        tv_hospatil = (TextView)view.findViewById(R.id.text_hospatil);

        // Example: 1080*81/135 = 648 pixels on a 1080-pixel-wide screen.
        imageWidth = mScrentWidth*81 / 135;

        params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        setContentView(view);
        // 设置对话框宽度为屏幕宽度的11/15
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: 1080*11/15 = 792 pixels wide on a 1080-pixel-wide screen.
        lp.width =  mScrentWidth*11 / 15 ;
        dialogWindow.setAttributes(lp);

    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (bitmap != null && !bitmap.isRecycled()) {
            // The ImageView is cleared before recycling, so it never tries to draw a recycled
            // bitmap.
            imageView.setImageDrawable(null);
            bitmap.recycle();
            // Nulling the bitmap is what tells onStart to rebuild the code the next time the
            // dialog is shown.
            bitmap = null;
        }
    }

    private void getDoctorQr(){

        RequestParams params = new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("http://m.clinic-app.example").append("/doctor/qr/");
        // Passing this makes onSuccess the response handler; the returned id is kept so the reply
        // can be matched.
        getId =  HttpClientUtils.getInstance().httpGet(mContext,url.toString(),params,false,this);

    }


    @Override
    public void onSuccess(boolean isSuccess, String response, int id) {

        // Failed or unrelated responses are ignored, leaving the text, avatar and code blank.
        if(isSuccess && id == getId){

            // The current doctorData, null on the first load, is passed in, and the returned
            // object replaces it.
            doctorData = JsonParser.parseDoctorInfo(doctorData, response);
            tv_name.setText(doctorData.name);
            tv_hospatil.setText(doctorData.hospatilName);

            uImageLoader.displayImage(doctorData.url, circleImageView);

            if(!StringUtils.isEmpty(doctorData.qrUrl)){
                // Same 81/130 sizing as onStart, so a rebuilt code matches the size of the first
                // one.
                int mQrWidth = mScrentWidth*81 / 130;
                bitmap = QRCodeEncoder.syncEncodeQRCode(doctorData.qrUrl, mQrWidth, Color.BLACK);
                if(bitmap != null){
                    imageView.setImageBitmap(bitmap);
                }
            }


        }

    }
}
