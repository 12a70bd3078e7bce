/*
 * Renders one payment QR code inside the QR payment screen; the "type" argument picks between the
 * WX and ZFB label and logo. The owning activity calls updateshowQrCode with a link. That call
 * sets the label and starts an AsyncTask that encodes the link into a bitmap off the UI thread and
 * shows it when done. onDestroy cancels the task and recycles the bitmap.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;

import common.zxing.QRCodeEncoder;

public class QrCodePayFragment extends BaseFragment {
    private ImageView ivQrCode;
    private TextView tvContent;
    private int type;
    /**
     * These values are what the activity writes into the "type" argument.
     */
    public static final int WX = 1;
    public static final int ZFB = 2;
    private String qrCodeUrl;
    /**
     * Held so onDestroy can recycle it.
     */
    private Bitmap mBitmap;
    private MyQrcodeTask mQrcodeTask;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_qr_code_pay;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivQrCode = view.findViewById(R.id.ivQrCode);
        tvContent = view.findViewById(R.id.tvContent);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments, type stays 0, so no label is set and the task returns a null bitmap.
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    public void updateshowQrCode(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
        switch (type) {
            case WX:
                tvContent.setText(R.string.wx_code_pay);
                break;
            case ZFB:
                tvContent.setText(R.string.zfb_code_pay);
                break;
            default:
                break;
        }
        // A new task runs on every call, because an AsyncTask instance can be executed only once.
        mQrcodeTask = new MyQrcodeTask();
        mQrcodeTask.execute();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    private class MyQrcodeTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            showLoadView();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Both branches encode at 260dp converted to pixels, in black, with the pay icon for
            // that type as the logo.
            Bitmap m = null;
            switch (type) {
                case WX:
                    m = QRCodeEncoder.syncEncodeQRCode(qrCodeUrl, AppUtil.dip2px(getActivity(), 260), Color.BLACK,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_wx_pay));
                    break;
                case ZFB:
                    m = QRCodeEncoder.syncEncodeQRCode(qrCodeUrl, AppUtil.dip2px(getActivity(), 260), Color.BLACK,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_zfb_pay));
                    break;
            }
            return m;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            hideLoadView();
            mBitmap = bitmap;
            // A null result leaves whatever image was shown before.
            if (mBitmap != null) {
                ivQrCode.setImageBitmap(mBitmap);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQrcodeTask != null) {
            // The task is cancelled before the bitmap is recycled, so a late onPostExecute is not
            // delivered for a cancelled task.
            mQrcodeTask.cancel(true);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
