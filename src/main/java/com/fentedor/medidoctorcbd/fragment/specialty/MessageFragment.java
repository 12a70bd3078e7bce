package com.fentedor.medidoctorcbd.fragment.specialty;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.main.SpecialtyMainActivity;
import com.fentedor.medidoctorcbd.adapter.specailty.MessageAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.MessageBean;
import com.fentedor.medidoctorcbd.mvp.presenter.MessagePresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.MessagePresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.MessageView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment implements OnRefreshListener, MessageView, OnLoadMoreListener {

    public static boolean needsLoad;
    private View rootView;
    private MessageAdapter adapter;
    List<MessageBean> messages = new ArrayList();
    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListview listView;
    MessagePresent presenter;
    int loadMode;
    int page = 1;
    HashMap<String, Object> pageParams = new HashMap<>();
    private boolean hasMore;
    private SpecialtyMainActivity activity;
    private MessageUnreadReceiver unreadReceiver;
    private IntentFilter filter;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity());
            adapter.setData(messages);
        }
        if (presenter == null) {
            presenter = new MessagePresentImpl(getActivity(), this);
        }
        if (unreadReceiver == null) {
            unreadReceiver = new MessageUnreadReceiver(this);
            filter = new IntentFilter();
            filter.addAction("com.fentedor.doctor.zk.msg.unread");
            getActivity().registerReceiver(unreadReceiver, filter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* 设置页面刷新标识 */
        needsLoad = true;
        /* 加载布局 */
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        /* 初始化view */
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SpecialtyMainActivity) getActivity();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnLoadListener(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        EventTracker.onEvent(getActivity(), "dis_sp_msg", params);
        /* 判断是否需要全部加载 - 初始化、刷新等时只作全部加载 */
        if (needsLoad) {
            /* 将全部加载设置为 false */
            needsLoad = false;
            /* 设置加载方法 ： 1 - 全部加载 */
            loadMode = 1;
            /* 清空HashMap集合 */
            pageParams.clear();
            /* 设置当前页数 */
            pageParams.put("page", page);
            /* 请求消息列表 */
            presenter.getMessageList(pageParams);
        }
        /* 刷新未读消息 */
        refreshBadge();
    }

    /**
     * 刷新未读消息
     */
    final void refreshBadge() {
        // The main screen reloads its unread badge on this broadcast.
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("com.fentedor.doctor.zk.msg.unread"));
        }
    }

    @Override
    public void getMessageList(List<MessageBean> messageList, boolean changed) {
        switch (loadMode) {
            case 1:
                /* 加载全部时，清除消息列表中的所有数据，并更新刷新控件状态 */
                messages.clear();
                refreshLayout.setRefreshing(false);
                break;
            case 2:
                /*  加载下一页的情况 */
                if (changed) {
                    /* 还有更多数据 */
                    hasMore = true;
                    /* page数加一，到下一页 */
                    page++;
                } else {
                    /* 没有更多数据 */
                    hasMore = false;
                    listView.onLoadMoreNodata();
                }
        }
        if (!messageList.isEmpty()) {
            messages.addAll(messageList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 2;
        if (hasMore) {
            pageParams.clear();
            pageParams.put("page", page);
            presenter.getMessageList(pageParams);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    @Override
    public void onRefresh() {
        loadMode = 1;
        page = 1;
        pageParams.clear();
        pageParams.put("page", page);
        presenter.getMessageList(pageParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unreadReceiver != null) {
            getActivity().unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
    }
}
