/*
 * Builds the clinic home screen: a banner carousel, a grid of tools, a message list with a header
 * row, and a horizontal doctor list, under a title bar that fades in as the page scrolls. initView
 * finds the views and wires listeners, and initData creates a ClinicPresenter with this fragment
 * as its view and requests the home details. Results arrive through the ClinicContract.view show*
 * methods, which install fresh adapters and keep copies of the lists that the click handlers index
 * into. Pull-to-refresh and RxBus events tagged "1002" request data again. The fragment registers
 * with RxBus in initView and unregisters in onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.specialty.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.BannerAdapter;
import com.fentedor.medidoctorcbd.adapter.ClinicSpDoctorListAdapter;
import com.fentedor.medidoctorcbd.adapter.ClinicToolsAdapter;
import com.fentedor.medidoctorcbd.adapter.HomeMessageAdapter;
import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ClinicToolBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.ui.location.LocationCityActivity;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.fentedor.medidoctorcbd.ui.specialty.home.contract.ClinicContract;
import com.fentedor.medidoctorcbd.ui.specialty.home.presenter.ClinicPresenter;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.CustomToolsView;
import com.fentedor.medidoctorcbd.widget.view.ObservableScrollView;

import common.wheelview.viewPage.AutoScrollViewPager;
import common.wheelview.viewPage.CirclePageIndicator;

import java.util.ArrayList;

public class ClinicFragment extends BaseFragment implements ClinicContract.view, AdapterView.OnItemClickListener, RecyclerViewAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, ObservableScrollView.ScrollViewListener {
    private RelativeLayout rlBanner;
    private AutoScrollViewPager vpBanner;
    private CirclePageIndicator vpIndicator;
    private GridView ivGuideView;
    private CustomListView lvMesage;
    private ClinicToolsAdapter adapter;
    private HomeMessageAdapter messageAdapter;
    private BannerAdapter bannerAdapter;
    private ClinicSpDoctorListAdapter doctorListAdapter;
    private ClinicContract.presenter presenter;
    private RecyclerView xRecyclerView;
    private CustomToolsView viewTools, viewDoctor;
    private Bundle bundle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ObservableScrollView mScrollView;
    private RelativeLayout rlTitle;
    private AppCompatImageView ivPersonal;
    private AppCompatTextView tvLocation;
    private TextView tvTitle;
    private ArrayList<ClinicToolBean> toolLists = new ArrayList<>();
    private ArrayList<MessageCenterBean> msgList = new ArrayList<>();
    private int imageHeight;
    private LinearLayout.LayoutParams params;
    private AppCompatImageButton ivStatus;
    private View viewMsgHead;
    private TextView tvName;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clinic_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered before any view work so "1002" events can reach onEvent; the matching
        // unRegister is in onDestroy.
        RxBus.getDefault().register(this);
        initTitle(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_theme));
        swipeRefreshLayout.setOnRefreshListener(this);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.mScrollView);
        rlBanner = (RelativeLayout) view.findViewById(R.id.rlBanner);
        vpBanner = (AutoScrollViewPager) view.findViewById(R.id.vpBanner);
        vpIndicator = (CirclePageIndicator) view.findViewById(R.id.vpIndicator);
        viewTools = (CustomToolsView) view.findViewById(R.id.viewTools);
        viewDoctor = (CustomToolsView) view.findViewById(R.id.viewDoctor);
        // Clicks on the doctor header, and on the title views in initTitle, go to the onClick
        // switch below.
        viewDoctor.setOnClickListener(this);
        ivGuideView = (GridView) view.findViewById(R.id.ivGuideView);
        ivGuideView.setOnItemClickListener(this);
        lvMesage = (CustomListView) view.findViewById(R.id.lvMessage);
        // Inflated with no parent; its tvName shows the section title passed to showMessage.
        viewMsgHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_sp_home_message_head, null, false);
        lvMesage.setOnItemClickListener(new MessageOnItemClick());
        tvName = (TextView) viewMsgHead.findViewById(R.id.tvName);
        // The header takes list position 0, so every message row's position is one higher than its
        // index in msgList. It is added here, before showMessage ever calls setAdapter, because
        // older ListView versions reject headers added after an adapter is set.
        lvMesage.addHeaderView(viewMsgHead);
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the doctor cards scroll sideways inside the vertical
        // ObservableScrollView.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private class MessageOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, which opens the full message center instead of a
            // single message.
            if (position == 0) {
                gotoActivity(MessageCenterActivity.class);
            } else {
                // Subtract one to skip the header; for example, tapping the first message row
                // gives position 1 and reads msgList index 0.
                MessageCenterBean bean = msgList.get(position - 1);
                // Only unread messages (isRead == 0) are reported back to the presenter, so
                // already-read messages cause no status update.
                if (bean.getIsRead() == 0) {
                    presenter.updateMessageStatus(bean.getId());
                }
                //跳转路由
                if (!StringUtil.isBlank(bean.getRoute())) {
                    gotoActivity(getActivity(), bean.getRoute());
                }
                // Reloads the message list after the tap so the read state shown by the adapter
                // can change.
                presenter.getNewMessage();
            }
        }
    }

    private void initTitle(View view) {
        rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        ivPersonal = (AppCompatImageView) view.findViewById(R.id.ivPersonal);
        ivPersonal.setOnClickListener(this);
        tvLocation = (AppCompatTextView) view.findViewById(R.id.tvLocation);
        tvLocation.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.main_tab_room);
        ivStatus = (AppCompatImageButton) view.findViewById(R.id.ivStatus);
        ivStatus.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Gives the banner a 2:1 shape from the device width; a 1080 px wide screen gets a 540 px
        // tall banner.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.getDeviceWidth(getActivity()) / 2);
        rlBanner.setLayoutParams(params);
        presenter = new ClinicPresenter(getActivity(), this);
        // The presenter is created here rather than through setPresenter, so it is null until
        // initData runs; onEvent checks for this.
        presenter.start();
        presenter.getHomeDetails();
    }

    /**
     * The banner height is only known after layout, so it is read in a one-shot global layout
     * listener. The scroll listener is attached only then, so onScrollChanged does not run while
     * imageHeight is still 0.
     */
    private void initListeners() {
        ViewTreeObserver vto = vpBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once per showBanner call rather than
                // on every layout pass.
                vpBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = vpBanner.getHeight();
                mScrollView.setScrollViewListener(ClinicFragment.this);
            }
        });
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewDoctor:
                presenter.clickMoreDoctor();
                break;
            case R.id.ivPersonal:
                gotoActivity(PersonalCenterActivity.class);
                break;
            case R.id.tvLocation:
                // Request code 1 is matched in onActivityResult, which then reloads the chosen
                // city.
                gotoActivityReSult(LocationCityActivity.class, null, 1);
                break;
            case R.id.ivStatus:
                presenter.clickUpdateStaus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The city is read from the "location" shared-preference entry rather than
                    // from the returned Intent, with an empty string as the default.
                    String currentCity = (String) SharedPrefUtils.readTempData(getActivity(), "location", "");
                    tvLocation.setText(currentCity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Left empty because initData builds the presenter itself.
     */
    @Override
    public void setPresenter(ClinicContract.presenter presenter) {

    }


    @Override
    public void showBanner(ArrayList<BannerBean> bannerList) {
        // A new adapter is built on each call, and initListeners runs again to pick up the banner
        // height.
        bannerAdapter = new BannerAdapter(getActivity(), bannerList);
        vpBanner.setAdapter(bannerAdapter);
        vpIndicator.setViewPager(vpBanner);
        initListeners();
    }

    @Override
    public void showMessage(String title, ArrayList<MessageCenterBean> messageList) {
        // The contents are copied into msgList because MessageOnItemClick indexes msgList, not the
        // adapter, so both must hold the same items in the same order.
        msgList.clear();
        msgList.addAll(messageList);
        tvName.setText(title);
        messageAdapter = new HomeMessageAdapter(getActivity(), messageList);
        lvMesage.setAdapter(messageAdapter);
    }

    @Override
    public void showClinicTools(String title, ArrayList<ClinicToolBean> toolList) {
        // toolLists mirrors what the grid shows; the GridView onItemClick uses the raw position as
        // an index because the grid has no header.
        toolLists.clear();
        toolLists.addAll(toolList);
        viewTools.setText(title);
        adapter = new ClinicToolsAdapter(getActivity(), toolList);
        ivGuideView.setAdapter(adapter);
    }

    @Override
    public void showDoctor(String title, ArrayList<DoctorTeamBean> doctorList) {
        viewDoctor.setText(title);
        doctorListAdapter = new ClinicSpDoctorListAdapter(getActivity(), xRecyclerView, doctorList);
        xRecyclerView.setAdapter(doctorListAdapter);
        // Taps on doctor cards go to onItemClick(View, Object, int), which receives the bean
        // itself rather than an index.
        doctorListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showDoctorWorkStaus() {
        // A status change makes the presenter fetch the doctor again; the answer comes back
        // through showDoctorInfo, which swaps the icon.
        presenter.getDoctorInfo();
    }

    @Override
    public void showDoctorInfo(DoctorBean doctor) {
        // The icon follows the in-service flag: ic_work when in service, ic_rest otherwise.
        if (doctor.isInService()) {
            ivStatus.setImageResource(R.drawable.ic_work);
        } else {
            ivStatus.setImageResource(R.drawable.ic_rest);
        }
    }

    @Override
    public void showLocation(String location) {
        tvLocation.setText(location);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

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
    public void onRefresh() {
        // The reload starts after a one-second delay, and the spinner is turned off straight after
        // the request is issued, not when new data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getHomeDetails();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swipe-to-refresh is turned off while a finger moves and back on at up or cancel, so a
        // drag on this view is not read as a pull to refresh.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeRefreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                swipeRefreshLayout.setEnabled(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top the title bar is fully transparent, with alpha 0 over the same fixed RGB
        // (183, 50, 101) used in every branch.
        if (y <= 0) {   //设置标题的背景颜色
            rlTitle.setBackgroundColor(Color.argb(0, 183, 50, 101));
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            // The alpha rises in step with the scroll across the banner height. For example, with
            // a 540 px banner and y = 270: scale is 0.5 and alpha is 127.5, which is cast to 127.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            // Above alpha 160 the bar is dark enough for the light personal icon and a plain
            // location background. With a 540 px banner, this happens once y passes about 339 px.
            if (alpha > 160) {
                ivPersonal.setImageResource(R.drawable.ic_personal_svg);
                tvLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            } else {
                ivPersonal.setImageResource(R.drawable.ic_black_personal_svg);
                tvLocation.setBackgroundResource(R.drawable.btn_bg_location);
            }
            rlTitle.setBackgroundColor(Color.argb((int) alpha, 183, 50, 101));
        } else {
            rlTitle.setBackgroundColor(Color.argb(255, 183, 50, 101));
            ivPersonal.setImageResource(R.drawable.ic_personal_svg);
            tvLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClinicToolBean toolBean = toolLists.get(position);
        // Tools with a blank route do nothing when tapped; otherwise the router opens the route
        // string as given.
        if (!StringUtil.isBlank(toolBean.getMobilerouter())) {
            Routers.open(getActivity(), toolBean.getMobilerouter());
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        DoctorTeamBean doctor = (DoctorTeamBean) data;
        // An item flagged as "more" acts like the doctor section header and asks the presenter for
        // the full doctor list.
        if (doctor.isMore()) {
            presenter.clickMoreDoctor();
        } else {
            bundle = new Bundle();
            // The detail screen receives only the doctor id, under the key "doctorId".
            bundle.putString("doctorId", doctor.getId());
            gotoActivity(DoctorDetailsActivity.class, bundle);
        }
    }


    @Subscribe(
            tags = {
                    @Tag("1002")
            }
    )
    public void onEvent(ChangedEvent event) {
        // The presenter null check covers events that arrive before initData has created it;
        // events with isChange false are ignored.
        if (event.isChange() && presenter != null) {
            presenter.getNewMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed and is stopped again in onPause.
        vpBanner.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        vpBanner.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
