/*
 * Confirms an order before payment. The screen reads the order as JSON from the "submitOrderData"
 * extra and parses it into a ProConfirmOrderBean, shows its service items and prices, and collects
 * the service item ids. It then creates the presenter and asks it for the old-user list. The
 * presenter answers through the show* callbacks, which set old-user access, the insurance list,
 * the pay amount, the come time and the text or voice input mode. The user can pick an old user
 * (request 101), a come time, a description and insurances. A throttled pay button then gathers
 * these fields and hands them, with the bean, to the presenter's commitOrder.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.core.ui.bean.AudioBean;
import com.fentedor.core.ui.widget.CustomGridAudioView;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.RxView.RxView;
import com.fentedor.medidoctorcbd.adapter.PayBuyInsuranceAdapter;
import com.fentedor.medidoctorcbd.adapter.ServiceItemAdapter;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.bean.ProConfirmOrderBean;
import com.fentedor.medidoctorcbd.bean.ServiceItemsBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.ProCommitOrderContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.ProCommitOrderPresenter;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;
import com.fentedor.medidoctorcbd.widget.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 确认订单界面
 */
@Router(value = "confirmProOrder")
public class ProCommitOrderActivity extends BaseSwileBackActivity implements ProCommitOrderContract.view, View.OnClickListener, PayBuyInsuranceAdapter.UpdateInsuranceCallBack {
    /**
     * Container for the insurance section; showDoctorInsurance makes it visible when the presenter
     * supplies insurances.
     */
    private View llAssurance;//保险
    private NoScrollGridView gvServiceItem;
    private TextView tvTotalSum;
    private TextView tvServiceName;
    private TextView tvDoctorInputPrice;
    private LinearLayout llUserInfor;
    private AppCompatImageView ivUserName;
    private EditText edPhone;
    private TextView tvComeTime;
    private CustomListView lvInsurance;
    private Button btnPay;
    private TextView tvPayMoney;
    private TextView serviceAssurance;
    private EditText edtServiceInfor;
    private CustomGridAudioView audioView;
    private TextView tvSwitchTextOrVoice;

    private ServiceItemAdapter serviceItemAdapter;

    private ProConfirmOrderBean confirmOrderBean;
    /**
     * Ids of the parsed order's service items, filled by buyServiceItems; joined with
     * Utils.listToString for both getOldUserList and commitOrder.
     */
    private ArrayList<String> serviceItems = new ArrayList<String>();
    /**
     * Same list instance handed to PayBuyInsuranceAdapter; selectInsurance reads each entry's
     * isSelect flag from it.
     */
    private ArrayList<InsuranceBean> mInsuranceList = new ArrayList<>();
    /**
     * Ids of the checked insurances, rebuilt by selectInsurance before each pay-amount update and
     * each submit.
     */
    private ArrayList<String> mInsuranceId = new ArrayList<>();

    private PayBuyInsuranceAdapter insuranceAdapter;
    private TextView tvIdCard;
    private EditText edIdCard;
    private ProCommitOrderContract.presenter mPresenter;

