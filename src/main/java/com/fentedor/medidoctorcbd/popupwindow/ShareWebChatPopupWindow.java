/*
 * Shows a bottom share dialog with two WeChat targets and a cancel button, backed by the app's own
 * utils.ShareUtil rather than the common one. The constructor registers the public shareCallback
 * with ShareUtil. That callback relays each share result to whatever callback the caller later
 * sets through setShareCallback, and results are dropped while none is set. Every button tap
 * closes the dialog.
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
import android.widget.TextView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ShareUtil;

import common.share.ShareBean;

/**
 * 微信Popupwindow
 */
public class ShareWebChatPopupWindow implements View.OnClickListener{

    private View mMenuView;
    private LayoutInflater inflater;
    private TextView tvWechatFriends,tvCircleFriends;
    private Button btnCancel;
    private Dialog dialog;
    private Context mContext;
    private ShareUtil mShareUtil;
    /**
     * Forwarder that reads mShareCallback when each result arrives, not when it is registered. A
     * callback set after construction still gets results, and a null mShareCallback means the
     * result is ignored.
     */
    public ShareUtil.ShareCallback shareCallback = new ShareUtil.ShareCallback() {
        @Override
        public void onShareSuccess(int shareTarget) {
            if (mShareCallback != null) {
                mShareCallback.onShareSuccess(shareTarget);
            }
        }

        @Override
        public void onShareCancel() {

            if (mShareCallback != null) {
                mShareCallback.onShareCancel();
            }
        }

        @Override
        public void onShareError() {
            if (mShareCallback != null) {
                mShareCallback.onShareError();
            }

        }
        @Override
        public void onNotInstalled() {
            if (mShareCallback != null) {
                mShareCallback.onNotInstalled();
            }
        }
    };
    private ShareUtil.ShareCallback mShareCallback;


    public ShareWebChatPopupWindow(Context context,ShareBean shareBean) {
        this.mContext = context;
        mShareUtil = new ShareUtil(context,shareBean);
        mShareUtil.setShowToast(true);
        // The forwarder is registered here because a caller cannot supply its own callback before
        // the constructor returns.
        mShareUtil.setShareCallback(shareCallback);
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_share_wechat_view, null);
        //设置宽度
        mMenuView.setMinimumWidth(AppUtil.getDeviceWidth(mContext));

        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.setContentView(mMenuView);
        dialog.setCancelable(true);
        // Unlike the general share dialog, a touch outside does not close this one. The back key
        // still does, because the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWinDow= dialog.getWindow();
        dialogWinDow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWinDow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        initView();
    }

    private void initView() {
        tvWechatFriends = (TextView) mMenuView.findViewById(R.id.tv_wechat_friends);
        tvCircleFriends = (TextView) mMenuView.findViewById(R.id.tv_circle_friends);
        btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        tvWechatFriends.setOnClickListener(this);
        tvCircleFriends.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch passes a fixed int to ShareUtil, and its meaning is defined there.
            case R.id.tv_wechat_friends:
                mShareUtil.shareWeChat(4);
                break;
            case R.id.tv_circle_friends:
                mShareUtil.shareCircleFriends(6);
                break;

        }
        // btn_cancel has no case in the switch, so a cancel tap only reaches this dismiss. Both
        // share taps also end here.
        dismiss();
    }

    /**
     * May be called before or after show, since the forwarder looks this field up on every result.
     */
    public void setShareCallback(ShareUtil.ShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
    }
    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
