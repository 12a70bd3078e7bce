/*
 * Shows a screen-wide dialog pinned to the bottom edge, with camera, album and cancel buttons for
 * choosing where a photo comes from. The constructor inflates the menu view and wires the camera
 * and album buttons to the caller's listener and the cancel button to this object. Only then does
 * init build the dialog around that view. show and dismiss do nothing while the dialog is missing.
 * Camera and album clicks never close the dialog here, so the caller's listener has to call
 * dismiss itself.
 */
package com.fentedor.medidoctorcbd.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;

public class PopupPhotoWindow implements View.OnClickListener {

    private Button btnCamera, btnAlbum, btnCancel;
    private Dialog dialog;
    private View mMenuView;
    private int mScreenWidth;

    public PopupPhotoWindow(Context context, View.OnClickListener listener) {
        mScreenWidth = AppUtil.getDeviceWidth(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_popup_photo, null);
        btnCamera = (Button) mMenuView.findViewById(R.id.btnCamera);
        btnAlbum = (Button) mMenuView.findViewById(R.id.btnAlbum);
        btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
        btnCamera.setOnClickListener(listener);
        btnAlbum.setOnClickListener(listener);
        // Cancel is the only button routed to onClick below, which is why that method checks for
        // just that id.
        btnCancel.setOnClickListener(this);
        init(context);

    }

    private void init(Context context) {

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(mMenuView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity plus a zero offset and a width equal to the device width makes the dialog
        // span the whole bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mScreenWidth;
        lp.x = 0;   //新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