    //1为文本，2为语音
    private int mSwitchType = 1;
    private boolean isFirst = true;
    /**
     * Set only from the OldUserActivity result; stays null until the user picks someone and is
     * passed to commitOrder as is.
     */
    private String oldUserId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pro_affirm_order_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle("订单确认");
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        llAssurance = (View) findViewById(R.id.llAssurance);
        gvServiceItem = (NoScrollGridView) findViewById(R.id.gvService);
        tvTotalSum = (TextView) findViewById(R.id.tvTotalSum);
        tvServiceName = (TextView) findViewById(R.id.tvServiceName);
        tvDoctorInputPrice = (TextView) findViewById(R.id.tvDoctorInputPrice);
        llUserInfor = (LinearLayout) findViewById(R.id.llUserInfor);
        ivUserName = (AppCompatImageView) findViewById(R.id.ivUserName);
        edPhone = (EditText) findViewById(R.id.edPhone);
        tvComeTime = (TextView) findViewById(R.id.tvComeTime);
        lvInsurance = (CustomListView) findViewById(R.id.lvInsurance);
        btnPay = (Button) findViewById(R.id.btnPay);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        serviceAssurance = (TextView) findViewById(R.id.serviceAssurance);
        edtServiceInfor = (EditText) findViewById(R.id.edtServiceInfor);
        audioView = (CustomGridAudioView) findViewById(R.id.audioView);
        tvSwitchTextOrVoice = (TextView) findViewById(R.id.tvSwitchTextOrVoice);
        tvIdCard = (TextView) findViewById(R.id.tvIdCard);
        edIdCard = (EditText) findViewById(R.id.edIdCard);
        llUserInfor.setOnClickListener(this);
        tvComeTime.setOnClickListener(this);
        tvSwitchTextOrVoice.setOnClickListener(this);
        repeatClick();
    }

    /**
     * Raw JSON of the order to confirm; stays null when the intent carries no extras.
     */
    private String submitOrderData;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            submitOrderData = bundle.getString("submitOrderData");
        }

        // Starts each load in text mode, matching the default of the field.
        mSwitchType = 1;
        audioView.setAudioPath(DataManager.getInstance(this).getAudioPath());
        audioView.start();
        insuranceAdapter = new PayBuyInsuranceAdapter(this, mInsuranceList);
        insuranceAdapter.setInsuranceCallBack(this);
        lvInsurance.setAdapter(insuranceAdapter);
        // Order matters here: updateUiData parses the bean, buyServiceItems reads the bean's
        // items, and getOldUserList needs the filled serviceItems.
        updateUiData();
        buyServiceItems();
        // The presenter is created only here, so presenter calls from click handlers depend on
        // initData having run.
        mPresenter = new ProCommitOrderPresenter(this, this);
        mPresenter.start();
        mPresenter.getOldUserList(Utils.listToString(serviceItems));
    }

    /**
     * 设置时间
     */
    @Override
    public void showComeTime(String comeTime) {
        tvComeTime.setText(comeTime);
    }

    /**
     * 填充界面
     */
    private void updateUiData() {
        tvIdCard.setVisibility(View.GONE);
        edIdCard.setVisibility(View.VISIBLE);
        // When parsing yields null or the bean has no service items, the grid and both price texts
        // keep their layout state.
        confirmOrderBean = JsonUtil.parseObject(submitOrderData, ProConfirmOrderBean.class);
        if (confirmOrderBean != null && confirmOrderBean.getServiceItems().size() > 0) {//展示服务项目
            serviceItemAdapter = new ServiceItemAdapter(this, confirmOrderBean.getServiceItems());
            gvServiceItem.setVisibility(View.VISIBLE);
            gvServiceItem.setAdapter(serviceItemAdapter);
            tvTotalSum.setText(confirmOrderBean.getTotalPrice() + "元");
            tvDoctorInputPrice.setText(confirmOrderBean.getDoctorInputPrice() + "元");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSwitchTextOrVoice://切换文本还是语音
                mPresenter.voiceOrTextSwitch();
                break;
            case R.id.llUserInfor:
                // Request code 101 is the one matched in onActivityResult to pick up the chosen
                // old user.
                gotoActivityReSult(OldUserActivity.class, null, 101);
                break;
            case R.id.tvComeTime:
                mPresenter.selectComeTime(getSupportFragmentManager());
                break;
        }
    }

    /***
     * 防止重复点击.
     */
    private void repeatClick() {
        // throttleFirst lets the first tap through and drops later taps for 2000 ms. For example,
        // taps at 0, 500 and 2100 ms submit twice, at 0 and 2100.
        RxView.clicks(btnPay).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                commitPorOrderData();
            }
        });
    }

    /**
     * 提交订单信息
     */
    private void commitPorOrderData() {
        // Without a parsed bean there is no service id or price, so nothing is submitted.
        if (confirmOrderBean == null) {
            return;
        }
        // Refreshes mInsuranceId so the submitted ids match the current checkboxes.
        selectInsurance();

        String phone = edPhone.getText().toString().trim();
        String selComeTime = tvComeTime.getText().toString().trim();
        String serviceInfo = edtServiceInfor.getText().toString().trim();
        ArrayList<AudioBean> audioList = (ArrayList<AudioBean>) audioView.getAudioList();
        // Only the field for the current mode is written: voice mode converts the recorded audio
        // list, and text mode stores the trimmed description.
        if (mSwitchType == 2) {//只有是语音模式才传该值
            confirmOrderBean.setVoiceFile(Utils.getVoiceFileArr(audioList));
        } else if (mSwitchType == 1) {
            confirmOrderBean.setServiceDescribe(serviceInfo);
        }
        confirmOrderBean.setIdCard(edIdCard.getText().toString().trim());
        // The service price is sent as the string form of getDoctorInputPrice, and the service and
        // insurance ids are sent as joined strings.
        mPresenter.commitOrder(confirmOrderBean.getSerivceId(), Utils.listToString(serviceItems), oldUserId,
                phone, selComeTime, confirmOrderBean.getDoctorInputPrice() + "", Utils.listToString(mInsuranceId), confirmOrderBean);
    }

    /**
     * 添加服务项目ID
     */
    private void buyServiceItems() {
        if (confirmOrderBean != null) {
            // Clearing first keeps repeated calls from duplicating ids.
            serviceItems.clear();
            for (ServiceItemsBean itemsBean : confirmOrderBean.getServiceItems()) {
                serviceItems.add(itemsBean.getId());
            }
        }
    }

    /**
     * 添加选择的保险id
     */
    private void selectInsurance() {
        // With no insurances loaded, mInsuranceId is left untouched.
        if (mInsuranceList.size() != 0) {
            mInsuranceId.clear();
            for (int i = 0; i < mInsuranceList.size(); i++) {
                if (mInsuranceList.get(i).isSelect()) {
                    mInsuranceId.add(mInsuranceList.get(i).getId() + "");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the phone and oldUserId keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The "oldUserName" extra is placed into the phone field; a null value leaves
                    // the typed phone unchanged.
                    String oldUserPhone = data.getStringExtra("oldUserName");
                    oldUserId = data.getStringExtra("oldUserId");
                    if (oldUserPhone != null) {
                        edPhone.setText(oldUserPhone);
                    }
                    break;
            }
        }
    }

    @Override
    public void setPresenter(ProCommitOrderContract.presenter presenter) {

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
    public void showIsOldUser(boolean isOldUser) {
        // The old-user row opens the picker only while the presenter reports an old user.
        if (isOldUser) {
            ivUserName.setVisibility(View.VISIBLE);
            llUserInfor.setClickable(true);
        } else {
            ivUserName.setVisibility(View.GONE);
            llUserInfor.setClickable(false);
        }
    }

    @Override
    public void showPayAmount(String payAmount) {
        // payAmount is parsed as HTML, so markup from the presenter is rendered as styled text.
        tvPayMoney.setText(Html.fromHtml(payAmount));
    }

    @Override
    public void showIdCard(String idCard) {
        // A blank value leaves whatever the user typed. Otherwise the cursor is moved to the end
        // of the filled-in number.
        if (!StringUtil.isBlank(idCard)) {
            edIdCard.setText(idCard);
            edIdCard.setSelection(idCard.length());
        }
    }

    @Override
    public void showDoctorInsurance(ArrayList<InsuranceBean> insuranceList) {
        serviceAssurance.setText(R.string.hint_assurance_info);
        llAssurance.setVisibility(View.VISIBLE);

        // Appends rather than replaces, so each call adds entries to the list already shown.
        mInsuranceList.addAll(insuranceList);
        insuranceAdapter.addAll(insuranceList);

        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * 切换语音和文字输入模式
     */
    @Override
    public void showVoiceOrText(String hintStr, int voiceVisibility, int textVisibility, int switchType) {
        // Stores the mode so the next submit sends the matching description form.
        mSwitchType = switchType;
        tvSwitchTextOrVoice.setText(hintStr);
        edtServiceInfor.setVisibility(textVisibility);
        audioView.setVisibility(voiceVisibility);
    }

    @Override
    public void onUpdateInsurance() {
        // Keeps mInsuranceId in step each time the adapter reports a checkbox change, and asks for
        // the total with the chosen insurances.
        selectInsurance();
        // The total request needs the service id from the parsed bean, so it is skipped without
        // one.
        if (confirmOrderBean != null) {
            mPresenter.updatePayAmount(Utils.listToString(mInsuranceId), confirmOrderBean.getSerivceId());
        }
    }
}
