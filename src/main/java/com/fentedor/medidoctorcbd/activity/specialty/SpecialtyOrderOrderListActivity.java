/*
 * Shows a paged, pull-to-refresh list of orders fetched through a presenter, which answers through
 * getRefrerralOrderList. initView wires the list, adapter and presenter, then requests page 1.
 * Refresh and load-more each set loadMode before calling the presenter, and the callback uses
 * loadMode to decide whether to clear the list, stop the refresh spinner or update the load-more
 * footer. pageIndex holds the next page to request and hasMore gates further load-more requests.
 * The adapter shares the orders list the callback fills, so notifyDataSetChanged is enough to
 * redraw it.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.specailty.RefrerralOrderListAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyOrderListPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SpecialtyOrderListPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyOrderListView;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyOrderOrderListActivity extends BaseSwileBackActivity implements SwipeRefreshLayout.OnRefreshListener, SpecialtyOrderListView, LoadMoreListview.OnLoadMoreListener {
    private ImageButton backButton;
    private TextView titleText;

    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListview listView;
    private RefrerralOrderListAdapter orderAdapter;

    private SpecialtyOrderListPresent orderPresenter;
    /**
     * 1 for a first load or refresh, 2 for load-more; the callback branches on it, so it must be
     * set before each presenter request.
     */
    private int loadMode;
    /**
     * Next page to request; starts at 1 and is advanced only by the callback.
     */
    private int pageIndex = 1;
    private boolean hasMore;
    /**
     * Handed to the adapter through setDatas, so it is changed in place and never replaced.
     */
    List<OrderBean> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialty_order_list);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) findViewById(R.id.order_lv);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(itemClickListener);
        orderAdapter = new RefrerralOrderListAdapter(this);
        orderAdapter.setDatas(orders);
        listView.setAdapter(orderAdapter);
        orderPresenter = new SpecialtyOrderListPresentImpl(this, this);
        // The first load goes through the refresh branch of the callback, so its result fills the
        // list and hasMore follows its success flag.
        loadMode = 1;
        orderPresenter.getRefrerralOrderList(pageIndex, true);
    }

    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.menu_item_order_list);
        backButton = (ImageButton) findViewById(R.id.back_ibtn);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_ibtn:        //返回按钮
                closeWithAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void getRefrerralOrderList(List<OrderBean> response, boolean success) {
        switch (loadMode) {
            case 1:
                // In refresh mode pageIndex moves from 1 to 2 whether or not the load succeeded; a
                // failure leaves hasMore false, so onLoadMore shows the no-data footer instead of
                // requesting page 2.
                refreshLayout.setRefreshing(false);
                hasMore = success;
                // Clearing before the addAll below makes a refresh replace the old rows rather
                // than append to them.
                orders.clear();
                pageIndex++;
                break;
            case 2:
                // pageIndex advances only after a successful load. A failed load-more sets
                // hasMore to false, so later load-more calls only show the no-data footer.
                if (success) {
                    hasMore = true;
                    pageIndex++;
                    listView.onLoadMoreComplete();
                } else {
                    hasMore = false;
                    listView.onLoadMoreNodata();
                }
                break;
            default:
                break;
        }
        // response must be non-null; an empty response adds nothing.
        if (!response.isEmpty()) {
            orders.addAll(response);
        }
        orderAdapter.notifyDataSetChanged();
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadMode = 2;
        // Example: after a successful refresh pageIndex is 2, so this requests page 2, and a
        // successful reply moves it to 3.
        if (hasMore) {
            orderPresenter.getRefrerralOrderList(pageIndex, false);
        } else {
            listView.onLoadMoreNodata();
        }
    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting both fields before the request makes the callback clear the list and count
        // pages again from 1.
        pageIndex = 1;
        loadMode = 1;
        orderPresenter.getRefrerralOrderList(pageIndex, false);
    }

    /**
     * 单项点击事件处理
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page timing is ended here with the same tag it was started with in onResume,
        // keeping the start and end calls paired.
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs closeWithAnimation and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
