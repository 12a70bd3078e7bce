/*
 * Shows one order, identified by the "abstractId" extra, so the user can accept it or hand it on
 * for transfer. initData binds empty adapters and asks the presenter for the order. The presenter
 * answers through showOrderDetails, which fills the patient, description, service package,
 * insurance and transfer-status parts of the screen from one bean. Button taps go to the presenter
 * or to TransferOrderActivity, and results that return with RESULT_OK post a change event under
 * tag "102". The activity is registered on RxBus from initView to onDestroy so a close event under
 * tag "1031" can finish it.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.DynamicCasesAdapter;
import com.fentedor.medidoctorcbd.adapter.DynmicCasesImageAdapter;
import com.fentedor.medidoctorcbd.adapter.OrderVoiceListAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceEnsureAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceItemAdapter;
import com.fentedor.medidoctorcbd.bean.AcceptOrRejectBean;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.event.CloseActivityEvent;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.AcceptOrRejectContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.AcceptOrRejectPresenter;
import com.fentedor.medidoctorcbd.ui.webview.NativeWebViewActivity;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.dialoag.RefuseDialog;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.CustomViewPager;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import common.audio.MediaPlayTools;
import common.marypopup.MaryPopup;
import common.wheelview.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's view so the presenter can push loading state and order details, handles
 * its own clicks, and receives taps from the full-screen image adapter so it can close the popup.
 */
@Router("acceptOrReject")
public class AcceptOrRejectActivity extends BaseSwileBackActivity implements AcceptOrRejectContract.view, View.OnClickListener, DynmicCasesImageAdapter.onImageClickListener {

    private CircleImageView ivUser;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private TextView tvServerName;
    private TextView tvServerPrice;
    private TextView tvServiceDoctor;
    private TextView tvOrderNum;
    private LinearLayout llDescribe;
    private TextView tvDescribe;
    private View lienInsurance;
    private TextView tvComeTime;
    private CustomListView lvInsurance;
    private NoScrollGridView gvService;
    private NoScrollGridView gvDescribe;
    private NoScrollGridView gvVoice;
    private ServiceEnsureAdapter insuranceAdapter;
    private LinearLayout llStatus;
    private TextView tvTransferDocName;
    private LinearLayout llAcceptOrReject;
    private AcceptOrRejectContract.presenter mPresenter;
    private Button btnReject;
    private Button btnAccept;
    private ServiceItemAdapter serviceItemAdapter;

