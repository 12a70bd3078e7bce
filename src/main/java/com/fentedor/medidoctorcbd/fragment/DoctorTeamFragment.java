/*
 * Shows the doctor's teams in a swipe-to-refresh list, with the data fetched by a presenter that
 * reports back through getDoctorTeamList. The first load waits until the view exists and then runs
 * on the first visibility hint or onResume, guarded by pendingLoad, while a swipe reloads the
 * whole list with no paging. onCreate also registers a broadcast receiver on the hosting activity
 * for a sign-success action, and onDestroy unregisters it; the two calls must stay paired.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.adapter.DoctorBaseAdapter;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.DoctorPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.DoctorView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队
 */
public class DoctorTeamFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DoctorView {

    /**
     * Set on each onCreateView and cleared by the first loadOnVisible, so each view creation
     * triggers at most one automatic load.
     */
    private boolean pendingLoad;
    private View rootView;
    private ListView listView;
    private List<DoctorTeamBean> teams = new ArrayList<>();
    private DoctorBaseAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Created once in onCreate with this fragment as its view, so its results arrive in
     * getDoctorTeamList.
     */
    DoctorPresent doctorTeamPresenter;
    private SignSuccessReceiver signReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new DoctorBaseAdapter(getActivity());
            adapter.setData(teams);
        }
        if (doctorTeamPresenter == null) {
            doctorTeamPresenter = new DoctorPresentImpl(getActivity(), this);
        }
        // The null check keeps registration to once per instance, matching the single unregister
        // in onDestroy.
        if (signReceiver == null) {
            signReceiver = new SignSuccessReceiver(this);
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.fentedor.doctor.sign.success");
            // Registered on the activity, not the fragment, so it stays active until onDestroy
            // removes it.
            getActivity().registerReceiver(signReceiver, intentFilter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = true;
        rootView = inflater.inflate(R.layout.fragment_doctor_team, container, false);
        initView();
        EventTracker.onEvent(getActivity(), "dis_gp_docteam_list", params);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipe_Refresh);
        refreshLayout.setOnRefreshListener(this);
        // fragment_doctor_team is shared with the current team tab: show this tab's list in place
        // of that tab's title bar and list
        refreshLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.titleBar).setVisibility(View.GONE);
        rootView.findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);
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

    @Override
    public void onRefresh() {
        // Reloads the full team list; there is no page state to reset.
        doctorTeamPresenter.getDoctorTeam();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView runs, pendingLoad is still false, so this does nothing and onResume
        // performs the load.
        if (isVisibleToUser) {
            loadOnVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadOnVisible() {
        if (pendingLoad) {
            pendingLoad = false;
            doctorTeamPresenter.getDoctorTeam();
        }
    }


    @Override
    public void getDoctorTeamList(List<DoctorTeamBean> doctorTeamBeans) {
        // Stopped before the empty check, so an empty result still ends the refresh spinner.
        refreshLayout.setRefreshing(false);
        // An empty result keeps the current rows: with three teams shown, a refresh returning
        // nothing still shows those three.
        if (!doctorTeamBeans.isEmpty()) {
            teams.clear();
            teams.addAll(doctorTeamBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDoctorList(List<DoctorBean> doctorBeen, boolean hasMore) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same activity the receiver was registered on in onCreate.
        getActivity().unregisterReceiver(signReceiver);
    }
}
