/*
 * Drives the professional order submission screen by relaying view actions to two models and
 * turning their callbacks into view updates. start() must run before anything else, since it
 * creates both models and the hint list that the other methods use. getOldUserList starts two
 * requests whose results come back separately through onDoctorInsurance and onOldUserList.
 * onDoctorInsurance stores the reminder flag, reminder lines and global type, which commitOrder
 * and selectComeTime read later. A successful submit finishes the activity, posts an event on
 * RxBus and opens the route returned by the model.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.OldUserBean;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.ProConfirmOrderBean;
import com.fentedor.medidoctorcbd.bean.event.FinishProSubmitEvent;
import com.fentedor.medidoctorcbd.common.data.Constants;
import com.fentedor.medidoctorcbd.ui.order.contract.OldUserContract;
import com.fentedor.medidoctorcbd.ui.order.contract.ProCommitOrderContract;
import com.fentedor.medidoctorcbd.ui.order.model.OldUserModel;
import com.fentedor.medidoctorcbd.ui.order.model.ProCommitOrderModel;
import com.fentedor.medidoctorcbd.utils.DateTimePickDialogUtil;
import com.fentedor.medidoctorcbd.utils.ShowDialog;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Serves as the contract presenter and as the listener for both models, so each model reports
 * straight back into this object.
 */
