/*
 * Shows the doctor's list of services, each with an enable toggle, plus a separate switch for
 * clinic service, and routes every load and change through ManagerServicePresenter. initData
 * builds the adapter over the serviceList instance this activity keeps, then asks the presenter
 * for the list and for doctor info. Presenter callbacks such as showManagerServiceList,
 * showDoctorsIsService, showOpenService and showOpenClinicFailure then update the views. The
 * isRefresh flag decides whether a list fetch shows the full-screen loading view, and currentCheck
 * remembers the last requested clinic state so a failure message matches it.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.kyleduo.switchbutton.SwitchButton;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ManagerServiceAdapter;
import com.fentedor.medidoctorcbd.bean.ServiceBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.ManagerServiceContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.ManagerServicePresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

/**
 * 描述：服务管理
 */
@Router("serviceManage")
public class ManagerServiceActivity extends BaseSwileBackActivity implements ManagerServiceContract.view, XRecyclerView.LoadingListener, ManagerServiceAdapter.OpenServiceCallBack, RecyclerViewAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchButton sbClinic;
    private ManagerServiceContract.presenter prsenter;
    private XRecyclerView xRecyclerView;
    private ArrayList<ServiceBean> serviceList;
    private ManagerServiceAdapter adapter;
    private RelativeLayout rlClinic;
    private View link;
    /**
     * True after a pull-to-refresh so showLoading skips the overlay; only showOpenService sets it
     * back to false.
     */
    private boolean isRefresh;
    private Bundle bundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.manager_service_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.service_setting);
    }

    @Override
    protected void initView() {
        sbClinic = (SwitchButton) findViewById(R.id.ab_clinic);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        rlClinic = (RelativeLayout) findViewById(R.id.rl_clinic);
        link = findViewById(R.id.view_link);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        // Paging is switched off, which is why onLoadMore has no body.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setRefreshProgressStyle(17);
        //点击监听
        sbClinic.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        //创建列表值存放容器
        serviceList = new ArrayList<>();
        // The adapter receives the same serviceList instance that showManagerServiceList later
        // refills in place.
        adapter = new ManagerServiceAdapter(this, xRecyclerView, serviceList);
        //设置适配器条目点击监听
        adapter.setOnItemClickListener(this);
        //设置开通监听
        adapter.setOpenServiceCallBack(this);
        xRecyclerView.setAdapter(adapter);

        //创建P层
        prsenter = new ManagerServicePresenter(this, this);
        prsenter.start();
        //获取服务管理列表
        prsenter.getManagerServiceList();
        //判断是否开通诊所服务
        prsenter.getDoctorsInfo();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(ManagerServiceContract.presenter presenter) {
    }

    @Override
    public void showLoading(String msg) {
        // During a pull-to-refresh the list header already shows progress, so the overlay is
        // skipped.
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

    }

    @Override
    public void showNetError() {

    }

    /**
     * 刷新
     */
    @Override
    public void onRecRefresh() {
        // After a 1000 ms delay the flag is set before fetching, so the refetch's showLoading call
        // shows no overlay; refreshComplete runs as soon as getManagerServiceList returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                prsenter.getManagerServiceList();
                xRecyclerView.refreshComplete();
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
    }


    /**
     * Holds the clinic state the user last asked for; showOpenClinicFailure reads it to choose
     * between the open-failure and close-failure messages.
     */
    private boolean currentCheck;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ab_clinic://是否开通诊所
                currentCheck = isChecked;
                // The switch has already moved by this point; if the request fails,
                // showOpenClinicFailure reloads doctor info to move it back.
                prsenter.getOpenClinic(isChecked);
                break;
        }
    }

    /**
     * 开始服务
     *
     * @param position
     */
    @Override
    public void openService(int position) {
        // Requests the opposite of the item's current state: an enabled service is sent false and
        // a disabled one true.
        ServiceBean bean = serviceList.get(position);
        if (bean.isEnabled()) {
            prsenter.openService(false, bean.getId());
        } else {
            prsenter.openService(true, bean.getId());
        }
    }

    /**
     * 显示服务列表
     *
     * @param serviceList
     */
    @Override
    public void showManagerServiceList(ArrayList<ServiceBean> serviceList) {
        // The field list is cleared and refilled rather than replaced, because the adapter was
        // built around this instance.
        this.serviceList.clear();
        this.serviceList.addAll(serviceList);
        adapter.replaceAll(this.serviceList);

    }

    /**
     * 诊所开通开通服务成功
     */
    @Override
    public void showOpenClinicSuccess() {

    }

    /**
     * 开启失败
     */
    @Override
    public void showOpenClinicFailure() {
        // Refetching doctor info makes showDoctorsIsService reset the switch to the state the
        // server reports.
        prsenter.getDoctorsInfo();
        if (currentCheck){
            ToastUtil.showMessage(R.string.clinic_open_failure);
        }else{
            ToastUtil.showMessage(R.string.clinic_close_failure);
        }

    }

    /**
     * 是否开通开通服务
     *
     * @param isService
     */
    @Override
    public void showDoctorsIsService(boolean isService) {
        // Shows the clinic row and its divider once doctor info arrives.
        rlClinic.setVisibility(View.VISIBLE);
        link.setVisibility(View.VISIBLE);
        // Detaching the listener around setChecked stops this programmatic change from reaching
        // onCheckedChanged and sending another open-clinic request.
        sbClinic.setOnCheckedChangeListener(null);
        sbClinic.setChecked(isService);
        sbClinic.setOnCheckedChangeListener(this);
    }

    /**
     * 开通服务
     */
    @Override
    public void showOpenService() {
        // Clearing isRefresh lets the reload after a toggle show the loading overlay again.
        isRefresh = false;
        prsenter.getManagerServiceList();
    }

    /**
     * 服务列表点击
     *
     * @param view
     * @param item
     * @param position
     */
    @Override
    public void onItemClick(View view, Object item, int position) {
        ServiceBean bean = (ServiceBean) item;
        if (bean != null) {
            // Items with an empty link do nothing on click; any other link is opened through the
            // router.
            if (!StringUtil.isEmpty(bean.getLink())) {
                Routers.open(this, bean.getLink());
            }
        }
    }
}