    /**
     * Backing list for the insurance list view, filled from the order's insurance entries.
     */
    private ArrayList<InsuranceBean> mInsuranceList = new ArrayList<>();
    private ArrayList<String> mInsuranceId = new ArrayList<>();
    /**
     * Latest order from the presenter; null until the first details response, which is why the
     * doctor-link tap checks it before use.
     */
    private AcceptOrRejectBean acceptOrRejectBean;
    private String orderId;
    private String serviceInforUrl;
    /**
     * Cleared by the first details response, so the title-bar link to the service introduction is
     * added once even when the order is fetched again after a transfer.
     */
    private boolean isFirstRequest = true;
    /**
     * Copy of the order's image URLs, kept in the same order as the description grid, so a grid
     * position maps straight to the same page in the popup pager.
     */
    private ArrayList<String> diseaseImgList = new ArrayList<>();
    private DynmicCasesImageAdapter chatImagePreViewAdapter;
    private MaryPopup popup;
    //语音列表
    private OrderVoiceListAdapter mVoiceListAdapter;
    private List<String> mVoiceList = new ArrayList<>();
    //病例描述
    private DynamicCasesAdapter casesAdapter;
    private Bundle mBundle;
    /**
     * Request codes for activities started for a result; onActivityResult switches on them.
     */
    public static final int TRANSFER_ORDER_RESULT_CODE = 11;
    public static final int ACCEPT_RESULT_CODE = 12;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.accept_or_reject_activity;
    }

    @Override
    protected void initTitle() {
        //初始化标题
        titleBar.setNavTitle(R.string.order_msg);
    }

    @Override
    protected void initView() {
        // Registration here is paired with unRegister in onDestroy, so the "1031" close event
        // reaches the activity for its whole lifetime.
        RxBus.getDefault().register(this);
        ivUser = (CircleImageView) findViewById(R.id.ivUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
        tvUserAddress = (TextView) findViewById(R.id.tvUserAddress);
        tvServerName = (TextView) findViewById(R.id.tvServerName);
        tvServerPrice = (TextView) findViewById(R.id.tvServerPrice);
        tvServiceDoctor = (TextView) findViewById(R.id.tvServiceDoctor);
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        llDescribe = (LinearLayout) findViewById(R.id.llDescribe);
        tvDescribe = (TextView) findViewById(R.id.tvDescribe);
        lienInsurance = (View) findViewById(R.id.lienInsurance);
        tvComeTime = (TextView) findViewById(R.id.tvComeTime);
        lvInsurance = (CustomListView) findViewById(R.id.lvInsurance);
        gvService = (NoScrollGridView) findViewById(R.id.gvService);
        gvDescribe = (NoScrollGridView) findViewById(R.id.gvDescribe);
        gvVoice = (NoScrollGridView) findViewById(R.id.gvVoice);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        tvTransferDocName = (TextView) findViewById(R.id.tvTransferDocName);
        llAcceptOrReject = (LinearLayout) findViewById(R.id.llAcceptOrReject);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        tvServiceDoctor.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        initPopup();
    }

    @Override
    protected void initData() {
        // orderId stays null when the activity starts without extras, and it is still passed to
        // the presenter and to later screens as is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("abstractId");
        }
        // Adapters are bound before the request goes out because showOrderDetails fills them
        // through replaceAll and would find them null otherwise.
        insuranceAdapter = new ServiceEnsureAdapter(this, mInsuranceList);
        lvInsurance.setAdapter(insuranceAdapter);
        mVoiceListAdapter = new OrderVoiceListAdapter(this, mVoiceList);
        gvVoice.setAdapter(mVoiceListAdapter);
        casesAdapter = new DynamicCasesAdapter(this, dataManager);
        gvDescribe.setAdapter(casesAdapter);

        // The activity is both context and view; start runs before getOrderDetails, and the order
        // comes back through showOrderDetails.
        mPresenter = new AcceptOrRejectPresenter(this, this);
        mPresenter.start();
        mPresenter.getOrderDetails(orderId);
        // A tap on a description image opens the full-screen viewer at that same index.
        gvDescribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initOnClickImage(view, position);
            }
        });
    }

    private void initPopup() {
        // Built once and reused for every image tap; cancellable so a tap outside closes it, with
        // open and close animations of 200 and 300 milliseconds.
        popup = MaryPopup.with(this)
                .cancellable(true)
                .center(true)
                .inlineMove(false)
                .shadow(false)
                .scaleDownCloseOnDrag(true)
                .openDuration(200)
                .closeDuration(300)
                .blackOverlayColor(Color.parseColor("#33000000"))
                .backgroundColor(Color.parseColor("#000000"));
    }

    @Override
    protected View getTargetView() {
        return null;
    }


    @Override
    public void showAcceptOrder(String id) {

    }

    @Override
    public void setPresenter(AcceptOrRejectContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reject does not refuse the order here: it opens the transfer screen for this order,
            // and a RESULT_OK from there reloads the order.
            case R.id.btnReject:
                mBundle = new Bundle();
                mBundle.putString("abstractId", orderId);
                gotoActivityReSult(TransferOrderActivity.class, mBundle, TRANSFER_ORDER_RESULT_CODE);
                break;
            case R.id.btnAccept:
                // Accept sends only the order ID to the presenter.
                mPresenter.acceptOrder(orderId);
                break;
            // This is the id given to the title-bar text in showServiceItem; it opens the
            // introduction URL saved from the latest order in a web view.
            case R.id.submit:
                Bundle bundle = new Bundle();
                bundle.putString("url", serviceInforUrl);
                gotoActivity(NativeWebViewActivity.class, bundle);
                break;
            case R.id.tvServiceDoctor:
                // The tap is ignored until details arrive and when the order carries no doctor
                // route.
                if (acceptOrRejectBean != null && !StringUtil.isEmpty(acceptOrRejectBean.getDoctorDetailRoute())) {
                    Routers.open(this, acceptOrRejectBean.getDoctorDetailRoute());
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared player if it is playing, so a voice clip from this order does not keep
        // playing once the screen is paused.
        if (MediaPlayTools.getInstance().isPlaying()) {
            MediaPlayTools.getInstance().stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled return leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRANSFER_ORDER_RESULT_CODE:
                    if (mPresenter != null) {
                        // After a transfer the order is fetched again so the status line and
                        // buttons reflect it, and listeners of the order list are told to refresh.
                        mPresenter.getOrderDetails(orderId);
                        refreshOrderList();
                    }
                    break;
                case ACCEPT_RESULT_CODE:
                    // The order list is told to refresh before this screen closes.
                    refreshOrderList();
                    finish();
                    break;
            }
        }
    }

    /**
     * Posts a ChangedEvent with change set to true under tag "102" for whichever subscribers
     * listen on that tag.
     */
    private void refreshOrderList() {
        ChangedEvent changedEvent = new ChangedEvent();
        changedEvent.setChange(true);
        RxBus.getDefault().post("102", changedEvent);
    }

    //接受订单
    private void acceptOrder() {
        if (mInsuranceList.size() != 0) {
            mInsuranceId.clear();
            for (int i = 0; i < mInsuranceList.size(); i++) {
                if (mInsuranceList.get(i).isSelInsurance()) {
                    mInsuranceId.add("" + mInsuranceList.get(i).getId());
                }
            }
        }
        mPresenter.acceptOrder(orderId, Utils.listToString(mInsuranceId));
    }

    //拒绝对话框
    private void refuseDialog() {
        RefuseDialog refuseDialog = new RefuseDialog(this);
        refuseDialog.setRefuseSelectAble(new RefuseDialog.RefuseSelectAble() {
            @Override
            public void getReason(String reason) {
                if (acceptOrRejectBean != null) {
                    mPresenter.refuseOrder(orderId, reason);
                }
            }
        });
        refuseDialog.show();
    }

    @Override
    public void showOrderDetails(AcceptOrRejectBean orderBean) {
        // The bean is stored before anything is drawn, so click handlers that read it see the same
        // order the screen shows.
        acceptOrRejectBean = orderBean;
        showServiceItem(orderBean);
        showOrderInfo(orderBean);
        visibility(orderBean);
    }

    private void showServiceItem(AcceptOrRejectBean orderBean) {
        if (isFirstRequest) {
            isFirstRequest = false;
            if (!StringUtil.isEmpty(orderBean.getIntroduce())) {
                titleBar.setNavRightText(orderBean.getIntroduce(), R.id.submit, this);
            }
        }
        ImageLoaderHelper.displayImage(orderBean.getPortrait(), ivUser, R.drawable.ic_default_doc_avatar);
        // Html.fromHtml renders the grey label markup in front of the patient name; the phone line
        // below works the same way.
        tvUserName.setText(Html.fromHtml("<span><font color='#9B9B9B'>姓名 ：</span>" + orderBean.getPatientName()));
        tvUserPhone.setText(Html.fromHtml("<span><font color='#9B9B9B'>电话 ： </span>" + orderBean.getPhone()));
        tvUserAddress.setText(orderBean.getAddress());
        showDescribe(orderBean);
    }

    private void showDescribe(AcceptOrRejectBean orderBean) {
        //语音
        if(orderBean.getDescVoiceList() != null && !orderBean.getDescVoiceList().isEmpty()) {
            gvVoice.setVisibility(View.VISIBLE);
            mVoiceList.clear();
            mVoiceList.addAll(orderBean.getDescVoiceList());
            mVoiceListAdapter.replaceAll(mVoiceList);
        }

        //文字描述
        llDescribe.setVisibility(View.VISIBLE);
        tvDescribe.setText(Html.fromHtml("<span><font color='#9B9B9B'>病情描述 ：</span>" + orderBean.getDescription()));
        // Saved for the title-bar link handled under R.id.submit in onClick.
        serviceInforUrl = orderBean.getIntroduceUrl();
        // Images are shown only for a non-empty list; diseaseImgList is cleared first so a second
        // response replaces the images instead of adding to them.
        if (orderBean.getDiseaseImgUrl() != null && orderBean.getDiseaseImgUrl().size() > 0) {
            gvDescribe.setVisibility(View.VISIBLE);
            diseaseImgList.clear();
            diseaseImgList.addAll(orderBean.getDiseaseImgUrl());
            casesAdapter.replaceAll(orderBean.getDiseaseImgUrl());
        }
    }


    private void showOrderInfo(AcceptOrRejectBean orderBean) {
        // Each response gets a new service adapter over the order's service details, and the grid
        // is shown only when those details are present.
        if (orderBean.getServiceDetail() != null) {
            gvService.setVisibility(View.VISIBLE);
            serviceItemAdapter = new ServiceItemAdapter(this, orderBean.getServiceDetail());
            gvService.setAdapter(serviceItemAdapter);
        }
        tvServerName.setText(orderBean.getServePackName());
        // The yuan character is appended to the amount, so an amount of 200 shows as "200元";
        // getServePackPrice must return a non-null price here.
        tvServerPrice.setText(orderBean.getServePackPrice().getAmount() + "元");
        tvServiceDoctor.setText(orderBean.getPartyBName());
        tvOrderNum.setText(orderBean.getId());
        tvComeTime.setText(orderBean.getServeTime());
        // The insurance list and its divider appear only when the order has at least one insurance
        // entry.
        if (orderBean.getInsuranceList() != null && orderBean.getInsuranceList().size() > 0) {
            lvInsurance.setVisibility(View.VISIBLE);
            lienInsurance.setVisibility(View.VISIBLE);
            mInsuranceList.addAll(orderBean.getInsuranceList());
            insuranceAdapter.replaceAll(orderBean.getInsuranceList());
        }
    }


    private void visibility(AcceptOrRejectBean orderBean) {
        // The flag sets the buttons first, but a blank transfer message below forces them visible
        // again. For example, flag false with a blank message shows the buttons and hides the
        // status; flag false with a message hides the buttons and shows the message.
        if (orderBean.isHasTransferOrderBtn()) {
            llAcceptOrReject.setVisibility(View.VISIBLE);
        } else {
            llAcceptOrReject.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(orderBean.getTransferOrderMsg())) {
            llStatus.setVisibility(View.GONE);
            llAcceptOrReject.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.VISIBLE);
            tvTransferDocName.setText(orderBean.getTransferOrderMsg());
        }
    }

    private void initOnClickImage(View view, int position) {
        // Each tap inflates a fresh viewer layout and adapter over the current diseaseImgList, and
        // the popup animates out from the tapped grid cell.
        View viewImg = LayoutInflater.from(this).inflate(R.layout.popup_image, null, false);
        CustomViewPager ivViewPager = (CustomViewPager) viewImg.findViewById(R.id.ivViewPager);
        popup.content(viewImg)
                .from(view)
                .show();
        chatImagePreViewAdapter = new DynmicCasesImageAdapter(this, diseaseImgList);
        ivViewPager.setAdapter(chatImagePreViewAdapter);
        // Scrolls to the tapped image; the listener is attached before the refresh so a tap on any
        // page can close the popup.
        ivViewPager.setCurrentItem(position, true);
        chatImagePreViewAdapter.setOnImageClickListener(this);
        chatImagePreViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(View view) {
        // A tap on the full-screen image closes the viewer if it is open.
        if (popup.isOpened()) {
            popup.close(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open image viewer first; only a second press leaves the screen.
        if (popup.isOpened()) {
            popup.close(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes on a CloseActivityEvent posted under tag "1031" whose close flag is true; a null
     * event or a false flag is ignored.
     */
    @Subscribe(tags = {@Tag("1031")})
    public void onEvent(CloseActivityEvent event) {
        if (event != null) {
            if (event.isClose()) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        RxBus.getDefault().unRegister(this);
    }
}
