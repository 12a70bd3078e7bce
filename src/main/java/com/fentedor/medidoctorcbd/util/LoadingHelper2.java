/*
 * Asks the server whether a newer app version exists and, if so, offers it in a dialog.
 * checkUpdate keeps the context and the id of the GET it starts through HttpManager. onResponse
 * acts only on a successful answer carrying that id: it passes the raw text to the listener,
 * parses it into an UpdateInfo, then either calls offer or shows the up-to-date toast. offer
 * builds its dialog from the context stored by checkUpdate, so checkUpdate must run first.
 */
package com.fentedor.medidoctorcbd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentedor.medidoctorcbd.bean.UpdateInfo;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.listener.ChatUrlListener;
import com.fentedor.medidoctorcbd.update.UpdateTasks;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * Version check of the older main screens (GET /device/supportservice/). The answer goes to the
 * ChatUrlListener; a newer version (forceUpdate 1, or 2 for a forced one) is offered for download
 * through update.UpdateTasks, and with the tip on an up-to-date app says so.
 */
public class LoadingHelper2 implements RequestCallback {

    private static final String CHECK_URL = "http://m.service-host.example/device/supportservice/";

    private final ChatUrlListener listener;
    private boolean showTip = true;
    private Context context;
    /**
     * Id of the latest check; answers to an earlier or other request carry another id and are
     * dropped.
     */
    private int requestId;

    public LoadingHelper2(ChatUrlListener listener) {
        this.listener = listener;
    }

    /**
     * Whether to say "up to date" when there is nothing newer.
     */
    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void checkUpdate(Context context) {
        this.context = context;
        requestId = HttpManager.getInstance().get(context, CHECK_URL, new RequestParams(), showTip, this);
    }

    @Override
    public void onResponse(boolean success, String response, int id) {
        // A failed request ends here without a toast, and the listener is not called.
        if (!success || id != requestId) {
            return;
        }
        if (listener != null) {
            listener.onUpdateInfo(response);
        }
        final UpdateInfo info = JsonParser.parseUpdateInfo(response, new UpdateInfo());
        // Any other value, such as 0, counts as up to date.
        if (info.getForceUpdate() == 1 || info.getForceUpdate() == 2) {
            offer(info);
        } else if (showTip) {
            ToastUtil.showMessage("你已是最新版本了");
        }
    }

    private void offer(final UpdateInfo info) {
        // No dialog is shown over an activity that is already closing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A forced update gives a dialog that back or an outside tap can't cancel and that has no
        // later button, so updating is the only choice.
        final boolean forced = info.getForceUpdate() == 2;
        String message = "最新版本:" + info.getVersion() + "\n新版本大小:" + info.getPackageSize()
                + "\n更新内容\n" + info.getUpdateContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The forced flag is handed on to the download task.
                        new UpdateTasks(context, info.getDownLoadUrl(), forced).execute();
                    }
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
