/*
 * Presenter for the notification record list: it owns a NotificationRecordModel, turns page
 * requests from the view into model calls and sends results back to the view. start must run
 * before initList or getMoreList, because the model is created there. The loadingMore flag, set on
 * each request, decides whether an empty page means there are no records at all or only that a
 * later page came back empty.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.content.Context;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.NotificationRecordBean;

import java.util.List;

public class NotificationRecordPresent implements NotificationRecordContract.present, NotificationRecordContract.getRecordListListern {
    private NotificationRecordContract.view view;
    private Context context;
    private NotificationRecordModel model;
    /**
     * True while the latest request was for page 2 or later; read only in onGetListSuccess.
     */
    private boolean loadingMore;
    public NotificationRecordPresent(Context context, NotificationRecordContract.view v) {
        this.context=context;
        this.view=v;
    }

    @Override
    public void start() {
        model=new NotificationRecordModel(this);
    }

    @Override
    public void onGetListSuccess(List<NotificationRecordBean> list, boolean hasMore) {
        // An empty or null first page shows the empty message only when there are no more pages;
        // otherwise it still goes to showRecordList, and the list may be null there.
        if (list == null || list.size() == 0) {
            // Example: initList sets loadingMore false, page 1 returns empty with hasMore false,
            // so showEmpty runs; page 3 returning empty with hasMore false goes to showRecordList
            // instead.
            if (!hasMore && !loadingMore) {
                view.showEmpty(context.getResources().getString(R.string.no_notification_record));
                return;
            }
        }
        view.showRecordList(list, hasMore);
    }

    @Override
    public void onGetListFail() {
        // The view gets an empty message here; the model has already shown the server's message as
        // a toast.
        view.showError("");
    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
            view.hideLoading();
    }

    @Override
    public void initList()
    {
        loadingMore = false;
        model.getRecordlist(1);
    }

    @Override
    public void getMoreList(int page) {
        // Page 1 passed here counts as a first load, the same as initList.
        loadingMore = page > 1;
        model.getRecordlist(page);
    }
}
