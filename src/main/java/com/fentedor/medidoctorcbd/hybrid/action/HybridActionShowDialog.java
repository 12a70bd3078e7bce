/*
 * Shows a native dialog described by the page: a cancel flag, an optional title, an HTML message
 * and optional left and right buttons, each with its own JS callback. Params are parsed on the
 * calling thread, and building and showing the dialog is posted through the delivery executor. A
 * button click dismisses the dialog and calls that button's callback with empty data; closing it
 * by back or by an outside tap calls nothing.
 */
package com.fentedor.medidoctorcbd.hybrid.action;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.hybridsdk.core.HybridAction;
import com.hybridsdk.core.HybridJsCallBack;
import com.hybridsdk.utils.lIog.Logger;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamDialog;
import com.tencent.smtt.sdk.WebView;

import common.dialog.MaterialDialog;

/**
 * 显示弹框
 */

public class HybridActionShowDialog extends HybridAction {

    /**
     * The click handlers read the params captured when their dialog was built. A later onAction
     * does not change which callback an already open dialog fires.
     */
    private HybridParamDialog mHybridParamDialog;

    @Override
    public void onAction(final WebView webView, String params, String jsCallBackMethod) {
        if (!StringUtil.isEmpty(params)) {
            Logger.json(params);
            mHybridParamDialog = mGson.fromJson(params, HybridParamDialog.class);
            if (mHybridParamDialog != null) {
                // Diagnostic log only: it reports whether onAction is running on the main looper.
                MaxLog.e("TAG","线程状态"+(Looper.myLooper()==Looper.getMainLooper()));
                // Because showing is deferred, showDialog reads the field when the task runs, so a
                // newer onAction in between changes what is shown.
                OkHttpManager.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(webView.getContext(), webView);
                    }
                });
            }
        } else {
            MaxLog.e("params isEmpty");
        }
    }

    private void showDialog(Context context, final WebView webView) {
        final MaterialDialog dialog = new MaterialDialog(context);
        final HybridParamDialog paramDialog = mHybridParamDialog;
        // One flag controls both back-button and outside-tap dismissal.
        dialog.setCancelable(mHybridParamDialog.isCancel());//是否可以取消点击返回
        dialog.setCanceledOnTouchOutside(mHybridParamDialog.isCancel());//是否可取消点击背景区域

        if (!StringUtil.isEmpty(mHybridParamDialog.getTitle())) {
            dialog.setTitle(mHybridParamDialog.getTitle());
        }

        if (!StringUtil.isEmpty(mHybridParamDialog.getMessage())) {
            // The message is read as HTML, so markup such as <b> renders as formatting.
            dialog.setMessage(Html.fromHtml(mHybridParamDialog.getMessage()));
        }

        // Right maps to the positive button and left to the negative; a missing button object
        // leaves that button off.
        if (mHybridParamDialog.getRight() != null) {
            dialog.setPositiveButton(mHybridParamDialog.getRight().getButtonText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    HybridJsCallBack.newInstance(webView, "", paramDialog.getRight().getCallback());
                }
            });
        }
        if (mHybridParamDialog.getLeft() != null) {
            dialog.setNegativeButton(mHybridParamDialog.getLeft().getButtonText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    HybridJsCallBack.newInstance(webView, "", paramDialog.getLeft().getCallback());
                }
            });
        }

        dialog.show();
    }
}
