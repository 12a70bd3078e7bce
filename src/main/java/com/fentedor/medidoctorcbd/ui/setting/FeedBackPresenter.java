/*
 * Presenter for the feedback screen. It rejects blank input with a toast, otherwise hands the text
 * to FeedBackModel, and on success shows a dialog whose confirm button closes the screen. start()
 * must run before onClickSubmit, because it creates the model.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

public class FeedBackPresenter implements FeedBackContract.presenter, FeedBackContract.onGetFeedBackListener{

    private Context mContext;
    private FeedBackContract.view mFeedBackView;
    private FeedBackModel model;

    public FeedBackPresenter(Context mContext, FeedBackContract.view mFeedBackView) {
        this.mFeedBackView = mFeedBackView;
        this.mContext = mContext;
    }

    @Override
    public void start() {
        model = new FeedBackModel(mContext, this);
    }

    @Override
    public void onClickSubmit() {

        // Text that StringUtil.isBlank rejects is stopped here, so no request is sent for it.
        if(StringUtil.isBlank(mFeedBackView.getFeedBackContent())){
            ToastUtil.showMessage(R.string.feedback_edittext_input_content);
            return ;
        }
        model.submitFeedBack(mFeedBackView.getFeedBackContent());
    }

    @Override
    public void onSuccess() {

        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("意见反馈");
        // The dialog cannot be cancelled, so the user leaves only through the confirm button,
        // which finishes the screen.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.feedback_dialog_message);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
                dialog.dismiss();
            }

        });
        dialog.show();
    }

}