public class ProCommitOrderPresenter implements ProCommitOrderContract.onProCommitOrderListener,
        ProCommitOrderContract.presenter, OldUserContract.onGetOldUserListener {
    /**
     * These two values are stored in switchType and passed to the view to tell it which input mode
     * is active.
     */
    public static final int TEXT_TYPE = 1;//文字输入
    public static final int VOICE_TYPE = 2;//语音输入

    private Context mContext;
    private ProCommitOrderContract.view mView;
    /**
     * Input starts in text mode, so the first voiceOrTextSwitch call moves to voice.
     */
    private int switchType = TEXT_TYPE;
    private OldUserModel mOldUserModel;//判断是否为老用户
    /**
     * Set from the latest insurance result and cleared by commitOrder, so the reminder dialog
     * appears at most once for each fetched result.
     */
    private boolean hasInsuranceRemind;
    private ArrayList<String> insuranceAlertHint;
    private ProCommitOrderModel mOrderModel;//提交订单
    /**
     * Stays null until onDoctorInsurance has run, and until then selectComeTime uses the
     * date-and-time picker.
     */
    private String globalType;

    public ProCommitOrderPresenter(Context context, ProCommitOrderContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * The flag is cleared before the dialog is shown, so a second commit does not remind again.
     * Either dialog button submits the same order, and only the first one also calls notRemind.
     * Without a pending reminder the order is submitted at once.
     */
    @Override
    public void commitOrder(final String serviceId, final String serviceItemIds, final String oldUserId, final String userPhone,
                            final String serviceTime, final String servicePrice, final String mInsuranceId, final ProConfirmOrderBean orderBean) {
        if (hasInsuranceRemind) {
            hasInsuranceRemind = false;
            ShowDialog.showListIconDialog(mContext, insuranceAlertHint, "不再提醒", "知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOrderModel.notRemind();
                            mOrderModel.proCommitOrder(serviceId, serviceItemIds, oldUserId, userPhone,
                                    serviceTime, servicePrice, mInsuranceId, orderBean);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOrderModel.proCommitOrder(serviceId, serviceItemIds, oldUserId, userPhone,
                                    serviceTime, servicePrice, mInsuranceId, orderBean);
                        }
                    });
        } else {
            mOrderModel.proCommitOrder(serviceId, serviceItemIds, oldUserId, userPhone,
                    serviceTime, servicePrice, mInsuranceId, orderBean);
        }
    }

    @Override
    public void selectComeTime(FragmentManager fragmentManager) {
        // The constant is on the left so a null globalType simply fails the match. A match gets a
        // date-only picker; anything else gets a date-and-time picker that formats with
        // Constants.sdfDate.
        if ("SJYS".equals(globalType)) {
            DateTimePickDialogUtil.showDatePickerDialog(fragmentManager, new DateTimePickDialogUtil.DateTimeCallBack() {
                @Override
                public void getSelectDateTime(String date) {
                    // A null result from the picker is ignored, which leaves the shown time
                    // unchanged.
                    if (date != null) {
                        mView.showComeTime(date);
                    }
                }
            });
        } else {
            DateTimePickDialogUtil.showDateTimePickerDialog(fragmentManager,
                    Constants.sdfDate,
                    new DateTimePickDialogUtil.DateTimeCallBack() {
                        @Override
                        public void getSelectDateTime(String date) {
                            if (date != null) {
                                mView.showComeTime(date);
                            }
                        }
                    });
        }
    }

    /**
     * The insurance request goes through the order model and the old-user request through the
     * other model, and each answers through its own callback.
     */
    @Override
    public void getOldUserList(String doctorNo) {
        mOrderModel.getDoctorInsurance(doctorNo);
        mOldUserModel.getOldUser();
    }

    /**
     * On text-to-voice the mode flag changes at once, but the view shows the voice controls only
     * from the permission callback. Going back to text needs no permission.
     */
    @Override
    public void voiceOrTextSwitch() {
        if (switchType == TEXT_TYPE) {
            switchType = VOICE_TYPE;
            isApplyPermission();
        } else if (switchType == VOICE_TYPE) {
            switchType = TEXT_TYPE;
            // The label and the two visibility values swap roles compared with the voice case in
            // isApplyPermission.
            mView.showVoiceOrText("切换语音", View.GONE, View.VISIBLE, TEXT_TYPE);
        }
    }

    private final String[] mVoicePermission = {Manifest.permission.RECORD_AUDIO};

    private void isApplyPermission() {
        PermissionsManager.getInstance().applyPermission(mContext, mVoicePermission, new PermissionsResult() {
            @Override
            public void onGranted() {
                mView.showVoiceOrText("切换文字", View.VISIBLE, View.GONE, VOICE_TYPE);
            }
        });
    }

    @Override
    public void updatePayAmount(String insuranceId, String serivceId) {
        mOrderModel.getPayAmount(insuranceId, serivceId);
    }

    /**
     * Every model call in this class depends on these objects, so this must run before any other
     * presenter method.
     */
    @Override
    public void start() {
        mOldUserModel = new OldUserModel(this);
        mOrderModel = new ProCommitOrderModel(this);
        insuranceAlertHint = new ArrayList<>();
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
     * A blank route name does nothing at all, so the screen stays open. Otherwise the activity is
     * finished, the event is posted and the route opens, using the same context that the cast
     * assumes is an Activity.
     */
    @Override
    public void onProCommitOrderSuccess(String routerName, String orderId, boolean isNeedPay) {
        if (!StringUtil.isBlank(routerName)) {
            ((Activity) mContext).finish();
            FinishProSubmitEvent event = new FinishProSubmitEvent();
            event.isFinish = true;
            // The order id is set only when payment is still needed, so a free order posts an
            // event without one.
            if (isNeedPay) {
                event.orderId = orderId;
            }
            RxBus.getDefault().post("1016", event);
            Routers.open(mContext, routerName);
        }
    }

    @Override
    public void onProCommitOrderFailure(String errorStr) {
        ToastUtil.showMessage(errorStr);
    }

    @Override
    public void onOldUserList(ArrayList<OldUserBean> beans) {
        // A null list and an empty list both count as not an old user.
        if (beans != null && beans.size() > 0) {
            mView.showIsOldUser(true);
        } else {
            mView.showIsOldUser(false);
        }
    }

    @Override
    public void onDoctorInsurance(ProCommitBean commitBean) {
        // A null result changes nothing, so the flag, hints and global type keep their previous
        // values.
        if (commitBean != null) {
            hasInsuranceRemind = commitBean.isHasInsuranceRemind();
            // The list is cleared before filling, so hints from an earlier result do not pile up.
            // A null message list leaves it empty.
            insuranceAlertHint.clear();
            if (commitBean.getInsuranceMessageList() != null) {
                insuranceAlertHint.addAll(commitBean.getInsuranceMessageList());
            }
            // The amount is wrapped in HTML markup for the view. For example, an amount of 120
            // produces the bold label followed by "120元" in the second colour.
            String payAmount = ("<b><font color='#4A4A4A'>合计：</b><b><font color='#bf336a'>"
                    + commitBean.getPayAmount() + "元</b>");
            mView.showPayAmount(payAmount);
            mView.showIdCard(commitBean.getIdCard());
            globalType = commitBean.getGlobalType();

            // The insurance picker is shown only for a non-empty list, and an empty result leaves
            // any earlier list on screen.
            if (commitBean.getInsuranceList() != null && commitBean.getInsuranceList().size() > 0) {
                mView.showDoctorInsurance(commitBean.getInsuranceList());
            }
        }
    }

    /**
     * Uses the same markup as onDoctorInsurance, so the total looks identical after the insurance
     * choice changes.
     */
    @Override
    public void onGetPayAmount(String amount) {
        String payAmount = ("<b><font color='#4A4A4A'>合计：</b><b><font color='#bf336a'>" +
                amount + "元</b>");
        mView.showPayAmount(payAmount);
    }
}
