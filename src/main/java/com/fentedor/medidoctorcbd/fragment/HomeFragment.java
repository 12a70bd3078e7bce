/*
 * Doctor home tab: shows the doctor's profile header, an on-duty toggle, a banner pager and a
 * paged task list, and fills each of them with its own server request. Every loader stores the id
 * that HttpManager returns, and the single onResponse callback compares the incoming id with those
 * fields to pick the handler. Loading happens in refreshOnShow and is gated by the static
 * needRefresh flag, which onCreateView sets. A delayed runnable reloads the profile and the first
 * task page ten seconds after each show, and the static mainActivity lets header taps switch the
 * host's bottom tabs.
 */
package com.fentedor.medidoctorcbd.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.MainActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.utils.RefrerralJumpUtils;
import com.fentedor.medidoctorcbd.adapter.OrderAdapter;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.BannerData;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.bean.RefreshHtmlEvent;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.util.EventBusManager;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.ViewPagerBox;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, RequestCallback, LoadMoreListview.OnLoadMoreListener {

    private OrderAdapter adapter;
    private View rootView;
    private RelativeLayout emptyView;
    private TextView emptyText;
    private LoadMoreListview listView;
    /**
     * Handed to the adapter in onCreate; onResponse only clears it and appends to it and never
     * reassigns it, so notifyDataSetChanged redraws the new rows.
     */
    List<OrderBean> orderList = new ArrayList<>();
    /**
     * Ids of the latest request of each kind; onResponse compares them with the reply's id, so a
     * successful reply that matches none of them changes nothing.
     */
    private int taskListRequestId;
    private int changeStatusRequestId;
    private ImageLoader avatarLoader;//加载头像
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView hospitalView;
    private TextView signCountView;
    private TextView waitingCountView;
    private ImageView onDutyIcon;
    private LinearLayout signLayout;
    private LinearLayout indicatorLayout;
    private int bannerRequestId;
    private List<BannerData> bannerList = new ArrayList<>();
    private TextView clinicEntry;
    private ViewPager bannerPager;
    private ViewPagerBox bannerBox;
    /**
     * Starts as an empty object so the on-duty tap has something to read before the first profile
     * reply; it is then passed to parseDoctorInfo and replaced by its result.
     */
    private DoctorData doctorData = new DoctorData();
    private int doctorInfoRequestId;
    /**
     * Public and static, so it can be set from outside the instance; refreshOnShow reads and
     * clears it, and onCreateView sets it so a newly built view loads once on its first show.
     */
    public static boolean needRefresh = false;
    /**
     * Host activity, kept statically so onClick can switch bottom tabs; it is set in
     * onActivityCreated and cleared in onDestroy, and tab taps outside that window do nothing.
     */
    public static MainActivity mainActivity;
    DoctorApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this instance so RefreshHtmlEvent reaches familyInforChanged; onDestroy
        // unregisters it.
        EventBusManager.getInstance().register(this);
        if (adapter == null) {
            adapter = new OrderAdapter(getActivity());
            adapter.setDatas(orderList);
        }
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader(getActivity(), R.mipmap.img_default_doctor_head);
        }
        if (application == null)
            application = (DoctorApplication) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view hierarchy has empty widgets, so a full reload is flagged for the next
        // refreshOnShow.
        needRefresh = true;
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = ((MainActivity) getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads as soon as the pager makes this page visible, without waiting for onResume.
        if (isVisibleToUser) { //如果显示了
            refreshOnShow();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        listView = (LoadMoreListview) rootView.findViewById(R.id.list_order);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(itemClickListener);
        avatarView = (CircleImageView) rootView.findViewById(R.id.img_document_head);
        avatarView.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.txt_document_name);
        hospitalView = (TextView) rootView.findViewById(R.id.txt_hospital);
        signCountView = (TextView) rootView.findViewById(R.id.txt_sign_patient);
        waitingCountView = (TextView) rootView.findViewById(R.id.txt_waiting_caseNumber);
        onDutyIcon = (ImageView) rootView.findViewById(R.id.img_selection_on_duty);
        onDutyIcon.setOnClickListener(this);
        signLayout = (LinearLayout) rootView.findViewById(R.id.lay_sign);
        signLayout.setOnClickListener(this);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
        emptyText = (TextView) rootView.findViewById(R.id.txt_empty_tip);
        emptyText.setText(R.string.txt_empty_order2);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_home);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.lay_indicator);
        bannerBox = new ViewPagerBox(getActivity(), bannerPager, indicatorLayout);
        clinicEntry = (TextView) rootView.findViewById(R.id.txt_clinic);
        clinicEntry.setOnClickListener(this);
        bindListTouch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_sign:
                // Before the patient radio button is checked, needSwitchTab tells PatientFragment
                // to return to its first page on its next show.
                EventTracker.onEvent(getActivity(), "clk_gp_home_sign", params);
                if (mainActivity != null) {
                    PatientFragment.needSwitchTab = true;
                    mainActivity.getTabGroup().check(R.id.radio_button_patient);
                }
                break;
            case R.id.img_document_head:
                openActivity(PersonalDataActivity.class);
                break;
            case R.id.txt_clinic:
                if (mainActivity != null) {
                    EventTracker.onEvent(getActivity(), "clk_gp_tabiclinic", "home", params);
                    RoomFragment.needRefresh = true;
                    mainActivity.getTabGroup().check(R.id.radio_button_visit);
                }
                break;
            case R.id.img_selection_on_duty:    //开启、关闭服务
                // Sends the opposite of the last known state; the icon changes only after the
                // status reply triggers a fresh profile load and updateDoctorView.
                if (doctorData != null) {
                    if (doctorData.inService) {
                        EventTracker.onEvent(getActivity(), "clk_gp_home_onduty", "off", params);
                        changeServeStatus(false);
                    } else {
                        EventTracker.onEvent(getActivity(), "clk_gp_home_onduty", "on", params);
                        changeServeStatus(true);
                    }
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        refreshOnShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
    }

    private void bindListTouch() {
        // The host's refresh is turned off for as long as a finger is on the list and turned back
        // on at UP or CANCEL. Returning false leaves the event to the list, so scrolling and item
        // clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.toggleRefresh(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        MainActivity.toggleRefresh(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        MainActivity.toggleRefresh(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reloads quietly when the event asks for it; resetting page to 1 makes onResponse clear the
     * old rows before it adds the new first page.
     */
    @com.squareup.otto.Subscribe
    public void familyInforChanged(RefreshHtmlEvent event) {
        if (event.isMeedRefresh()) {
            loadDoctorInfo(false);
            page = 1;
            loadTaskList(page, false);
        }
    }

    /**
     * 刷新界面
     */
    private void refreshOnShow() {
        EventTracker.onEvent(getActivity(), "dis_gp_home", params);
        // Posted on every call, and refreshTask never reposts itself, so each show schedules one
        // more silent reload ten seconds later; stopRefresh removes any pending run.
        handler.postDelayed(refreshTask, 10000L);
        // The flag is cleared first, so repeated visibility and resume calls after one view
        // creation load only once; the task list is requested with the current page value.
        if (needRefresh) {
            needRefresh = false;
            loadDoctorInfo(true);
            loadTaskList(page, true);
            loadBanners();
        }
    }

    private void loadDoctorInfo(boolean showProgress) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        sb.append("https://m2.clinic.example").append("/doctor/showdoctorinfo/");
        // showProgress is true from refreshOnShow and from status changes, and false from the
        // event and timer reloads.
        doctorInfoRequestId = HttpManager.getInstance().get(getActivity(), sb.toString(), params, showProgress, this);
    }

    /**
     * 改变服务状态
     */
    private void changeServeStatus(boolean status) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        // The server receives the target state as inservice=true or inservice=false.
        params.put("inservice", status);
        sb.append("https://m2.clinic.example").append("/doctor/changeDoctorServeStatus/");
        changeStatusRequestId = HttpManager.getInstance().post(getActivity(), sb.toString(), params, true, this);
    }

    private void loadTaskList(int page, boolean showProgress) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        // page is the 1-based page number; callers pass 1 to restart the list.
        params.put("page", page);
        sb.append("https://m2.clinic.example").append("/doctor/showtasklist/");
        taskListRequestId = HttpManager.getInstance().get(getActivity(), sb.toString(), params, showProgress, this);
    }

    private void loadBanners() {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        params.put("type", 2);
        sb.append("https://m2.clinic.example").append("/homePage/doctor/image/");
        bannerRequestId = HttpManager.getInstance().get(getActivity(), sb.toString(), params, true, this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped order opens the screen its kind and status call for.
            RefrerralJumpUtils.startGeneralActivity((OrderBean) adapter.getItem(position), getActivity());
        }
    };

    @Override
    public void onResponse(boolean success, String response, int requestId) {
        // Runs before the success check, so the footer leaves its loading state on failure as
        // well.
        if (requestId == this.taskListRequestId) {
            listView.onLoadMoreComplete();
        }
        if (success) {
            if (requestId == this.doctorInfoRequestId) {
                doctorData = JsonParser.parseDoctorInfo(doctorData, response);
                updateDoctorView();
            }
            if (requestId == this.changeStatusRequestId) {
                loadDoctorInfo(true);
            }
            if (requestId == this.taskListRequestId) {
                // Only a first-page reply replaces rows, and later pages append. Example: page 1
                // reports a next page, so page becomes 2 and hasMore true, and onLoadMore then
                // asks for page 2; if that reply reports no next page, page stays 2, hasMore turns
                // false and the footer shows no more data.
                if (page == 1) orderList.clear();
                if (JsonUtils.hasNextpage(response)) {
                    page++;
                    hasMore = true;
                } else {
                    listView.onLoadMoreNodata();
                    hasMore = false;
                }
                List<OrderBean> list = JsonParser.parseOrderList(response);
                orderList.addAll(list);
                // Zero rows after the merge swaps in the empty tip view; otherwise the list is
                // shown and redrawn.
                if (orderList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            if (requestId == bannerRequestId) {
                bannerList.clear();
                // The field is replaced by what parseBanners returns, and the pager box is given
                // that list.
                bannerList = JsonParser.parseBanners(getActivity(), bannerList, response);
                bannerBox.setDatas(bannerList);
            }
        } else {
            // A failed page load ends paging in the footer; a failure of any request shows the
            // server's error text.
            if (requestId == this.taskListRequestId) {
                listView.onLoadMoreNodata();
            }
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
        }
    }

    private void updateDoctorView() {
        avatarLoader.displayImage(doctorData.url, avatarView);
        nameView.setText(doctorData.name);
        hospitalView.setText(doctorData.hospatilName);
        signCountView.setText(doctorData.signCount);
        waitingCountView.setText(doctorData.waitingCount);
        // The on/off icon is the only feedback for a toggle tap and follows inService from the
        // latest profile reply.
        if (doctorData.inService) {
            onDutyIcon.setImageResource(R.mipmap.ico_service_on);
        } else {
            onDutyIcon.setImageResource(R.mipmap.ico_service_off);
        }
    }

    /**
     * True while the last task reply reported a next page; onLoadMore reads it.
     */
    private boolean hasMore;
    Handler handler = new Handler();

    @Override
    public void onLoadMore() {
        // Requests the page that onResponse has already advanced; when there are no more pages it
        // only sets the footer to no data.
        if (hasMore) {
            loadTaskList(page, false);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    /**
     * Next task page to request, starting at 1.
     */
    int page = 1;

    // 定时刷新医生信息和任务列表
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadDoctorInfo(false);
            page = 1;
            loadTaskList(page, false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        // Removes a pending refreshTask so it cannot run after destruction, and the static
        // mainActivity stops holding the activity.
        stopRefresh();
        mainActivity = null;
    }

    final void stopRefresh() {
        if (handler != null && refreshTask != null) {
            MaxLog.d("TAG", "停止了刷新");
            handler.removeCallbacks(refreshTask);
        }
    }

}
