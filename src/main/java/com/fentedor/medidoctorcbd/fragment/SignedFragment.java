/*
 * Fills one patient list, held by this fragment and shown through UserAdapter in a
 * LoadMoreListview, with pages fetched by POST from the patient list service. Page 1 is fetched on
 * the first resume after the view is built, on pull-to-refresh, and on a resume after shouldReload
 * was set, and it replaces the list; scrolling to the end fetches pageNo + 1 and appends it. Each
 * fetch goes through request(), which stores the page and the id HttpManager returns, and
 * onResponse acts only on the reply that carries the latest id.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.UserAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.User;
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
 * The "signed" tab of the patient page: the doctor's signed patients (POST /patient/patientList/
 * with signStatus 1, paged); the "followed" tab is AttentionedFragment. A tap opens the patient.
 * When a signing ends elsewhere shouldReload is set and the list reloads on the next show.
 */
public class SignedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RequestCallback, LoadMoreListview.OnLoadMoreListener {

    private static final String URL = "https://m2.clinic-service.example/patient/patientList/";

    /**
     * Static, so code outside any instance can set it; onCreateView also sets it, so a freshly
     * built view always loads once on resume.
     */
    public static boolean shouldReload = true;

    private View rootView;
    private LoadMoreListview listView;
    private MySwipeRefreshLayout refreshLayout;
    private UserAdapter adapter;
    private final List<User> users = new ArrayList<>();
    /**
     * Set when a request is sent, before its reply arrives, so onResponse reads the page that was
     * asked for.
     */
    private int pageNo = 1;
    /**
     * Id of the newest request; replies to older ones, such as a load-more overtaken by a refresh,
     * are dropped in onResponse.
     */
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new UserAdapter(getActivity());
        adapter.setType(0);
        adapter.setDatas(users);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shouldReload = true;
        rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        listView = (LoadMoreListview) rootView.findViewById(R.id.list_view);
        listView.setOnLoadListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PatientItemClickListener(this));
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_Refresh);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldReload) {
            // Cleared before the request so a second resume does not start another load.
            shouldReload = false;
            request(1, true);
        }
    }

    private void request(int page, boolean showLoading) {
        pageNo = page;
        RequestParams params = new RequestParams();
        params.put("attention", 0);
        params.put("signStatus", 1);
        params.put("page", page);
        params.put("realName", "");
        requestId = HttpManager.getInstance().post(getActivity(), URL, params, showLoading, this);
    }

    @Override
    public void onRefresh() {
        request(1, false);
    }

    @Override
    public void onLoadMore() {
        // From page 2 this asks for page 3 and sets pageNo to 3 at once; if that fails, onResponse
        // steps it back to 2.
        request(pageNo + 1, false);
    }

    @Override
    public void onResponse(boolean success, String response, int id) {
        // A null rootView means the view was never built, so there is nothing to update.
        if (id != requestId || rootView == null) {
            return;
        }
        // Both spinners stop on every handled reply, whichever kind of request it answers.
        refreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
        if (!success) {
            // Undoes the page bump of a failed load-more so the next try asks for the same page;
            // page 1 stays at 1.
            if (pageNo > 1) {
                pageNo--;
            }
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
            return;
        }
        // A first-page reply replaces the list; later pages are added to its end.
        if (pageNo == 1) {
            users.clear();
        }
        JsonParser.parsePatients(users, response);
        // Without a next page the list view is told there is no more data.
        if (!JsonUtils.hasNextpage(response)) {
            listView.onLoadMoreNodata();
        }
        adapter.notifyDataSetChanged();
    }
}
