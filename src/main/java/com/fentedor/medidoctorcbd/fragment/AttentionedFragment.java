/*
 * Shows a paged list of the patients the doctor follows, requested with attention set to 1, inside
 * a swipe-to-refresh, load-more list. Loading the first page waits until the view exists and then
 * runs on the first of two triggers, a visibility hint or onResume, guarded by pendingLoad. Each
 * request records its load type and request id; onResponse uses them to stop the right indicator,
 * ignore answers to older requests, clear the list only on refresh, and advance pageNo when the
 * result reports a next page. The users list is shared with the adapter, which is redrawn after
 * parsing.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.adapter.UserAdapter;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的患者列表
 */
public class AttentionedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RequestCallback, LoadMoreListview.OnLoadMoreListener {

    /**
     * Set on each onCreateView and cleared by the first loadOnVisible, so each view creation gets
     * at most one automatic first-page load.
     */
    private boolean pendingLoad;
    private View rootView;
    private LoadMoreListview listView;
    /**
     * Next page to request: reset to 1 on refresh and incremented only when a response reports a
     * next page.
     */
    private int pageNo = 1;
    private UserAdapter adapter;
    List<User> users = new ArrayList<>();
    /**
     * Id of the latest post; successful responses carrying any other id leave the list unchanged.
     */
    private int requestId;
    private MySwipeRefreshLayout refreshLayout;
    private boolean hasMore;
    private AdapterView.OnItemClickListener itemClickListener = new PatientItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance, so a recreated view is attached to the same adapter and the
        // already loaded users.
        if (adapter == null) {
            adapter = new UserAdapter(getActivity());
            adapter.setType(0);
            adapter.setDatas(users);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = true;
        rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        initView();
        EventTracker.onEvent(getActivity(), "dis_gp_member_Patient_follow", params);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView runs, pendingLoad is still false, so an early hint does nothing and
        // onResume loads instead.
        if (isVisibleToUser) {
            loadOnVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        listView = (LoadMoreListview) rootView.findViewById(R.id.list_view);
        listView.setOnLoadListener(this);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_Refresh);
        refreshLayout.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        loadOnVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    private void loadOnVisible() {
        if (pendingLoad) {
            pendingLoad = false;
            pageNo = 1;
            requestList(pageNo, 1, true);
        }
    }

    // 1: 刷新第一页, 2: 加载更多
    private int loadType;

    /**
     * Posts attention=1, the page number and an empty realName; loadType is kept in a field so the
     * response knows which indicator to stop, and an overlapping request overwrites it.
     */
    private void requestList(int pageNo, int loadType, boolean needShowLoadingDialog) {
        this.loadType = loadType;
        RequestParams params = new RequestParams();
        params.put("attention", 1);
        params.put("page", pageNo);
        params.put("realName", "");
        StringBuilder sb = new StringBuilder();
        sb.append("https://m2.clinic-service.example");
        sb.append("/patient/patientList/");
        requestId = HttpManager.getInstance().post(getActivity(), sb.toString(), params, needShowLoadingDialog, this);
    }

    @Override
    public void onResponse(boolean success, String result, int requestID) {
        // Runs before the success check, so a failed request also ends the spinner or the footer.
        if (loadType == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            listView.onLoadMoreComplete();
        }
        if (success) {
            if (requestID == requestId) {
                if (loadType == 1) {
                    // Cleared only on refresh, so a load-more response appends to the rows already
                    // shown.
                    users.clear();
                }
                // Example: a refresh answered with a next page moves pageNo from 1 to 2, so the
                // next onLoadMore asks for page 2.
                if (JsonUtils.hasNextpage(result)) {
                    hasMore = true;
                    pageNo++;
                } else {
                    hasMore = false;
                    listView.onLoadMoreNodata();
                }
                users = JsonParser.parsePatients(users, result);
                adapter.notifyDataSetChanged();
            }
        } else {
            // On failure the footer stops offering more rows and the error text parsed from the
            // result is shown.
            listView.onLoadMoreNodata();
            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
    }

    @Override
    public void onLoadMore() {
        // With no next page known, the footer is closed again and no request is sent.
        if (hasMore) {
            requestList(pageNo, 2, false);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // No loading dialog, since the swipe indicator already shows progress.
        requestList(pageNo, 1, false);
    }

    Bundle savedBundle;
}
