/*
 * Shows a paged list of orders fetched through HttpManager. Pull-to-refresh loads page 1, and the
 * list footer asks for the next page. Each request stores its id and target page. onResponse drops
 * any reply that is not for the latest id, and only then commits the page number, so a failed or
 * replaced request leaves page unchanged. Page 1 replaces the list, later pages append to it.
 * Three visibility hooks each go through reloadIfNeeded, which clears the static flag so that one
 * change causes one reload.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.RefrerralJumpUtils;
import com.fentedor.medidoctorcbd.adapter.OrderAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The general practitioner's "room" tab: the orders being served and the referrals sent on (GET
 * /doctor/serviceOrderList/, data.orders, paged). A tap opens the order's screen (RefrerralJumpUtils). Screens that change an order set
 * needRefresh, and the list reloads the next time the tab shows.
 */
public class RoomFragment extends BaseFragment implements RequestCallback,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListview.OnLoadMoreListener {

    private static final String URL = "https://m2.clinic.example/doctor/serviceOrderList/";

    /**
     * Set when an order changed elsewhere; the list reloads on the next show.
     */
    public static boolean needRefresh = true;

    private View rootView;
    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListview listView;
    private View emptyView;
    private OrderAdapter adapter;
    /**
     * This one list is shared with the adapter by reference. Changes to it show on screen only
     * after notifyDataSetChanged.
     */
    private final List<OrderBean> orders = new ArrayList<>();
    /**
     * page is the last page that loaded successfully, and requestedPage is the one in flight.
     * Load-more therefore asks for the page after what is actually shown.
     */
    private int page = 1;
    private int requestedPage = 1;
    /**
     * Id of the latest request. Replies carrying any other id are ignored.
     */
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the adapter and its order list outlive a
        // recreated view.
        adapter = new OrderAdapter(getActivity());
        adapter.setDatas(orders);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) rootView.findViewById(R.id.list_order);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderBean) {
                    RefrerralJumpUtils.startGeneralActivity((OrderBean) item, getActivity());
                }
            }
        });
        emptyView = rootView.findViewById(R.id.empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is false for pager pages that are not on screen, so only the visible tab
        // reloads on resume.
        if (getUserVisibleHint()) {
            reloadIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before onCreateView has run. The rootView check skips that
        // case, and onResume handles it later.
        if (isVisibleToUser && rootView != null) {
            reloadIfNeeded();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers tabs switched by showing and hiding fragments rather than by a pager.
        if (!hidden && rootView != null) {
            reloadIfNeeded();
        }
    }

    private void reloadIfNeeded() {
        if (needRefresh) {
            // Cleared before the request goes out. A failed reload is not tried again on the next
            // show unless some screen sets the flag again.
            needRefresh = false;
            load(1, true);
        }
    }

    private void load(int pageNo, boolean showLoading) {
        requestedPage = pageNo;
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        // Each call overwrites requestId. A refresh started while a page load is running makes the
        // older reply be ignored.
        requestId = HttpManager.getInstance().get(getActivity(), URL, params, showLoading, this);
    }

    @Override
    public void onRefresh() {
        load(1, false);
    }

    @Override
    public void onLoadMore() {
        load(page + 1, false);
    }

    @Override
    public void onResponse(boolean success, String response, int id) {
        if (id != requestId || rootView == null) {
            return;
        }
        // Both loading indicators stop before the success check, so a failure also ends the
        // spinner and the footer.
        refreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
        if (!success) {
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
            return;
        }
        // Committed only on success. Example: with page 2 shown, a failed request for page 3
        // leaves page at 2, so the next load-more asks for 3 again.
        page = requestedPage;
        if (page == 1) {
            orders.clear();
        }
        orders.addAll(JsonParser.parseOrderList(response));
        // Tells the list footer that the server reports no further page.
        if (!JsonUtils.hasNextpage(response)) {
            listView.onLoadMoreNodata();
        }
        adapter.notifyDataSetChanged();
        // The empty view and the list take turns, so an empty first page shows the placeholder
        // instead of a blank list.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
