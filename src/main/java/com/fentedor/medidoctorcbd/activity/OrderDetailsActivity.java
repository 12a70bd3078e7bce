/*
 * Shows one order's details, picked by the abstractId intent extra, and lets the user accept or
 * finish it, call or chat with its owner, and open linked screens for time changes, feedback,
 * forms and a web page. initView binds the views and posts the detail request. Every server reply
 * returns through onResponse, which tells requests apart by the ids HttpManager handed back. A
 * detail reply replaces the shared order field and runs bindOrder, which fills texts and the
 * insurance list and then calls updateButtons to decide which controls show and are enabled.
 * Screens opened for a result with codes 1 to 4 trigger a fresh detail load on RESULT_OK, so the
 * page redraws from server data after each change.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.order.ModifyActivity;

import com.fentedor.medidoctorcbd.ui.order.DoorFeedbackActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.order.ServiceTableActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.adapter.InsuranceAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.bean.OrderTemplateBean;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.dialog.PickerDialog;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;

/**
 * Description: 订单详情
 */
public class OrderDetailsActivity extends BaseSwileBackActivity implements RequestCallback {

    /**
     * Built in initView with the app icon resource and used only for the patient avatar; the
     * progress image and service icon each get a new loader built without that resource.
     */
    private ImageLoader imageLoader;
    /**
     * Holds the incoming intent extras only until initView has read them; every click branch that
     * opens a screen replaces it with a new Bundle before filling it.
     */
    private Bundle extras;
    private ImageButton backButton;
    private Button titleBarButton;
    private TextView updatedText, titleText, priceText, statusText, descriptionText;
    private TextView ownerNameText, modifyText, phoneText, addressText,
            appointDateText, serveTypeText, finishedHint, tipText;
    private CircleImageView avatarImage;
    private LinearLayout ownerLayout, actionLayout, ownerAvatarLayout,
            chatLayout, feedbackLayout, reviewLayout, timeLayout, elderCareLayout;
    private Button callButton, consultButton, finishButton, submitButton,
            pickerButton, chatButton, assessmentButton, scheduleButton;
    private LinearLayout primaryFrame, secondaryFrame, addressLayout;
    private ImageView processImage, serveIcon;
    private CustomListView insuranceList;
    private TextView userMockText, remarkMockText, titleBarText;
    private RelativeLayout doorServiceLayout;
    private InsuranceAdapter insuranceAdapter;
    /**
     * Ids returned by HttpManager.post for the four request kinds; onResponse compares the reply's
     * id against each one to pick the handling branch.
     */
    private int detailRequestId, acceptRequestId, finishRequestId, refuseRequestId;
    /**
     * Starts as an empty bean so click handlers have an object before the first detail reply; each
     * successful detail reply replaces it with the parsed result.
     */
    OrderBean order = new OrderBean();
    String orderAbstractId;
    /**
     * Also given to the InsuranceAdapter in initView, so bindOrder refills this list in place and
     * notifies the adapter instead of assigning a new list.
     */
    private ArrayList<InsuranceBean> insurances = new ArrayList<>();
    /**
     * Ids of insurances ticked in the list, gathered only when accepting a door-service order and
     * sent as one string with the accept request.
     */
    private ArrayList<String> selectedInsuranceIds = new ArrayList<>();
    PickerDialog pickerDialog;
    /**
     * returnedFromCall is set when the call screen returns OK and is cleared after the next bind;
     * timeHidden mirrors the order's hide-time flag and is passed to the time-change screen as
     * "type".
     */
    private boolean returnedFromCall, timeHidden;
    /**
     * Inverse of the order status edit flag, computed only for status type 3 and passed to the
     * feedback screen as "completed".
     */
    private boolean feedbackCompleted;
    /**
     * Analytics event id from the intent; an event is sent on open only when it is non-empty.
     */
    private String dotParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there needs it.
        setContentView(R.layout.activity_order_details);

