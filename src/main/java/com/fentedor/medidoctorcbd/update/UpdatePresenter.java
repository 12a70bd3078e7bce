/*
 * Turns a version check result into a prompt for the user. checkUpdate stores the context and asks
 * UpdateModel to fetch; the model's callbacks come back through onStart, onSuccess and onAfter,
 * which forward loading state to the view. start() must have run so that the model exists, and the
 * stored context is used later for storage and for the dialog.
 */
package com.fentedor.medidoctorcbd.update;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.UpdateInfoBean;

import common.dialog.UpdateTipDialog;

public class UpdatePresenter implements UpdateContract.presenter, UpdateContract.onCheckUpdateListener {

    private UpdateModel updateModel;

    private UpdateContract.view view;

    private Context mContext;

    public UpdatePresenter(UpdateContract.view view) {
        this.view = view;
    }

    @Override
    public void start() {
        updateModel = new UpdateModel(this);
    }

    @Override
    public void onStart() {
        view.showLoading("");
    }

    @Override
    public void onSuccess(UpdateInfoBean bean) {
        if (bean != null) {
            // A non-blank chat URL is saved before any dialog logic, so it is stored whatever the
            // update level.
            if (!StringUtil.isBlank(bean.getChatUrl())) {
                SharedPrefUtils.saveTempData(mContext, "chat_url", bean.getChatUrl());
            }
            showUpdateDialog(bean);
        }
    }

    @Override
    public void onAfter() {
        view.hideLoading();
    }

    @Override
    public void checkUpdate(Context context) {
        this.mContext = context;
        updateModel.update();
    }

    private void showUpdateDialog(final UpdateInfoBean bean) {
        // forceUpdate 0 means up to date and only toasts. 2 makes the dialog non-cancelable with
        // no skip button and marks the download as forced. Any other value, such as 1, offers a
        // skip button.
        if (bean.getForceUpdate() == 0) {
            view.showToast("已经是最新版本^_^");
        } else {

            final UpdateTipDialog dialog = new UpdateTipDialog(mContext);
            dialog.setTitle("升级到新版本");
            StringBuilder content = new StringBuilder();
            content.append("最新版本:").append(bean.getVersion()).append("\n");
            content.append("新版本大小:").append(bean.getPackageSize()).append("\n");
            content.append("更新内容").append("\n");
            content.append(bean.getUpdateContent());
            dialog.setMessage(content.toString());

            if (bean.getForceUpdate() != 2) {
                dialog.setButtonSkip(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.setCancelable(false);
            }

            dialog.setButonUpdate("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    boolean isForcedUpdate = false;
                    if (bean.getForceUpdate() == 2) {
                        isForcedUpdate = true;
                    }
                    // The dialog is dismissed first; UpdateTasks then gets the download URL and
                    // the forced flag and is executed.
                    UpdateTasks tasks = new UpdateTasks(mContext, bean.getDownLoadUrl(), isForcedUpdate);
                    tasks.execute();
                }
            });
            dialog.show();
        }
    }
}
