/*
 * Drives the order detail screen: it loads an order and its home-visit time slots through
 * OrderDetailModel and passes the results to the view. It also turns clicks on service and display
 * items into new screens, toasts, or a two-step date-then-time picker. start() must run before any
 * other call, because it creates the model and both popup windows. The context must be an
 * Activity, because the popups and every startActivityForResult call cast it. The loaded order is
 * cached in mOrderDetail and its id in mOrderId; finishing, rescheduling and a returning call each
 * reload the detail, and finishing also posts a change event on RxBus so order lists can refresh.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ApponitDate;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.OperateServiceBean;
import com.fentedor.medidoctorcbd.bean.OrderDetailBean;
import com.fentedor.medidoctorcbd.bean.ShowServiceBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectDateWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectTimeWindow;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.order.DoorFeedbackActivity;
import com.fentedor.medidoctorcbd.ui.order.ServiceTableActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderDetailContract;
import com.fentedor.medidoctorcbd.ui.order.model.OrderDetailModel;
import com.fentedor.medidoctorcbd.ui.webview.DiagnosisRecordsActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailPresenter implements OrderDetailContract.presenter, OrderDetailContract.onOrderDetailListener,
                                              PopupSelectDateWindow.SelectDateCallBack,PopupSelectTimeWindow.SelectTimeCallBack{
    /**
     * Created in start(), not in the constructor, so any call made before start() finds no model.
     */
    private OrderDetailModel mOrderDetailModel;
    private DataManager mDataManager;
    private Context mContext;
    private OrderDetailContract.view mView;
    /**
     * Id from the last getOrderDetail call; later reloads use it after finishing or rescheduling,
     * and it names the order whose visit time is modified.
     */
    private String mOrderId;
    /**
     * Set by finishOrder and read when the finish result arrives, to skip the completion dialog
     * for orders finished by phone.
     */
    private boolean mIsPhoneFinishOrder;
    /**
     * Last loaded detail, which may be null; serviceOperate checks it and goCallPhone reads the
     * patient fields from it.
     */
    private OrderDetailBean mOrderDetail;
    private PopupSelectDateWindow selectDateWindow;
    private PopupSelectTimeWindow selectTimeWindow;
    /**
     * Home-visit time slots from the model; each result replaces the contents rather than the list
     * object, so this field is never null.
     */
    private ArrayList<ApponitDate> mApponitDateList = new ArrayList<>();
    /**
     * Date slot picked in the first popup; it is handed to the time popup so that popup can list
     * that day's times.
     */
    private ApponitDate apponitDate;
    /**
     * Date text of the picked slot; getSelectTime joins it with the picked time to build timeStr.
     */
    private String dateStr;
    private String timeStr;
    private boolean isShowSuccessDialog;//是否显示成功的dialog
    /**
     * Anchor for the time popup, saved by selectServiceTime so that getSelcetDate can show the
     * second popup in the same place.
     */
    private LinearLayout mLlServiceTime;
    public OrderDetailPresenter(Context mContext, OrderDetailContract.view mView, DataManager DataManager) {
        this.mContext = mContext;
        this.mView = mView;
        this.mDataManager = DataManager;
    }

    /**
     * Creates the model with this presenter as its listener, then the two popups, which report
     * back through the date and time callbacks below.
     */
    @Override
    public void start() {
        mOrderDetailModel = new OrderDetailModel(this);
        initWindow();
    }

    /**
     * 初始化控件
     *
     */
    private void initWindow() {
        selectDateWindow = new PopupSelectDateWindow((Activity) mContext);
        selectDateWindow.setSelectDateCallBack(this);
        selectTimeWindow = new PopupSelectTimeWindow((Activity) mContext);
        selectTimeWindow.setSelectTimeCallBack(this);
    }

    /**
     * Records the id first so later reloads can use it. It then requests both the order detail and
     * the slots for the "上门服务" (home visit) service type; each answer arrives separately, through
     * onOrderDetail and onGetServiceTime.
     */
    @Override
    public void getOrderDetail(String abstractId) {
        mOrderId = abstractId;
        mOrderDetailModel.getOrderDetail(abstractId);
        mOrderDetailModel.getServiceTiem("上门服务");
    }

    /**
     * The flag is stored before the request so that onFinishOrder can read it when the model
     * reports success.
     */
    @Override
    public void finishOrder(String orderId, boolean isPhoneFinishOrder) {
        this.mIsPhoneFinishOrder = isPhoneFinishOrder;
        mOrderDetailModel.finishOrder(orderId);
    }

    @Override
    public void finishPhoneService(String orderId) {
        mOrderDetailModel.finishPhoneService(orderId);
    }

    @Override
    public void serviceClick(OperateServiceBean status) {
        serviceOperate(status);
    }

    @Override
    public void showClick(LinearLayout llShowBg,ShowServiceBean status) {
        publicClick(llShowBg,status);
    }

    /**
     * Caches the bean even when it is null, which makes serviceOperate ignore clicks until a valid
     * detail arrives; only a non-null bean reaches the view and the success-dialog check.
     */
    @Override
    public void onOrderDetail(OrderDetailBean detailBean) {
        mOrderDetail = detailBean;
        if (detailBean != null) {
            mView.showOrderDetail(detailBean);
            isShowPhoneSuccessDialog(detailBean);
        }
    }

    /**
     * Shows the dialog only for orders not finished by phone, tells the order lists to refresh,
     * then reloads this detail to show its new state.
     */
    @Override
    public void onFinishOrder() {
        if (!mIsPhoneFinishOrder) {
            showOrderCompleteDialog();
        }
        refreshOrderList();
        mOrderDetailModel.getOrderDetail(mOrderId);
    }

    /**
     * An empty result leaves the list empty, and selectServiceTime then opens no popup.
     */
    @Override
    public void onGetServiceTime(ArrayList<ApponitDate> apponitDateList) {
        mApponitDateList.clear();
        mApponitDateList.addAll(apponitDateList);
    }

    /**
     * A changed visit time is shown by reloading the whole detail for mOrderId.
     */
    @Override
    public void onUpdateServiceTimeSuccess() {
        mOrderDetailModel.getOrderDetail(mOrderId);
    }

    /**
     * Second step of rescheduling: a non-null date fills the time popup and shows it at the anchor
     * saved by selectServiceTime. A null date is stored but opens nothing.
     */
    @Override
    public void getSelcetDate(ApponitDate itemData) {
        this.apponitDate = itemData;
        if (itemData != null){
            dateStr = itemData.getDate();
            selectTimeWindow.addListData(apponitDate);
            selectTimeWindow.showAtLocation(mLlServiceTime,Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Final step: the picked time is joined to the earlier date with one space, so date "D" and
     * time "10:00" give "D 10:00", which is sent as the new visit time for mOrderId.
     */
    @Override
    public void getSelectTime(String itemData) {
        timeStr = dateStr+ " " +itemData;
        if (!StringUtil.isEmpty(timeStr)) {
            mOrderDetailModel.modifyComeTime(mOrderId, timeStr);
        }
    }

    /**
     * Stores whether the call succeeded and reloads the given order; the reload goes through
     * onOrderDetail, so any success dialog then follows from the new showFrame.
     */
    @Override
    public void callPhoneCallBack(boolean isSuccess, String orderID) {
        this.isShowSuccessDialog = isSuccess;
        mOrderDetailModel.getOrderDetail(orderID);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    /**
     * 根据showframe判断是否显示弹窗,仅3和2弹出
     * TJ类型不弹
     *
     * @param detailBean
     */
    private void isShowPhoneSuccessDialog(OrderDetailBean detailBean) {
        // Worked cases: a non-"TJ" order with showFrame 3 shows the dialog with 3, while showFrame
        // 1, or a "TJ" order with any showFrame, shows nothing.
        if (!"TJ".equals(detailBean.getGlobalType())) {
            if (detailBean.getShowFrame() == 3 || detailBean.getShowFrame() == 2) {
                mView.showSuccessDialog(detailBean.getShowFrame());
            }
        }
    }

    /**
     * 随访服务列表点击事件
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void serviceOperate(OperateServiceBean status) {
        // Clicks are ignored until a detail has loaded, because the chat, feedback and call
        // branches read from it.
        if (null != mOrderDetail) {
            // A disabled item only shows its message, and only if that message has text; enabled
            // items dispatch on their identifier.
            if (!status.isStatus()) {
                if (!TextUtils.isEmpty(status.getMessage())) {
                    ToastUtil.showMessage(status.getMessage());
                }
            } else {
                switch (status.getIdentifier()) {
                    case "TWZX"://图文咨询
                        // The chat screen gets the member id and order id, plus is_order_go set to
                        // true.
                        Bundle bundle = new Bundle();
                        bundle.putString("memberId", mOrderDetail.getMemberId());
                        bundle.putString("abstractId", mOrderDetail.getAbstractId());
                        bundle.putBoolean("is_order_go", true);
                        mDataManager.gotoActivity(ChattingActivity.class, bundle);
                        break;

                    case "JKPGB": //健康评估表
                        Bundle bundle2 = new Bundle();
                        // The form screen loads the item's jump link under the title "健康评估表"
                        // (health assessment form).
                        bundle2.putString("url", status.getJumpLink());
                        bundle2.putString("title", "健康评估表");
                        mDataManager.gotoActivity(ServiceTableActivity.class, bundle2);
                        break;

                    case "ZLJL"://诊疗记录
                        // The bundle goes into the intent extras and also as the options argument.
                        // That three-argument startActivityForResult needs API 16, which is why
                        // the method carries the JELLY_BEAN target; the result returns to the
                        // Activity under request code 2001.
                        Intent diagnosisRecordsIntent = new Intent(mContext, DiagnosisRecordsActivity.class);
                        Bundle diagnosisBundle = new Bundle();
                        diagnosisBundle.putString("url", status.getJumpLink());
                        diagnosisRecordsIntent.putExtras(diagnosisBundle);
                        ((Activity) mContext).startActivityForResult(diagnosisRecordsIntent, 2001, diagnosisBundle);
                        break;

                    case "DHZX"://电话咨询
                        goCallPhone();
                        break;

                    case "SMFK"://上门反馈

                        Bundle bundle7 = new Bundle();
                        bundle7.putString("abstractId", mOrderDetail.getAbstractId());
                        mDataManager.gotoActivity(DoorFeedbackActivity.class, bundle7);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 设置各个字段的点击事件
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void publicClick(LinearLayout llShowBg, ShowServiceBean status) {
        // A null identifier is filtered out here, because switching on a null String throws a
        // NullPointerException.
        if (status != null && status.getIdentifier() != null) {
            if (!status.isClick()) {
                if (!TextUtils.isEmpty(status.getClickMessage())) {
                    ToastUtil.showMessage(status.getClickMessage());
                }
            } else {
                switch (status.getIdentifier()) {
                    case "FWAPB": //服务安排表
                        // Does nothing when the link is empty; otherwise it opens the schedule
                        // page for result under request code 4, titled "服务安排表" (service schedule).
                        if (!TextUtils.isEmpty(status.getJumpLink())) {
                            Intent intent = new Intent(mContext, ServiceTableActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", status.getJumpLink());
                            bundle.putString("title", "服务安排表");
                            intent.putExtras(bundle);
                            ((Activity) mContext).startActivityForResult(intent, 4, bundle);
                        }
                        break;

                    case "XGSMSJ": //修改上门时间
                        // llShowBg becomes the anchor for both picker popups.
                        selectServiceTime(llShowBg);
                        break;

                    case "DHSF"://电话随访
                        goCallPhone();
                        break;

                    case "TXZLJL"://填写诊疗记录
                        // Uses the same empty-link guard as FWAPB and the same request code 2001
                        // as the diagnosis-records service item, so both results reach the
                        // Activity alike.
                        if (!TextUtils.isEmpty(status.getJumpLink())) {
                            Intent intent = new Intent(mContext, DiagnosisRecordsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", status.getJumpLink());
                            intent.putExtras(bundle);
                            ((Activity) mContext).startActivityForResult(intent, 2001, bundle);
                        }
                        break;

                    default:
                        break;
                }

            }
        }
    }


    /**
     * 选择服务时间弹窗
     */
    public void  selectServiceTime(LinearLayout llServiceTime)
    {
        // The anchor is saved before the size check, so it is kept even with no slots. When slots
        // exist, the date popup receives the full list and opens at the bottom of the window.
        this.mLlServiceTime = llServiceTime;
        if (mApponitDateList.size() > 0) {
            selectDateWindow.addListData(mApponitDateList);
            selectDateWindow.showAtLocation(llServiceTime, Gravity.BOTTOM, 0, 0);
        }
    }

    private void refreshOrderList() {
        // Posts a change flag under the "102" tag on the shared RxBus for subscribers of that tag
        // to refresh order lists; PaymentPresenter posts the same event after paying.
        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        RxBus.getDefault().post("102", writeBean);
    }

    private void showOrderCompleteDialog() {
        // Touching outside cannot close the dialog; the timer below closes it after 1000 ms.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage("您已经完成该订单");
        dialog.show();
        // Observable.timer emits on a background scheduler by default, so observeOn moves the
        // dismiss onto the main thread, where the dialog must be touched.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 拨打电话页面
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void goCallPhone() {
        // Gives the call screen the patient's phone, name and image URL plus the order id, and
        // opens it for result under request code 2002.
        Intent intent = new Intent(mContext, CallPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", mOrderDetail.getPatientTel());
        bundle.putString("username", mOrderDetail.getPatientName());
        bundle.putString("abstractId", mOrderDetail.getAbstractId());
        bundle.putString("url", mOrderDetail.getPatientImg());
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 2002, bundle);
    }
}