        initView();
    }

    @Override
    protected void initView() {
        // Title bar views are set up first, before the order views and the first request.
        initData();
        imageLoader = new ImageLoader(OrderDetailsActivity.this, R.mipmap.app_icon);
        // If the intent has no extras, orderAbstractId and dotParam stay null and no open event is
        // sent.
        extras = getIntent().getExtras();
        if (extras != null) {
            orderAbstractId = extras.getString("abstractId");
            dotParam = extras.getString("dotConstantParam");
        }

        avatarImage = (CircleImageView) findViewById(R.id.patient_avatar);
        titleText = (TextView) findViewById(R.id.order_title);
        updatedText = (TextView) findViewById(R.id.update_time);
        priceText = (TextView) findViewById(R.id.price_txt);
        statusText = (TextView) findViewById(R.id.status);
        descriptionText = (TextView) findViewById(R.id.description_text);
        ownerNameText = (TextView) findViewById(R.id.patient_name);
        phoneText = (TextView) findViewById(R.id.txt_patient_phone);
        addressText = (TextView) findViewById(R.id.txt_patient_address);
        addressLayout = (LinearLayout) findViewById(R.id.patient_address_layout);
        finishedHint = (TextView) findViewById(R.id.txt_finished_hint);
        modifyText = (TextView) findViewById(R.id.txt_modify_time);
        modifyText.setOnClickListener(this);
        appointDateText = (TextView) findViewById(R.id.txt_appoint_date);
        serveTypeText = (TextView) findViewById(R.id.txt_serve_type);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time_layout);
        ownerLayout = (LinearLayout) findViewById(R.id.patient_info_layout);
        ownerLayout.setOnClickListener(this);
        callButton = (Button) findViewById(R.id.btn_call);
        callButton.setOnClickListener(this);
        ownerAvatarLayout = (LinearLayout) findViewById(R.id.owner_detail);
        ownerAvatarLayout.setOnClickListener(this);
        consultButton = (Button) findViewById(R.id.btn_call_video);
        consultButton.setOnClickListener(this);
        //反馈
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback_layout);
        feedbackLayout.setOnClickListener(this);
        primaryFrame = (LinearLayout) findViewById(R.id.ll_holder);
        secondaryFrame = (LinearLayout) findViewById(R.id.ll_right_holder);
        finishButton = (Button) findViewById(R.id.btn_revisit);
        finishButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(this);
        pickerButton = (Button) findViewById(R.id.btn_picker);
        pickerButton.setOnClickListener(this);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        processImage = (ImageView) findViewById(R.id.img_process);
        reviewLayout = (LinearLayout) findViewById(R.id.review_layout);
        chatButton = (Button) findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.txt_modify_hint);
        // The call, consult and feedback controls start hidden; updateButtons shows them per order
        // status once the detail reply arrives.
        callButton.setVisibility(View.GONE);
        consultButton.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);
        //老年关爱           健康评估表
        elderCareLayout = (LinearLayout) findViewById(R.id.elder_care_layout);
        assessmentButton = (Button) findViewById(R.id.btn_health_assessment);
        assessmentButton.setOnClickListener(this);
        scheduleButton = (Button) findViewById(R.id.btn_service_schedule);
        scheduleButton.setOnClickListener(this);
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        chatLayout.setOnClickListener(this);
        serveIcon = (ImageView) findViewById(R.id.iv_serve_icon);
        //上门相关
        doorServiceLayout = (RelativeLayout) findViewById(R.id.rl_door_service_layout);
        insuranceList = (CustomListView) findViewById(R.id.insurance_list_view);
        userMockText = (TextView) findViewById(R.id.user_info);
        remarkMockText = (TextView) findViewById(R.id.remark);
        if (!StringUtils.isEmpty(dotParam)) {
            EventTracker.onEvent(this, dotParam, params);
        }

        // The detail request goes out only after all views and the adapter exist, because its
        // reply runs bindOrder, which writes to them.
        insuranceAdapter = new InsuranceAdapter(this, insurances);
        insuranceList.setAdapter(insuranceAdapter);
        loadOrderDetail(orderAbstractId);
    }

    @Override
    protected void initData() {
        // Title bar text and the right button, which opens the order link in a web view.
        titleBarText = (TextView) findViewById(R.id.tv_bar_text);
        titleBarText.setText(R.string.imedicine_order_details);
        backButton = (ImageButton) findViewById(R.id.btn_top_left);
        backButton.setOnClickListener(this);
        titleBarButton = (Button) findViewById(R.id.button_top_right);
        titleBarButton.setText(R.string.webview_title);
        titleBarButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each branch builds a Bundle from the current order and opens a screen; the ones opened
        // for a result use codes 1 to 4, which onActivityResult maps back to a reload.
        switch (v.getId()) {
            //顶部返回
            case R.id.btn_top_left:
                closeWithAnimation();
                break;
            //顶部右侧WebView
            case R.id.button_top_right:
                // The right title button opens the order's own link in a WebViewActivity, using
                // the order title as the page title.
                extras = new Bundle();
                extras.putString("title", order.getTitle());
                extras.putString("url", order.getOrderLink());
                openActivity(WebViewActivity.class, extras);
                break;
            //接单
            case R.id.btn_confirm:
                // Ticked insurances are collected only for the door-service title with a non-empty
                // list; for other orders the id list is left as it was, empty unless filled by an
                // earlier accept.
                if ("上门服务(上门)".equals(order.getTitle()) && insurances.size() != 0) {
                    selectedInsuranceIds.clear();
                    for (int i = 0; i < insurances.size(); i++) {
                        if (insurances.get(i).isSelInsurance())
                            selectedInsuranceIds.add("" + insurances.get(i).getId());
                    }
                }
                // An empty joined string makes acceptOrder leave out the insurances parameter.
                acceptOrder(order.getAbstractId(), Utils.listToString(selectedInsuranceIds));
                break;
            //聊天
            case R.id.btn_chat:
                extras = new Bundle();
                extras.putString("memberId", order.getOwnerMemberId());
                extras.putString("abstractId", order.getAbstractId());
                extras.putBoolean("orders", true);
                // Chat from the bottom button passes "orders" true, while the consult paths below
                // pass "is_order_go" instead.
                openActivity(ChatingActivity.class, extras);
                break;
            //患者信息
            case R.id.patient_info_layout:
                extras=new Bundle();
                extras.putString("id", order.getOwnerId());
                openActivity(UserPersonalDetailsActivity.class,extras);
                break;
            //服务安排表
            case R.id.btn_service_schedule:
                // The service schedule opens with request code 4, so saving there reloads the
                // order; the health assessment below opens without a result and triggers no
                // reload.
                if (order != null) {
                    EventTracker.onEvent(this, order.getDotArrange(), params);
                }
                extras = new Bundle();
                extras.putString("url", order.getScheduleUrl());
                extras.putString("title", "服务安排表");
                openActivityForResult(ServiceTableActivity.class, extras, 4);
                break;
            //健康评估表
            case R.id.btn_health_assessment:
                if (order != null) {
                    EventTracker.onEvent(this, order.getDotPatientinfo(), params);
                }
                extras = new Bundle();
                extras.putString("url", order.getCollectUrl());
                extras.putString("title", "健康评估表");
                openActivity(ServiceTableActivity.class, extras);
                break;
            //修改时间
            case R.id.txt_modify_time:
                // Time change uses request code 1 and passes timeHidden, so the time screen knows
                // whether the appointment time is hidden on this order.
                extras = new Bundle();
                extras.putString("id", order.getId());
                extras.putString("abstractId", orderAbstractId);
                extras.putBoolean("type", timeHidden);
                openActivityForResult(ModifyActivity.class, extras, 1);
                break;
            //填写反馈
            case R.id.ll_feedback_layout:
                if (order != null) {
                    EventTracker.onEvent(this, order.getDotFillfeedback(), params);
                }
                extras = new Bundle();
                extras.putSerializable("data", order);
                extras.putBoolean("completed", feedbackCompleted);
                // Feedback opens with the whole order as a Serializable and code 2; the completed
                // flag comes from the last updateButtons run.
                openActivityForResult(DoorFeedbackActivity.class, extras, 2);
                break;
            //选择器
            case R.id.btn_picker:
                showPicker();
                break;
            //完成服务
            case R.id.btn_revisit:
                // Finishing posts straight away with no confirmation; a successful reply closes
                // this screen.
                finishOrder(orderAbstractId);
                break;
            //头像
            case R.id.owner_detail:
                extras = new Bundle();
                extras.putString("id", order.getOwnerId());
                openActivity(UserPersonalDetailsActivity.class, extras);
                break;
            //问诊
            case R.id.btn_call_video:
            // The video consult button and the chat layout share one path to ChatingActivity.
            case R.id.chat_layout:
                if (order != null) {
                    EventTracker.onEvent(this, order.getDotChat(), params);
                }
                extras = new Bundle();
                extras.putBoolean("is_order_go",true);
                extras.putString("memberId", order.getOwnerMemberId());
                extras.putString("abstractId", order.getAbstractId());
                openActivity(ChatingActivity.class, extras);
                break;
            //通话
            case R.id.btn_call:
                startCall();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled child screen leaves the page
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadOrderDetail(orderAbstractId);
                    break;
                case 2:
                    loadOrderDetail(orderAbstractId);
                    break;
                // Only the call screen sets returnedFromCall, which lets the next bindOrder ask
                // whether the call resolved the issue.
                case 3:
                    returnedFromCall = true;
                    loadOrderDetail(orderAbstractId);
                    break;
                case 4:
                    loadOrderDetail(orderAbstractId);
                    break;
            }

        }
    }

    /**
     * Sends the call analytics event, then opens CallActivity with the owner's phone, name and
     * portrait, using request code 3.
     */
    private void startCall() {
        if (order != null) {
            EventTracker.onEvent(OrderDetailsActivity.this, order.getDotTel(), params);
        }
        extras = new Bundle();
        extras.putString("phone", order.getPhone());
        extras.putString("username", order.getOwnerName());
        extras.putString("abstractId", order.getAbstractId());
        extras.putString("url", order.getPatPortrait());
        extras.putBoolean("orders", true);
        openActivityForResult(CallActivity.class, extras, 3);
    }

    /**
     * Posts the order's abstractId; the reply reaches onResponse under detailRequestId, and each
     * new call overwrites that id, so only the latest detail request is matched.
     */
    private void loadOrderDetail(String abstractId) {
        RequestParams params = new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://api.clinic.example").append("/doctor/orderDetail/");
        params.put("abstractId", abstractId);
        detailRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
    }

    private void acceptOrder(String abstractId, String selectInsurances) {
        RequestParams params = new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://api.clinic.example").append("/doctor/acceptDetail/");
        // The insurances parameter is sent only when at least one id was joined.
        if (!TextUtils.isEmpty(selectInsurances)) {
            params.put("insurances", selectInsurances);
        }
        params.put("abstractId", abstractId);
        acceptRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
    }

    /**
     * Posts a refusal with a text reason; on success onResponse shows a toast, flags both
     * fragments for refresh and closes the screen.
     */
    final void refuseOrder(String abstractId, String content) {
        RequestParams params = new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://api.clinic.example").append("/doctor/refuseDetail/");
        params.put("abstractId", abstractId);
        params.put("content", content);
        refuseRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
    }

    /**
     * On success onResponse flags the fragments, sets RESULT_OK for the opener and closes.
     */
    final void finishOrder(String abstractId) {
        RequestParams params = new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://api.clinic.example").append("/doctor/finishDetail/");
        params.put("abstractId", abstractId);
        finishRequestId = HttpManager.getInstance().post(this, url.toString(), params, true, this);
    }

    /**
     * A failed reply of any kind only shows the server's error text; the ifs on success are
     * independent, so each reply runs the branch whose stored id it matches.
     */
    @Override
    public void onResponse(boolean success, String result, int requestId) {
        if (success) {
            if (requestId == detailRequestId) {
                // The parsed bean replaces the whole order, so every later click reads the fresh
                // data.
                order = JsonUtils.getOrderDetails(result);
                bindOrder();
            }
            if (requestId == acceptRequestId) {
                // Accepting sets the static refresh flags on HomeFragment and RoomFragment and
                // reloads this order rather than closing, so the new state shows in place.
                HomeFragment.needRefresh = true;
                RoomFragment.needRefresh = true;
                loadOrderDetail(orderAbstractId);
            }
            if (requestId == refuseRequestId) {
                ToastUtil.showMessage(R.string.order_refused);
                HomeFragment.needRefresh = true;
                RoomFragment.needRefresh = true;
                closeWithAnimation();
            }
            if (requestId == finishRequestId) {
                ToastUtil.showMessage(R.string.order_finished_hint);
                HomeFragment.needRefresh = true;
                RoomFragment.needRefresh = true;
                // RESULT_OK is set before closing so the calling screen gets it.
                setResult(RESULT_OK);
                closeWithAnimation();
            }
        } else {
            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
    }

    /**
     * Writes the order's images, texts, template and insurances to the views, then lets
     * updateButtons set visibility and enabled state.
     */
    private void bindOrder() {
        //患者头像
        imageLoader.displayImage(order.getPatPortrait(), avatarImage);
        //订单进度图
        new ImageLoader(OrderDetailsActivity.this).displayImage(order.getOrderProcessUrl(), processImage);
        //图标
        new ImageLoader(OrderDetailsActivity.this).displayImage(order.getServeIconUrl(), serveIcon);
        titleText.setText(StringUtils.ToDBC(order.getTitle()));
        updatedText.setText(DateUtils.longToTime(order.getUpdated(), "MM-dd kk:mm"));
        priceText.setText(order.getPriceText());
        statusText.setText(order.getStatus());
        descriptionText.setText(order.getDescription());
        ownerNameText.setText(order.getOwnerName());
        phoneText.setText(order.getPhone());
        appointDateText.setText(order.getAppointDate());
        serveTypeText.setText(order.getServeType());
        //订单模板
        OrderTemplateBean template = order.getOrderTemplate();
        // Template mock titles are written only when the order has a template; otherwise the two
        // texts keep their earlier contents.
        if (template != null) {
            userMockText.setText(template.getUserMock().getTitle());
            remarkMockText.setText(template.getRemarkMock().getTitle());
        }
        //老年关爱及综合服务订单显示老年关爱底部布局
        if ("老年关爱(综合)".equals(order.getTitle())) {
            elderCareLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
        }
        // The list is cleared before refilling so a reload never shows stale or duplicate rows.
        insurances.clear();
        if (order.getInsuranceList().size() != 0)
            insurances.addAll(order.getInsuranceList());
        insuranceAdapter.notifyDataSetChanged();
        updateButtons();
    }

    /**
     * Sets control visibility from three inputs in order: showFrame, orderStatus type with its
     * flags, and the status text, so later steps override earlier ones on the same view.
     */
    private void updateButtons() {
        // Frame codes: 0 hides both frames, 1 shows the accept frame, 2 shows the finish frame
        // with finish disabled, 3 shows it with finish enabled; any other value leaves both frames
        // as they were.
        switch (order.getShowFrame()) {
            case 0:
                primaryFrame.setVisibility(View.GONE);
                secondaryFrame.setVisibility(View.GONE);
                break;
            case 1:
                primaryFrame.setVisibility(View.VISIBLE);
                secondaryFrame.setVisibility(View.GONE);
                break;
            case 2:
                primaryFrame.setVisibility(View.GONE);
                secondaryFrame.setVisibility(View.VISIBLE);
                finishButton.setEnabled(false);
                finishButton.setBackgroundResource(R.drawable.corner_button_bg_un_press);
                break;
            case 3:
                primaryFrame.setVisibility(View.GONE);
                secondaryFrame.setVisibility(View.VISIBLE);
                finishButton.setEnabled(true);
                finishButton.setBackgroundResource(R.drawable.corner_button_bg);
                break;
        }
        //是否隐藏预约时间
        if (order.isHideTime()) {
            timeHidden = true;
            timeLayout.setVisibility(View.GONE);
        } else {
            timeHidden = false;
            timeLayout.setVisibility(View.VISIBLE);
        }
        // Address, feedback and review are hidden, and call and consult disabled, before the
        // status switch, so only the branch for the current type turns them back on.
        addressLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.GONE);
        callButton.setEnabled(false);
        consultButton.setEnabled(false);
        feedbackLayout.setEnabled(false);
        tipText.setText(R.string.modify_type_hint);
        // With no orderStatus the switch is skipped and the controls keep the reset state above.
        if (order.getOrderStatus() != null) {
            switch (order.getOrderStatus().getType()) {
                // Type 1: finish button shown, time change hidden, consult shown and then styled
                // or hidden by the image-text flag.
                case 1:
                    finishButton.setVisibility(View.VISIBLE);
                    modifyText.setVisibility(View.GONE);
                    consultButton.setVisibility(View.VISIBLE);
                    if (order.getOrderStatus().isTuwen())
                        setButtonState(1);//可问诊
                    else
                        setButtonState(2);//不可问诊
                    break;
                // Type 2: phone-only, consult hidden and the call button enabled or hidden by the
                // phone flag.
                case 2:
                    finishButton.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                    tipText.setText(R.string.modify_type_hint);
                    modifyText.setVisibility(View.GONE);
                    consultButton.setVisibility(View.GONE);
                    if (order.getOrderStatus().isDianhua())
                        setButtonState(3);
                    else
                        setButtonState(4);
                    break;
                // Type 3 shows address and feedback; states 3 or 4 touch only the call button and
                // 1 or 2 only the consult button, so the two calls do not undo each other.
                case 3:
                    callButton.setVisibility(View.VISIBLE);
                    consultButton.setVisibility(View.VISIBLE);
                    callButton.setGravity(Gravity.CENTER);
                    consultButton.setGravity(Gravity.CENTER);
                    modifyText.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.VISIBLE);
                    addressText.setText(order.getAddress());
                    if (order.getOrderStatus().isDianhua())
                        setButtonState(3);
                    else
                        setButtonState(4);
                    if (order.getOrderStatus().isTuwen())
                        setButtonState(1);
                    else
                        setButtonState(2);
                    // Feedback stays visible either way but only accepts taps when the status
                    // allows it.
                    if (order.getOrderStatus().isOnclick())
                        feedbackLayout.setEnabled(true);
                    else
                        feedbackLayout.setEnabled(false);

                    // For example, isEdit true gives feedbackCompleted false, which the feedback
                    // screen receives as "completed".
                    if (order.getOrderStatus().isEdit())
                        feedbackCompleted = false;
                    else
                        feedbackCompleted = true;

                    break;
                // Type 4 hides both call and consult for the elder-care title; otherwise it shows
                // them and then lets the phone and image-text flags enable or hide each one.
                case 4:
                    if ("老年关爱(综合)".equals(order.getTitle())) {
                        callButton.setVisibility(View.GONE);
                        consultButton.setVisibility(View.GONE);
                    } else {
                        consultButton.setVisibility(View.VISIBLE);
                        callButton.setVisibility(View.VISIBLE);
                    }
                    callButton.setGravity(Gravity.CENTER);
                    consultButton.setGravity(Gravity.CENTER);
                    modifyText.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.GONE);
                    if (order.getOrderStatus().isDianhua())
                        setButtonState(3);
                    else
                        setButtonState(4);
                    if (order.getOrderStatus().isTuwen())
                        setButtonState(1);
                    else
                        setButtonState(2);
                    break;
            }
        }
        // A completed status hides the time change and action area and restyles the status label,
        // and shows the review layout unless the order is phone-only type 2.
        if (!StringUtils.isEmpty(order.getStatus())) {
            switch (order.getStatus()) {
                case "已完成":
                    modifyText.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                    finishedHint.setVisibility(View.INVISIBLE);
                    statusText.setBackgroundResource(R.drawable.shape_status_text_bg);
                    statusText.setTextColor(ContextCompat.getColor(OrderDetailsActivity.this, R.color.white));
                    if (order.getOrderStatus() != null) {
                        if (order.getOrderStatus().getType() != 2)
                            reviewLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        // The door-service block shows only for that title when the order carries insurances.
        if ("上门服务(上门)".equals(order.getTitle()) && insurances.size() != 0) {
            doorServiceLayout.setVisibility(View.VISIBLE);
        } else {
            doorServiceLayout.setVisibility(View.GONE);
        }
        // The resolved-or-not dialog appears only after a return from a call, with frame 3 and a
        // service type other than the on-site exam one; returnedFromCall is then cleared so a
        // later reload does not ask again.
        if (!"现场体检＋报告解读".equals(order.getServeType()) && returnedFromCall && order.getShowFrame() == 3) {
            showConfirmDialog();
        }
        returnedFromCall = false;
        // Padding is set last so it comes after any status background set above, since
        // setBackgroundResource can replace a view's padding.
        statusText.setPadding(30, 10, 30, 10);
    }

    /**
     * States 1 and 3 enable and style the consult and call buttons; states 2 and 4 disable and
     * hide them.
     */
    private void setButtonState(int type) {
        switch (type) {
            case 1:
                consultButton.setEnabled(true);
                // Consult styling depends on the order name; with an empty name the button is
                // enabled but keeps its current colours.
                if (!StringUtils.isEmpty(order.getName())) {
                    if (order.getName().equals("老年关爱")) {
                        consultButton.setTextColor(ContextCompat.getColor(OrderDetailsActivity.this, R.color.colorPrimary));
                        consultButton.setBackgroundResource(R.drawable.corner_button_bg);
                    } else {
                        consultButton.setTextColor(getResources().getColorStateList(R.color.color_666));
                        consultButton.setBackgroundResource(R.drawable.shape_order_button_bg);
                    }
                }
                break;
            case 2:
                consultButton.setVisibility(View.GONE);
                consultButton.setEnabled(false);
                consultButton.setTextColor(ContextCompat.getColor(OrderDetailsActivity.this, R.color.colorPrimary));
                consultButton.setBackgroundResource(R.drawable.corner_button_bg_un_press);
                break;
            case 3:
                callButton.setEnabled(true);
                callButton.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                callButton.setBackgroundResource(R.drawable.corner_button_bg);
                break;

            case 4:
                callButton.setVisibility(View.GONE);
                callButton.setEnabled(false);
                callButton.setTextColor(ContextCompat.getColor(OrderDetailsActivity.this, R.color.colorPrimary));
                callButton.setBackgroundResource(R.drawable.corner_button_bg_un_press);
                break;
        }
    }


    /**
     * Asks whether the call resolved the issue; both buttons get listeners built with this
     * activity.
     */
    public void showConfirmDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(true);
        builder.setMessage(R.string.alert_dialog_call_success);
        builder.setPositiveButton( R.string.have_been_resolved, new ConfirmClickListener(this));
        builder.setNegativeButton(R.string.have_not_been_resolved, new CancelClickListener(this));
        builder.show();
    }

    /**
     * A new picker dialog is built on each tap, with a listener bound to this activity.
     */
    private void showPicker() {
        pickerDialog = new PickerDialog(this);
        pickerDialog.setOnSelectListener(new PickerSelectListener(OrderDetailsActivity.this));
        pickerDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing for analytics is closed here and reopened in onResume under the same tag.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through closeWithAnimation and consumes the key; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
