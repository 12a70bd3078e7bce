/*
 * Shows the current doctor's avatar, name, hospital and a QR code in a MaterialDialog.
 * Construction inflates the view and at once requests the doctor data; a successful reply fills
 * the views and renders the QR bitmap. Dismissing recycles that bitmap. show() then rebuilds it
 * from the cached bean, or requests the data again if none has arrived yet.
 */
package com.fentedor.medidoctorcbd.widget.dialoag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.BitmapUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorQrBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseQrDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;

import common.dialog.MaterialDialog;
import common.wheelview.imageview.CircleImageView;

/**
 * 医生二维码分享控件
 */
public class DoctorQrCodeDialog implements DialogInterface.OnDismissListener {

    private Context mContext;
    private MaterialDialog dialog;
    private View view;              // 对话框视图
    private CircleImageView imageIcon;
    private TextView textName;      // 姓名
    private TextView textHospatil;  // 医院
    private ImageView imageEncode;  // 二维码

    /**
     * Set only while a QR image is displayed; onDismiss recycles and clears it, and show() treats
     * null as the signal to rebuild.
     */
    private Bitmap bitmap;
    /**
     * Cached from the reply so reopening the dialog can regenerate the QR code without another
     * request.
     */
    private DoctorQrBean doctorQrBean;

    public DoctorQrCodeDialog(Context context) {
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        dialog = new MaterialDialog(mContext);
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_doctor_qr_code, null);
        imageIcon = (CircleImageView) view.findViewById(R.id.image_icon);
        textName = (TextView) view.findViewById(R.id.text_name);
        textHospatil = (TextView) view.findViewById(R.id.text_hospatil);
        imageEncode = (ImageView) view.findViewById(R.id.image_encode);
        dialog.setContentView(view);
        dialog.setOnDismissListener(this);
        // The request starts before show() is called, so the data may already be in place when the
        // dialog opens.
        getDoctorInfo();
    }

    /**
     * 获取医生信息
     */
    private void getDoctorInfo() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_QR, params, new ParseCallBack<ParseQrDoctorBean>() {
            @Override
            public void onSuccess(ParseQrDoctorBean parseQrDoctorBean, ResponseCode responseCode, int id) {
                // Only the first list entry is used; a null or empty reply, like a failed request,
                // leaves the views unchanged.
                if (parseQrDoctorBean != null && !parseQrDoctorBean.getList().isEmpty()) {
                    doctorQrBean = (DoctorQrBean) parseQrDoctorBean.getList().get(0);
                    updateShowText();
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "doctor_qrcode", 97);
    }

    /**
     * 更新
     */
    private void updateShowText() {
        if (doctorQrBean != null) {
            textName.setText(doctorQrBean.getName());
            textHospatil.setText(doctorQrBean.getHospital());
            ImageLoaderHelper.displayImage(doctorQrBean.getHeadurl(), imageIcon, R.drawable.ic_default_doc_avatar);
            // The QR image is drawn locally from the qrcode string in the reply, not downloaded.
            bitmap = BitmapUtil.createQRCode(doctorQrBean.getQrcode(), mContext.getResources());
            imageEncode.setImageBitmap(bitmap);
        }
    }

    public void show() {
        if (dialog != null) {
            // Example: after a dismiss, bitmap is null but doctorQrBean remains, so the image is
            // regenerated here; if show() runs before the first reply, both are null and a second
            // request is sent.
            if (bitmap == null) {
                if (doctorQrBean != null) {
                    bitmap = BitmapUtil.createQRCode(doctorQrBean.getQrcode(), mContext.getResources());
                    imageEncode.setImageBitmap(bitmap);
                } else {
                    getDoctorInfo();
                }
            }
            dialog.show();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recycling frees the pixel memory at once; clearing the field tells show() to build a new
        // bitmap instead of reusing a recycled one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
