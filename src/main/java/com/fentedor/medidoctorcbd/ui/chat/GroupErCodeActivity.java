/*
 * Shows a group's name and a QR code encoded from the "groupQr" extra. The bitmap is built once in
 * initData and recycled in onDestroy. Either value is skipped when it is missing or empty.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import common.zxing.QRCodeEncoder;

public class GroupErCodeActivity extends BaseSwileBackActivity {
    private TextView tvGroupName;
    private Bundle mBundle;
    private String qrCodeUrl;
    private String groupName;
    private ImageView ivQrCode;
    /**
     * Kept in a field so onDestroy can release the bitmap it created.
     */
    private Bitmap mGroupBitmap;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat_group_ercode;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("群二维码");
    }

    @Override
    protected void initView() {
        tvGroupName = findViewById(R.id.tvGroupName);
        ivQrCode = findViewById(R.id.ivQrCode);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        if (mBundle != null){
            groupName = mBundle.getString("groupName");
            qrCodeUrl = mBundle.getString("groupQr");
        }

        if (!StringUtil.isEmpty(groupName)){
            tvGroupName.setText(groupName);
        }

        if (!StringUtil.isEmpty(qrCodeUrl)){
            // Encodes synchronously on the calling thread, in black. The size is 260 dp converted
            // to pixels for the screen density, roughly 780 px at density 3.0.
            mGroupBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeUrl, AppUtil.dip2px(this,260), Color.BLACK);

            ivQrCode.setImageBitmap(mGroupBitmap);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no QR string was given and no bitmap was made.
        // recycle() frees the pixel memory, and nulling the field drops the reference.
        if (mGroupBitmap != null && !mGroupBitmap.isRecycled()) {
            mGroupBitmap.recycle();
            mGroupBitmap = null;
        }
    }
}
