/*
 * Shows the message-center list with pull-to-refresh and paging, and lets the user open, delete or
 * clear messages. initData builds the adapter and presenter and asks for page 1; the presenter
 * answers through showMessage, showDeleteMessage and showClearMessage, which change the adapter.
 * The fields indexPage, isRefresh and isloadMore together decide whether a list replaces the rows
 * or is appended, and which page load-more asks for, while isShowLoad limits the full loading view
 * to the first load.
 */
package com.fentedor.medidoctorcbd.ui.message;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MessageCenterListAdapter;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

@Router(value = {"doctorMessageCenter"})
public class MessageCenterActivity extends BaseSwileBackActivity implements MessageCenterContract.view,
        XRecyclerView.LoadingListener,MessageCenterListAdapter.OnLongClickListener,
        RecyclerViewAdapter.OnItemClickListener{
    private XRecyclerView recyclerView;
    private MessageCenterContract.presenter presenter;
    private ArrayList<MessageCenterBean> msgList = new ArrayList<>();
    private MessageCenterListAdapter adapter;
    // Number of the last page added to the list. Example: after page 1, load-more asks for 2, and
    // when that list arrives showMessage raises this to 2.
    private int indexPage = 1;
    private boolean isRefresh;
    // Holds the server's has-next-page answer from the last list; it is false until then, so a
    // load-more before any list arrives ends paging.
    private boolean isloadMore;
    // Position of the last long-pressed row; showDeleteMessage removes the row at this position
    // once the delete succeeds.
    private int indexCurrent;
    private boolean isShowLoad;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_center_activity;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.message_center);
        // The right-hand text is given the id R.id.submit, which onClick routes to the clear
        // prompt.
        titleBar.setNavRightText(R.string.clear,R.id.submit,this);
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(this);
        // 设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        adapter = new MessageCenterListAdapter(this,recyclerView,msgList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLongClickListener(this);
        adapter.setOnItemClickListener(this);

        presenter = new MessageCenterPresenter(this,this);
        presenter.start();
        isRefresh = true;
        presenter.refresh();
        // Set once the first refresh has been requested; pull-to-refresh and load-more set it back
        // to false, so later requests use the list's own indicators and not the full loading view.
        isShowLoad = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                presenter.clickClear();
                break;
        }
    }

    @Override
    public void onLongClick(MessageCenterBean item, int position) {
        indexCurrent = position;
        presenter.clickLongItem(item);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        MessageCenterBean item = (MessageCenterBean) data;
        if(!StringUtil.isBlank(item.getRoute())){
            MaxLog.d("TAG",item.getRoute());
            gotoActivity(this,item.getRoute());
        }
        // The presenter only sends a status update for unread items; the row is then marked read
        // locally, so the list changes without a reload.
        presenter.updateMesageStatus(item);
        if(((MessageCenterBean) adapter.getDatas().get(position)).getIsRead() == 0){
            ((MessageCenterBean) adapter.getDatas().get(position)).setIsRead(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(ArrayList<MessageCenterBean> messageList, boolean isloadMore) {
        this.isloadMore = isloadMore;
        // isRefresh is set by the first load and by pull-to-refresh. In that case the old rows are
        // dropped just before the new first page is added; other pages are appended and advance
        // the page counter.
        if(isRefresh){
            isRefresh = false;
            msgList.clear();
            adapter.replaceAll(msgList);
        } else {
            indexPage = indexPage + 1;
        }
        adapter.addAll(messageList);
    }

    @Override
    public void showDeleteMessage() {
        adapter.remove(indexCurrent);
    }

    @Override
    public void showClearMessage() {
        msgList.clear();
        adapter.replaceAll(msgList);
    }

    @Override
    public void setPresenter(MessageCenterContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        if(isShowLoad){
            showLoadView();
        }
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {
        isShowLoad = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a one-second delay the page counter returns to 1 and isRefresh is set, so
                // the next list replaces every row; the refresh indicator is stopped as soon as
                // the request is sent, not when the data arrives.
                indexPage = 1;
                isRefresh = true;
                presenter.refresh();
                recyclerView.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        isShowLoad = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Continues only if the last list reported another page, asking for indexPage + 1;
                // otherwise the list is told there is no more to load.
                if (isloadMore) {
                    isRefresh = false;
                    presenter.loadMore(indexPage + 1);
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        }, 1000);
    }
}
