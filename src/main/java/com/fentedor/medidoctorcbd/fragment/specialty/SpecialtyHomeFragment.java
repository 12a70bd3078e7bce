/*
 * Drives the specialist home screen: a header with the doctor's details and an in-service switch,
 * above a paged list of referral orders. The presenter answers through getDoctorInfo and
 * getRefrerralToDoList. Tapping the switch asks the presenter for the opposite state, and
 * updateInServiceResult then re-fetches doctor info so the header shows the stored result. Full
 * loads run only while the static needsLoad is true. That flag is set on view creation and by a
 * CloseReferralH5Evevt asking for refresh, which arrives over the event bus registered in onCreate
 * and unregistered in onDestroy. Every loadData call also posts refreshTask to run 10 seconds
 * later, and onDestroy removes it.
 */
package com.fentedor.medidoctorcbd.fragment.specialty;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyLeaveHospatilActivity;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyTurnBackGeneralActivity;
import com.fentedor.medidoctorcbd.adapter.specailty.RefrerralOrderListAdapter;
import com.fentedor.medidoctorcbd.base.BaseFragment;
import com.fentedor.medidoctorcbd.bean.CloseReferralH5Evevt;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyHomePresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SpecialtyHomePresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyHomeView;
import com.fentedor.medidoctorcbd.popup.SpecialtyActionListener;
import com.fentedor.medidoctorcbd.popup.SpecialtyMenuPopup;
import com.fentedor.medidoctorcbd.util.EventBusManager;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyHomeFragment extends BaseFragment implements View.OnClickListener, SpecialtyHomeView, SpecialtyActionListener, OnLoadMoreListener {

    /**
     * 首页刷新控制标识
     */
    public static boolean needsLoad;
    private View rootView;
    SpecialtyHomePresent presenter;
    /**
     * Backing data for the list: cleared on a full load and appended to by every response with
     * items.
     */
    List<OrderBean> orders = new ArrayList<>();
    private RefrerralOrderListAdapter adapter;
    private LoadMoreListview listView;
    private DoctorBean doctor;
    private CircleImageView portraitView;
    private TextView nameView;
    private TextView onlineDateView;
    private TextView hospitalView;
    /**
     * 问诊状态
     */
    private ImageView statusIcon;
    private SpecialtyMenuPopup menuPopup;
    /**
     * 菜单锚点
     */
    private RelativeLayout anchorLayout;
    /**
     * 按钮
     */
    private ImageButton moreButton;
    private ImageLoader portraitLoader;
    /**
     * 1 for a full load from page 1 and 2 for a next-page request; getRefrerralToDoList switches
     * on it.
     */
    int loadMode;
    /**
     * Last page loaded: reset to 1 on full loads, while onLoadMore asks for page + 1 and the
     * counter advances only when that response reports changed. Example: after a full load page is
     * 1, load-more requests 2, and a changed response sets page to 2, so the next request is for
     * 3.
     */
    int page = 1;
    private boolean hasMore;
    /**
     * onDestroy clears both this and refreshTask after removing the pending callback.
     */
    Handler handler = new Handler();
    private AdapterView.OnItemClickListener itemClickListener = new SpecialtyItemClickListener(this);
    private Runnable refreshTask = new SpecialtyRefreshTask(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null checks create each collaborator once per instance.
        if (presenter == null) {
            presenter = new SpecialtyHomePresentImpl(getActivity(), this);
        }
        if (adapter == null) {
            adapter = new RefrerralOrderListAdapter(getActivity());
            adapter.setDatas(orders);
        }
        if (menuPopup == null) {
            menuPopup = new SpecialtyMenuPopup(getActivity());
            menuPopup.setActionListener(this);
        }
        if (portraitLoader == null) {
            portraitLoader = new ImageLoader(getActivity(), R.mipmap.doctor_default);
        }
        // Pairs with unregister in onDestroy; refreshPageData receives events only between the
        // two.
        EventBusManager.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* 设置页面刷新标识 */
        needsLoad = true;
        /* 加載布局 */
        rootView = inflater.inflate(R.layout.fragment_specialty_home, container, false);
        /* 初始化view */
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both visibility and onResume go through loadData; needsLoad lets only the first one send
        // requests, but each call posts the delayed refresh again.
        if (isVisibleToUser) {
            loadData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        listView = (LoadMoreListview) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(itemClickListener);
        portraitView = (CircleImageView) rootView.findViewById(R.id.img_portrait);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        onlineDateView = (TextView) rootView.findViewById(R.id.tv_online_date);
        hospitalView = (TextView) rootView.findViewById(R.id.tv_hospital);
        statusIcon = (ImageView) rootView.findViewById(R.id.img_status);
        statusIcon.setOnClickListener(this);
        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_anchor);
        moreButton = (ImageButton) rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        // The more button starts hidden, so the btn_more branch in onClick only runs once the
        // button is shown.
        moreButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_status:
                // Nothing happens before doctor info has arrived; afterwards the request asks for
                // the opposite of the current isInService value.
                if (doctor != null) {
                    if (doctor.isInService()) {
                        EventTracker.onEvent(getActivity(), "clk_sp_home_switch", "off", params);
                        presenter.updateInServiceResult(false);
                    } else {
                        EventTracker.onEvent(getActivity(), "clk_sp_home_switch", "on", params);
                        presenter.updateInServiceResult(true);
                    }
                }
                break;
            case R.id.btn_more:
                menuPopup.showAsDropDown(anchorLayout, 0, 0);
                break;
            default:
                break;
        }
    }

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
        /* 10秒后执行刷新任务 */
        handler.postDelayed(refreshTask, 10000);
        // Tracked on every call, whether or not a full load follows.
        EventTracker.onEvent(getActivity(), "dis_sp_iclinic", params);
        /* 判断是否需要全部加载 - 初始化、刷新等时只作全部加载 */
        if (needsLoad) {
            /* 将全部加载设置为 false */
            needsLoad = false;
            /* 设置加载方法 ： 1 - 全部加载 */
            loadMode = 1;
            /* 全部加载从第一页开始 */
            page = 1;
            /* 请求问诊单列表 */
            presenter.getRefrerralToDoList(page);
            /* 请求医生数据 */
            presenter.getDoctorInfo();
        }
    }

    @Override
    public void getDoctorInfo(DoctorBean doctor) {
        /* 将医生对象赋值给成员变量 */
        this.doctor = doctor;
        /* 对doctor进行非空判断 */
        if (doctor != null) {
            /* 设置名字 */
            nameView.setText(doctor.getRealname());
            /* 入驻时间 */
            onlineDateView.setText(doctor.getOnlineDate());
            /* 所属医院 */
            hospitalView.setText(doctor.getHospitalName());
            /* 按照 在线状态 加載对应的图片 */
            if (doctor.isInService()) {
                // The icon follows the doctor data returned by the presenter, not the tap itself,
                // so it changes only after updateInServiceResult re-fetches.
                statusIcon.setImageResource(R.mipmap.btn_switch_on);
            } else {
                statusIcon.setImageResource(R.mipmap.btn_switch_off);
            }
            /* 加载头像 */
            portraitLoader.displayImage(doctor.getPortrait(), portraitView);
        }
    }

    @Override
    public void getRefrerralToDoList(List<OrderBean> orderList, boolean changed) {
        switch (loadMode) {
            case 1:
                /* 加载全部时，清除问诊单所有数据 */
                orders.clear();
                // On a full load hasMore is taken directly from changed, and page stays at 1.
                hasMore = changed;
                break;
            case 2:
                // 加载下一页的情况
                if (changed) {
                    /* 还有更多数据 */
                    hasMore = true;
                    /* page数加一，到下一页 */
                    page++;
                    /* 更新加载更多控件状态 */
                    listView.onLoadMoreComplete();
                } else {
                    /* 没有更多数据 */
                    hasMore = false;
                    // Without more data, page is left unchanged and the list shows its no-data
                    // state.
                    listView.onLoadMoreNodata();
                }
                break;
            default:
                break;
        }
        /* 添加数据 */
        if (!orderList.isEmpty()) {
            // An empty result adds nothing, but the adapter is still notified, so a full load with
            // no orders shows an empty list.
            orders.addAll(orderList);
        }
        /* 刷新列表 */
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateInServiceResult() {
        // The doctor is re-fetched instead of flipping the flag locally, so the header matches
        // what the presenter reports.
        presenter.getDoctorInfo();
    }

    @Override
    public void onLoadMore() {
        // loadMode is set to 2 before the hasMore check, so it stays 2 even when no request is
        // sent.
        loadMode = 2;
        if (hasMore) {
            // The request asks for the page after the last loaded one; page itself advances only
            // in the response handler.
            presenter.getRefrerralToDoList(page + 1);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    @Subscribe
    public void refreshPageData(CloseReferralH5Evevt h5Evevt) {
        if (h5Evevt != null) {
            // Forces a full reload from page 1 by setting needsLoad, whatever its value was
            // before.
            if (h5Evevt.isMeedRefresh() == true) {
                page = 1;
                needsLoad = true;
                loadData();
            }
        }

    }

    @Override
    public void onMenuItemSelected(String title) {
        // The selected title is compared against two fixed strings; any other title opens nothing.
        if (title.equals("转回全科")) {
            openActivity(SpecialtyTurnBackGeneralActivity.class);
        } else if (title.equals("予以出院")) {
            openActivity(SpecialtyLeaveHospatilActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && refreshTask != null) {
            // Removing the pending task keeps it from running after destroy, and both references
            // are then dropped.
            handler.removeCallbacks(refreshTask);
            handler = null;
            refreshTask = null;
        }
        EventBusManager.getInstance().unregister(this);
    }
}
