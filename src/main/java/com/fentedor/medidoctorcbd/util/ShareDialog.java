/*
 * Lets the user share a ShareModel through a chosen target. The constructor replaces a null model
 * with an empty one, so every method can read it, and wraps it in one ShareUtils. show maps the
 * picked row to one of that helper's share calls, and shareToWeChat and shareToQQ call the helper
 * directly. shareToSms builds its own text-message intent instead.
 */
package com.fentedor.medidoctorcbd.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.fentedor.medidoctorcbd.utils.ShareUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * Sharing an invitation or the app: a choice of WeChat friends, WeChat moments, QQ and Sina Weibo
 * (sent through utils.ShareUtils), or a text message with the share text and link.
 */
public class ShareDialog {

    /**
     * The order of these labels must match the cases in show: row 0 is friends, 1 moments, 2 QQ, 3
     * Weibo.
     */
    private static final String[] TARGETS = {"微信好友", "朋友圈", "QQ好友", "新浪微博"};

    private final Context context;
    private final ShareModel model;
    private final ShareUtils shareUtils;

    public ShareDialog(Context context, ShareModel model) {
        this.context = context;
        this.model = model == null ? new ShareModel() : model;
        this.shareUtils = new ShareUtils(context, this.model);
    }

    /**
     * Offers the share targets.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                shareUtils.friendShare();
                                break;
                            case 1:
                                shareUtils.circleShare();
                                break;
                            case 2:
                                shareUtils.qqShare();
                                break;
                            // Index 3, the last row, is the Weibo share; any index past the list
                            // would also end up here.
                            default:
                                shareUtils.sinaShare();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void shareToWeChat() {
        shareUtils.friendShare();
    }

    public void shareToQQ() {
        shareUtils.qqShare();
    }

    /**
     * Opens the messaging app with the share text and link filled in.
     */
    public void shareToSms() {
        // A missing share text becomes "", and the link is added after a space only when there is
        // one. The trim below then drops that leading space, so an empty text with link u gives
        // just "u".
        String text = model.getFriend_text() == null ? "" : model.getFriend_text();
        if (model.getUrl() != null && !model.getUrl().isEmpty()) {
            text = text + " " + model.getUrl();
        }
        // An "smsto:" address with no number leaves the choice of recipient to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text.trim());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage("没有可发送短信的应用");
        }
    }
}
