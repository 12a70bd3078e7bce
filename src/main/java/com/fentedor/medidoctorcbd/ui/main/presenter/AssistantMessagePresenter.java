/*
 * Presenter that relays list requests from the message view to AssistantMessageModel and passes
 * each returned list straight back to the view. start() has to run first, since it creates the
 * model that refresh() and loadMore() call without a null check. refresh() always asks for page 1,
 * and loadMore() asks for whatever page the caller supplies.
 */
package com.fentedor.medidoctorcbd.ui.main.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;
import com.fentedor.medidoctorcbd.ui.main.contract.AssistantMessageContract;
import com.fentedor.medidoctorcbd.ui.main.model.AssistantMessageModel;

import java.util.ArrayList;

public class AssistantMessagePresenter implements AssistantMessageContract.presenter,
        AssistantMessageContract.onGetMessageListListener{
    private Context mContext;
    private AssistantMessageContract.view view;
    private AssistantMessageModel model;

    public AssistantMessagePresenter(Context mContext, AssistantMessageContract.view view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void start() {
        model = new AssistantMessageModel(this);
    }

    @Override
    public void refresh() {
        model.getMessageList(1);
    }

    @Override
    public void loadMore(int indexPage) {
        model.getMessageList(indexPage);
    }

    @Override
    public void showMessageList(ArrayList<AssistantMessageBean> msglist, boolean isloadMore) {
        view.showMessageList(msglist,isloadMore);
    }

}
