/*
 * Sits between MessageCenterActivity and MessageCenterModel. start() must run before anything
 * else, since it creates the model that every other request uses. List requests are sent only when
 * the network is up, and deletes and clears only after the user confirms a dialog. The model's
 * results are toasted where needed and handed to the view.
 */
package com.fentedor.medidoctorcbd.ui.message;

import android.content.Context;
import android.view.View;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class MessageCenterPresenter implements MessageCenterContract.presenter,
        MessageCenterContract.onGetMesssageCenterListener{
    private Context mContext;
    private MessageCenterContract.view view;
    private MessageCenterModel model;
    /**
     * Holds the dialog most recently built; the button listeners dismiss through this field, so
     * each prompt replaces it before showing.
     */
    private MaterialDialog dialog;

    public MessageCenterPresenter(Context mContext, MessageCenterContract.view view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void start() {
        model = new MessageCenterModel(this);
    }

    @Override
    public void refresh() {
        // With no network no request is sent, so the view gets showNetError and no list, and its
        // rows and paging flags stay as they are.
        if (!NetWorkUtil.isAvailable(mContext)) {
            view.showNetError();
        }else{
            model.getMesssageList(1);
        }
    }

    @Override
    public void clearMessage() {
        model.clearMEssage();
    }

    @Override
    public void deleteMessage(String id) {
        model.deleteMessage(id);
    }

    @Override
    public void loadMore(int indexPage) {
        if (!NetWorkUtil.isAvailable(mContext)) {
            view.showNetError();
        }else{
            model.getMesssageList(indexPage);
        }
    }

    @Override
    public void clickClear() {
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("清除所有消息");
        dialog.setPositiveButton(R.string.clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearMessage();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void clickLongItem(final MessageCenterBean bean) {
        dialog = new MaterialDialog(mContext);
        dialog.setTitle("提示");
        dialog.setMessage("是否删除消息");
        dialog.setPositiveButton(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // bean is final so this listener can use the long-pressed message's id when the
                // user confirms.
                deleteMessage(bean.getId());
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void updateMesageStatus(MessageCenterBean item) {
        // Only unread messages (isRead 0) cause a request, so opening a read message again sends
        // nothing.
        if(item.getIsRead() == 0){
            model.updateMessageStatus(item.getId());
        }
    }


    @Override
    public void onGetMesssageList(ArrayList<MessageCenterBean> messageList, boolean isloadMore) {
        view.showMessage(messageList,isloadMore);
    }

    @Override
    public void onGetDeleteMessage() {
        // Shown before the view removes the row, which it picks by the position saved at the long
        // press.
        ToastUtil.showMessage("删除消息成功");
        view.showDeleteMessage();
    }

    @Override
    public void onGetClearMessage() {
        ToastUtil.showMessage("清空消息成功");
        view.showClearMessage();
    }

    @Override
    public void showLoading() {
        // The view receives an empty message; the activity shows its load view only while
        // isShowLoad is set.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
