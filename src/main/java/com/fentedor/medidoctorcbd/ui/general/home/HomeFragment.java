/*
 * Home screen fragment: it builds its views, creates a HomePresenter in initData and asks it for
 * the home data, then renders what comes back through the view callbacks (banner, messages, tool
 * grid, horizontal doctor list, work status, location). Copies of the tool and message lists kept
 * in fields let click handlers turn a tapped position into a bean. Scrolling fades the title bar
 * in over the banner's measured height, and dragging the banner pauses pull-to-refresh. An RxBus
 * subscription, registered in initView and dropped in onDestroy, reloads messages on tag "1001".
 */
package com.fentedor.medidoctorcbd.ui.general.home;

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
import com.fentedor.medidoctorcbd.ui.general.home.contract.HomeContract;
import com.fentedor.medidoctorcbd.ui.general.home.presenter.HomePresenter;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.fentedor.medidoctorcbd.ui.location.LocationCityActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.CustomToolsView;
import com.fentedor.medidoctorcbd.widget.view.ObservableScrollView;

import common.wheelview.viewPage.AutoScrollViewPager;
import common.wheelview.viewPage.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 描述：首页医生-首页
 * <p>
 */

public class HomeFragment extends BaseFragment
        implements HomeContract.view, AdapterView.OnItemClickListener,RecyclerViewAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener,ObservableScrollView.ScrollViewListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlTitle;
    private AppCompatImageView ivPersonal;
    private AppCompatTextView tvLocation;
    private TextView tvTitle;
    private ObservableScrollView mScrollView;
    private AutoScrollViewPager vpBanner;
    private ClinicToolsAdapter adapter;
    private LinearLayout.LayoutParams params;
    private BannerAdapter bannerAdapter;
    private CirclePageIndicator vpIndicator;
    private RelativeLayout rlBanner;
    /**
     * viewTools carries the label above the tool grid; viewDoctor labels the doctor list, and a
     * click on it asks the presenter for more doctors.
     */
    private CustomToolsView viewTools, viewDoctor;
    private GridView ivGuideView;
    private HomeMessageAdapter messageAdapter;
    private RelativeLayout rlMessage;
    private RecyclerView xRecyclerView;
    private HomeContract.presenter presenter;
    private TextView tvName;
    private CustomListView lvMesage;
    private AppCompatImageButton ivStatus;
    /**
     * Copy of the last tool list shown, indexed by grid position in onItemClick.
     */
    private ArrayList<ClinicToolBean> toolLists = new ArrayList<>();
    private ClinicSpDoctorListAdapter doctorListAdapter;
    private Bundle bundle;
    /**
     * Banner height in pixels, read once after layout. It stays 0 until showBanner has run and the
     * banner is laid out, and it is the scroll distance over which the title bar becomes opaque.
     */
    private int imageHeight;
    /**
     * Copy of the last message list shown, indexed by list position in MessageOnItemClick.
     */
    private ArrayList<MessageCenterBean> msgList=new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        // Registers for bus events before any view is set up; the matching unregister is in
        // onDestroy, so events stop reaching onEvent after destruction.
        RxBus.getDefault().register(this);
        initTitle(mainView);
        swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_theme));
        mScrollView= (ObservableScrollView)mainView.findViewById(R.id.mScrollView);

        vpBanner = (AutoScrollViewPager) mainView.findViewById(R.id.vpBanner);
        // Banner touches go to onTouch, which disables pull-to-refresh while the banner is being
        // dragged.
        vpBanner.setOnTouchListener(this);
        rlBanner = (RelativeLayout) mainView.findViewById(R.id.rlBanner);
        vpIndicator = (CirclePageIndicator) mainView.findViewById(R.id.vpIndicator);

        viewTools = (CustomToolsView) mainView.findViewById(R.id.viewTools);
        viewDoctor = (CustomToolsView) mainView.findViewById(R.id.viewDoctor);
        viewDoctor.setOnClickListener(this);
        ivGuideView = (GridView) mainView.findViewById(R.id.ivGuideView);
        ivGuideView.setOnItemClickListener(this);
        tvName= (TextView)mainView.findViewById(R.id.tvName);
        lvMesage=(CustomListView)mainView.findViewById(R.id.lvMessage);
        lvMesage.setOnItemClickListener(new MessageOnItemClick());
        rlMessage= (RelativeLayout) mainView.findViewById(R.id.rlMessage);
        rlMessage.setOnClickListener(this);
        xRecyclerView = (RecyclerView) mainView.findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation makes the doctor list scroll sideways, not down.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initTitle(View mainView) {
        rlTitle=(RelativeLayout)mainView.findViewById(R.id.rlTitle);
        ivPersonal = (AppCompatImageView) mainView.findViewById(R.id.ivPersonal);
        ivPersonal.setOnClickListener(this);
        tvLocation = (AppCompatTextView) mainView.findViewById(R.id.tvLocation);
        tvLocation.setOnClickListener(this);
        tvTitle = (TextView) mainView.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.main_tab_room);
        ivStatus = (AppCompatImageButton) mainView.findViewById(R.id.ivStatus);
        ivStatus.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int widthPixel = AppUtil.getDeviceWidth(getActivity());
        // The banner is sized to half the device width, a 2:1 ratio. For example, a
        // 1080-pixel-wide screen gives a 540-pixel banner.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthPixel / 2);
        rlBanner.setLayoutParams(params);

        // The presenter exists only from here on, so anything that uses it earlier must check it
        // for null, as onEvent does; start runs before the first home request.
        presenter=new HomePresenter(getActivity(),this);
        presenter.start();
        presenter.getHomeDetails();
    }

    private void initListeners() {
        //获取高度监听器
        ViewTreeObserver vto = vpBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is measured once
                // after the banner is laid out. The scroll listener is attached only then, so the
                // title fade always works with a measured height.
                vpBanner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = vpBanner.getHeight();
                mScrollView.setScrollViewListener(HomeFragment.this);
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
        switch (v.getId()){
            case R.id.viewDoctor:
                presenter.clickMoreDoctor();
                break;
            case R.id.ivPersonal :           //头像
                gotoActivity(PersonalCenterActivity.class);
                break;
            case R.id.tvLocation:           //地址
                // Request code 1 is matched in onActivityResult to display the chosen city.
                gotoActivityReSult(LocationCityActivity.class, null, 1);
                break;
            case R.id.ivStatus:        //开启或关闭接单
                presenter.clickUpdateStatus();
                break;
            case R.id.rlMessage:        //消息中心
                gotoActivity(MessageCenterActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The city is read from shared preferences under the key "location" (empty
                    // string if absent), not from the result Intent.
                    String currentCity = (String) SharedPrefUtils.readTempData(getActivity(), "location", "");
                    tvLocation.setText(currentCity);
                    break;
            }
        }
    }
    @Override
    public void setPresenter(HomeContract.presenter presenter) {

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
    /**
     * 展示首页Banner
     * */
    @Override
    public void showBanner(ArrayList<BannerBean> bannerList) {
        bannerAdapter = new BannerAdapter(getActivity(), bannerList);
        vpBanner.setAdapter(bannerAdapter);
        vpIndicator.setViewPager(vpBanner);
        // The height listener is added after the adapter is set, so it fires on the layout pass of
        // the filled banner; every showBanner call adds a new one.
        initListeners();
    }

    /**
     *展示站内信息
     * */
    @Override
    public void showMessage(String message, ArrayList<MessageCenterBean> messageList) {
        // The list is copied into msgList so a clicked position can be resolved to its bean; the
        // adapter itself is given messageList.
        msgList.clear();
        msgList.addAll(messageList);
        tvName.setText(message);
        messageAdapter = new HomeMessageAdapter(getActivity(), messageList);
        lvMesage.setAdapter(messageAdapter);
    }
    /**
     * 内部工具
     * */
    @Override
    public void showClinicTools(String tools, ArrayList<ClinicToolBean> toolList) {
        // The same copy-then-adapt pattern as messages: toolLists backs the grid's click handling.
        toolLists.clear();
        toolLists.addAll(toolList);
        viewTools.setText(tools);
        adapter = new ClinicToolsAdapter(getActivity(), toolList);
        ivGuideView.setAdapter(adapter);
    }
    /**
     * 出诊医生
     * */
    @Override
    public void showDoctor(String doctor, ArrayList<DoctorTeamBean> doctorList) {
        viewDoctor.setText(doctor);
        // A new adapter is built on each call, and this fragment becomes its item click listener,
        // handled by the three-argument onItemClick.
        doctorListAdapter = new ClinicSpDoctorListAdapter(getActivity(), xRecyclerView, doctorList);
        xRecyclerView.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }
    /**
     * 更新医生状态
     * */
    @Override
    public void showDoctorWorkStatus() {
        // A status change is shown by fetching the doctor again; showDoctorInfo then picks the
        // icon.
        presenter.getDoctorInfo();
    }
    @Override
    public void showDoctorInfo(DoctorBean doctor) {
        // An in-service doctor gets the work icon, any other doctor gets the rest icon.
        if (doctor.isInService()) {
            ivStatus.setImageResource(R.drawable.ic_work);
        } else {
            ivStatus.setImageResource(R.drawable.ic_rest);
        }
    }
    /**
     * 内部工具点击
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClinicToolBean toolBean = toolLists.get(position);
        // Only tools with a non-blank route react to a tap; the route string is handed straight to
        // the router.
        if (!StringUtil.isBlank(toolBean.getMobilerouter())) {
            Routers.open(getActivity(), toolBean.getMobilerouter());
        }
    }

    @Override
    public void showLocation(String location) {
        tvLocation.setText(location);
    }

    @Override
    public void onRefresh() {
        // The reload runs one second later on this thread's Handler. The spinner stops right after
        // the request is issued, not when its results arrive.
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
        // A move disables refresh so that sideways banner swipes are not taken as a pull-down; up
        // or cancel turns it back on. Returning false leaves the touch for the banner to handle as
        // usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeRefreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                swipeRefreshLayout.setEnabled(false);
        }
        return false;
    }
    /**
     * 滑动监听
     * */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        if (y <= 0) {   //设置标题的背景颜色
            // At the top the title background is fully transparent, keeping the icon and location
            // background it already has.
            rlTitle.setBackgroundColor(Color.argb(0, 183, 50, 101));
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            if(alpha>160){
                ivPersonal.setImageResource(R.drawable.ic_personal_svg);
                tvLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            }else{
                ivPersonal.setImageResource(R.drawable.ic_black_personal_svg);
                tvLocation.setBackgroundResource(R.drawable.btn_bg_location);
            }
            rlTitle.setBackgroundColor(Color.argb((int) alpha, 183, 50, 101));
        } else {    //滑动到banner下面设置普通颜色
            // Past the banner the bar is fully opaque, with the same icon and location styling as
            // the high-alpha case above.
            ivPersonal.setImageResource(R.drawable.ic_personal_svg);
            tvLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            rlTitle.setBackgroundColor(Color.argb(255, 183, 50, 101));
        }

    }


    /**
     * 出诊医生点击
     * */
    @Override
    public void onItemClick(View view, Object object, int position) {
        // Doctor list items are DoctorTeamBean objects. An item flagged as "more" triggers the
        // same presenter call as the header. Any other item opens DoctorDetailsActivity with its
        // id under "doctorId".
        DoctorTeamBean doctor= (DoctorTeamBean) object;
        if(doctor.isMore()){
            presenter.clickMoreDoctor();
        }else {
            bundle=new Bundle();
            bundle.putString("doctorId",doctor.getId());
            gotoActivity(DoctorDetailsActivity.class,bundle);
        }
    }
    @Subscribe(tags = {@Tag("1001")})
    public void onEvent(ChangedEvent event){
        // Only events whose isChange is true reload messages. The null check covers events that
        // arrive before initData has created the presenter.
        if(event.isChange()&&presenter!=null){
            presenter.getNewMessage();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed; onPause stops it.
        vpBanner.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        vpBanner.stopAutoScroll(); //停止Banber滚动
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);  //解除消息总线绑定
    }
    /**
     * 消息点击
     * */
    private class MessageOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MessageCenterBean bean = msgList.get(position);
            // An unread flag of 0 first marks the message on the server. Then the route is opened
            // if one is set, and the message list is reloaded after every tap.
            if (bean.getIsRead()==0) {
                presenter.updateMessageStatus(bean.getId());
            }
            if (!StringUtil.isBlank(bean.getRoute())) {
                gotoActivity(getActivity(), bean.getRoute());
            }
            presenter.getNewMessage();
        }
    }
}
