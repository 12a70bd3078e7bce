/*
 * Shows a paged, pull-to-refresh list of chat message summaries and opens a chat when a row is
 * tapped. initView sets up the XRecyclerView and title bar, initData builds the adapter over the
 * list field and asks the presenter for the first page, and results come back through
 * showMessageList. The refresh and load-more callbacks share indexPage, isloadMore and isRefresh
 * with showMessageList: a refresh sets isRefresh so the next result replaces the rows, and each
 * result says whether another page exists. The loading, error, empty and network-error callbacks
 * are empty, so those states show nothing.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SPMessageAdapter;
import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.main.contract.AssistantMessageContract;
import com.fentedor.medidoctorcbd.ui.main.presenter.AssistantMessagePresenter;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

public class SpChatMessageFragment extends BaseFragment implements
        AssistantMessageContract.view, XRecyclerView.LoadingListener {

    private Bundle bundle;
    private ArrayList<AssistantMessageBean> list;
    private XRecyclerView lvMessage;
    private SPMessageAdapter adapter;
    private TitleBarView titleBarView;

    /**
     * Next page number to request; reset to 1 on pull refresh and raised by one each time a result
     * reports that more pages follow.
     */
    private int indexPage = 1;

    /**
     * isloadMore holds the latest "more pages" flag and gates onLoadMore; isRefresh marks that the
     * next result must replace the rows rather than extend them.
     */
    private boolean isloadMore, isRefresh;

    private AssistantMessageContract.presenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        initTitle(view);
        lvMessage = (XRecyclerView) view.findViewById(R.id.lvMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvMessage.setLayoutManager(layoutManager);
        lvMessage.setPullRefreshEnabled(true);
        lvMessage.setRefreshProgressStyle(17);
        lvMessage.setLoadingMoreProgressStyle(17);
        lvMessage.setLoadingListener(this);
    }

    private void initTitle(View view) {
        titleBarView = (TitleBarView) view.findViewById(R.id.titleBar);
        titleBarView.setNavLeftVisibility(false);
        titleBarView.setNavBackground(R.color.color_theme);
        titleBarView.setNavTitle(R.string.message);
    }

    @Override
    protected void initData() {
        list = new ArrayList<AssistantMessageBean>();
        adapter = new SPMessageAdapter(lvMessage, list,R.layout.sp_message_list_item);
        lvMessage.setAdapter(adapter);

        presenter = new AssistantMessagePresenter(getActivity(), this);
        presenter.start();
        // The first page is requested while isRefresh is still false, so its rows are appended to
        // the empty list.
        presenter.refresh();

        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                AssistantMessageBean mb = list.get(position);
                // Tapping a row clears its unread count and redraws the list before the chat
                // opens.
                list.get(position).setUnReadNum(0);
                adapter.notifyDataSetChanged();
                if (mb != null) {
                    bundle = new Bundle();
                    bundle.putString("memberId", mb.getToUser());
                    bundle.putString("abstractId", "0");
                    gotoActivity(ChattingActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(AssistantMessageContract.presenter presenter) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showEmpty(String empty) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showMessageList(
            ArrayList<AssistantMessageBean> msglist, boolean isLoadMore) {
        isloadMore = isLoadMore;
        // Example: after a refresh whose result has more pages, indexPage goes from 1 to 2, so the
        // next onLoadMore asks for page 2; a result without more pages leaves indexPage alone and
        // turns isloadMore off.
        if (isLoadMore) {
            indexPage++;
        }
        // The old rows are cleared here rather than in onRecRefresh, so they stay visible until
        // new ones arrive.
        if (isRefresh) {
            isRefresh = false;
            list.clear();
            adapter.replaceAll(list);
        }
        // The adapter keeps list as its data, so this adds the rows to list as well; the click
        // handler depends on this.
        adapter.addAll(msglist);
    }

    @Override
    public void onRecRefresh() {
        // The refresh runs one second later on the calling thread's looper, and the spinner is
        // closed as soon as the request is sent, not when the rows arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indexPage = 1;
                isRefresh = true;
                presenter.refresh();
                lvMessage.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // When the last result said no page follows, the list is marked as having no more
                // items instead of sending a request.
                if (isloadMore) {
                    presenter.loadMore(indexPage);
                    lvMessage.loadMoreComplete();
                } else {
                    lvMessage.setNoMore(true);
                }
            }
        }, 1000);
    }
}
