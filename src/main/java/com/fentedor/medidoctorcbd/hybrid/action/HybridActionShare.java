/*
 * Shares page content natively. It builds a ShareBean from the params' title, content, icon and
 * link. When the dialog is hidden it shares straight to the one channel named by sharePipe;
 * otherwise it shows a share popup. Either way the outcome comes back through this instance's
 * ShareCallback methods, which answer the page with a status code and message: 0 for success, 1
 * for cancel or failure, 2 when the client app is not installed.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.hybridsdk.utils.lIog.Logger;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamShare;
import com.fentedor.medidoctorcbd.popupwindow.SharePopupwindow;
import com.tencent.smtt.sdk.WebView;

import common.share.ShareBean;
import common.share.ShareUtil;

/**
 * 分享
 */

public class HybridActionShare extends HybridAction implements ShareUtil.ShareCallback {
    private HybridParamShare paramShare;
    private WebView          webView;
    /**
     * Channel keys matched against sharePipe; an unknown or empty value shares nothing and so
     * sends no callback.
     */
    private final static String WXFRIENDS = "wxFriends";
    private final static String WXCIRCLE  = "wxCircle";
    private final static String WEIBO     = "weibo";
    private final static String QQ        = "qq";

    @Override
    public void onAction(WebView webView, String params, String jsCallBackMethod) {
        this.webView = webView;
        if (!StringUtil.isEmpty(params)) {
            // Kept in a field because the ShareCallback methods read its callback name later.
            paramShare = mGson.fromJson(params, HybridParamShare.class);
            share(webView, paramShare);
        } else {
            Logger.e("params isEmpty");
        }
    }

    private void share(final WebView webView, final HybridParamShare paramShare) {
        final ShareBean shareBean = new ShareBean();
        shareBean.setTitle(paramShare.getTitle());
        shareBean.setText(paramShare.getContent());
        shareBean.setImageUrl(paramShare.getIcon());
        shareBean.setUrl(paramShare.getLink());

        // The direct-share path runs on the calling thread, while the popup path below is posted
        // through the delivery executor.
        if (paramShare.isHideDialog()) {//隐藏分享弹框
            if (!StringUtil.isEmpty(paramShare.getSharePipe())) {
                final ShareUtil shareUtil = new ShareUtil(webView.getContext(), shareBean);
                //是否显示分享成功或者分享失败的提示
                if (paramShare.isHideToast()) {
                    shareUtil.setShowToast(false);
                } else {
                    shareUtil.setShowToast(true);
                }
                shareUtil.setShareCallback(this);

                switch (paramShare.getSharePipe()) {
                    case WXFRIENDS:
                        shareUtil.shareWxFriends();
                        break;
                    case WXCIRCLE:
                        shareUtil.shareWxCircle();
                        break;
                    case WEIBO:
                        // Only the Weibo path rewrites the text, appending the link and a fixed
                        // suffix to the content.
                        shareBean.setText(paramShare.getContent() + paramShare.getLink() + "@示例机构");
                        shareUtil.shareSina();
                        break;
                    case QQ:
                        shareUtil.shareQQ();
                        break;
                }
            }
        } else {
            // The popup is built and shown inside the posted task, using the captured WebView
            // context and bean.
            OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    SharePopupwindow sharePopupwindow = new SharePopupwindow(webView.getContext(), shareBean);
                    sharePopupwindow.setShareCallback(HybridActionShare.this);
                    //是否显示分享成功或者分享失败的提示
                    if (paramShare.isHideToast()) {
                        sharePopupwindow.setShowToast(false);
                    } else {
                        sharePopupwindow.setShowToast(true);
                    }
                    sharePopupwindow.show();
                }
            });
        }
    }

    @Override
    public void onSuccess() {
        // Code 0 with empty data marks success.
        HybridJsCallBack.newInstance(this.webView, "", this.paramShare.getCallBack(), 0, "分享成功");
    }

    @Override
    public void onCancel() {
        // Cancel uses code 1, the same as failure; only the message tells them apart.
        HybridJsCallBack.newInstance(this.webView, "", this.paramShare.getCallBack(), 1, "分享取消");
    }

    @Override
    public void onError() {
        HybridJsCallBack.newInstance(this.webView, "", this.paramShare.getCallBack(), 1, "分享失败");
    }

    @Override
    public void onNotInstalled() {
        // Code 2 is used only when the target client app is missing.
        HybridJsCallBack.newInstance(this.webView, "", this.paramShare.getCallBack(), 2, "未安装app客户端");
    }
}
