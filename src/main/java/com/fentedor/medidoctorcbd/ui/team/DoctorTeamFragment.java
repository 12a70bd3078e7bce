package com.fentedor.medidoctorcbd.ui.team;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.DoctorTeamGroupAdapter;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.bean.event.DocTeamEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;
import com.fentedor.medidoctorcbd.widget.view.CustomHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Team list screen. All groups are kept expanded, the list can be refreshed by pulling, and the
 * screen reacts to RxBus tags "1017", "1018" and "1019".
 */
public class DoctorTeamFragment extends BaseFragment implements DoctorTeamContract.view
        , SwipeRefreshLayout.OnRefreshListener
        , ExpandableListView.OnChildClickListener {

    private TitleBarView barView;
    private CustomHeaderExpandableListView mXRecyclerView;
    private DoctorTeamGroupAdapter mTeamAdapter;
    private List<DoctorTeamGroupBean> mTeamBeanList;
    private DoctorTeamContract.presenter mPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isRefresh;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_doctor_team;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. Keep the two calls paired.
        RxBus.getDefault().register(this);
        initTitle(view);

        mXRecyclerView = (CustomHeaderExpandableListView) view.findViewById(R.id.xRecyclerView);
        mXRecyclerView.setOnChildClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_theme));
    }

    private void initTitle(View view) {
        barView = (TitleBarView) view.findViewById(R.id.titleBar);
        barView.setNavBackground(R.color.color_theme);
        barView.setNavLeftVisibility(false);
        barView.setNavTitle(R.string.main_tab_team);
        // The button gets id R.id.add, which is the id onClick switches on.
        barView.setNavRightText("+成员", R.id.add, this);
    }


    @Override
    protected void initData() {
        mTeamBeanList = new ArrayList<>();
        mTeamAdapter = new DoctorTeamGroupAdapter(getActivity(), mTeamBeanList);
        mXRecyclerView.setAdapter(mTeamAdapter);

        // If setPresenter has not been called yet, the first load is skipped. The list then loads
        // only on a pull-to-refresh or a "1019" event.
        if (mPresenter != null) {
            mPresenter.getTeamList();
        }
    }

    @Override
    protected View getTargetView() {
        return mXRecyclerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                mPresenter.onClickAddTeamMembers();
                break;
            default:
        }
    }

    @Override
    public void onShowTeamList(List<DoctorTeamGroupBean> teamGroupBeanList) {
        // isRefresh marks a pull-to-refresh load. Only that kind of load stops the swipe spinner
        // here, and showLoading skips the full load view while the flag is set.
        if (isRefresh) {
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        // The contents are replaced in place, keeping the same list object that was given to the
        // adapter in initData.
        mTeamBeanList.clear();
        mTeamBeanList.addAll(teamGroupBeanList);
        int size = mTeamBeanList.size();
        // Each group is marked expanded on its bean and in the list view, so no group shows
        // collapsed after a reload.
        for (int i = 0; i < size; i++) {//循环遍历值，把所有的组都进行展开处理
            mTeamBeanList.get(i).setExpanded(true);
            mXRecyclerView.expandGroup(i);
        }
        mTeamAdapter.setListView(mXRecyclerView);
        mTeamAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(DoctorTeamContract.presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void showLoading(String msg) {
        // During pull-to-refresh the swipe spinner is the only loading indicator.
        if (!isRefresh) {
            showLoadView();
        }
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showEmpty(String msg) {
        showEmpty(true, msg, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    /**
     * Tag "1017" means an unread count changed. onChildClick posts this same tag.
     */
    @Subscribe(tags = {@Tag("1017")})
    public void onEvent(DocTeamEvent docTeamEvent) {
        if (docTeamEvent != null && docTeamEvent.isChange()) {
            mPresenter.updateNumber();
        }
    }

    @Subscribe(tags = {@Tag("1018")})
    public void onEventRefresh(DocTeamEvent docTeamEvent) {
        if (docTeamEvent != null && docTeamEvent.isChange()) {
            MaxLog.d("TAG", "刷新医生团队小红点了");
            mPresenter.getUnreadCount();
        }
    }

    /**
     * Clears any empty state before reloading, so a new list is not hidden behind it.
     */
    @Subscribe(tags = {@Tag("1019")})
    public void onEventGpList(DocTeamEvent docTeamEvent) {
        if (docTeamEvent != null && docTeamEvent.isChange()) {
            showEmpty(false, "");
            mPresenter.getTeamList();
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        mPresenter.getTeamList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child at the given group and child positions is assumed to be a DoctorTeamBean.
        DoctorTeamBean doctorBean = (DoctorTeamBean) mTeamAdapter.getChild(groupPosition, childPosition);
        //判断是否是麦迪的小助手，小助手是打开一个网页加载的界面和跳转界面
        if (doctorBean.isAssistant()) {
            if (!StringUtil.isBlank(doctorBean.getRouter())) {
                Routers.open(getActivity(), doctorBean.getRouter());
            }
        } else {
            //1.判断是否需要更新数据
            if (doctorBean.getUnReadNum() > 0) {
                //如果未读数量大于0 进入会话页面要把未读数量置为0
                if (mTeamAdapter.getGroupBeanList() != null) {
                    // The bean inside the adapter's own group list is updated, so the redraw below
                    // shows zero.
                    DoctorTeamGroupBean doctorTeamGroupBean = (DoctorTeamGroupBean) mTeamAdapter.getGroupBeanList().get(groupPosition);
                    ((DoctorTeamBean) doctorTeamGroupBean.getList().get(childPosition)).setUnReadNum(0);
                }
                mTeamAdapter.notifyDataSetChanged();

                //然后 通知tab的小红点进行更新
                DocTeamEvent event = new DocTeamEvent();
                event.setChange(true);
                RxBus.getDefault().post("1017", event);
            }
            //2.跳转到聊天界面
            Bundle bundle = new Bundle();
            bundle.putString("memberId", doctorBean.getMemberId());
            // A blank orderId is sent as abstractId "0".
            if (StringUtil.isBlank(doctorBean.getOrderId())) {
                bundle.putString("abstractId", "0");
            } else {
                bundle.putString("abstractId", doctorBean.getOrderId());
            }
            ActivityUtils.startActivity(getActivity(), ChattingActivity.class, bundle);
        }
        // Returning false leaves the click unconsumed, as the ExpandableListView listener contract
        // defines it.
        return false;
    }
}
