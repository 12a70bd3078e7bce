/*
 * Runs the withdrawal screen as the view half of ReflectContract. initView binds the widgets and
 * attaches a watcher that caps the typed amount at the known balance. initData builds
 * ReflectPresenter, starts it and asks for the account data, which comes back through showCardInfo
 * and fills the balance, tax link, account name and arrival time. The Next button hands control to
 * the presenter, which reads the amount through getPrice and can answer through showSuccess or
 * gotoPaymentActivity. Returning with RESULT_OK from PaymentAccountActivity under request code 100
 * reloads the account data.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.ReflectContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.ReflectPresenter;
import com.fentedor.medidoctorcbd.ui.webview.CommonWebViewActivity;

/**
 * 提现
 */
@Router("reflect")
public class ReflectActivity extends BaseSwileBackActivity implements ReflectContract.view {

    private TextView tvAccount;
    private TextView tvArriveTime;
    private EditText etReflectPrice;
    private RelativeLayout rlAccount;
    private ReflectContract.presenter mPresenter;
    /**
     * Whole-number balance taken from showCardInfo and used as the upper limit in the amount
     * watcher; it stays 0 until the account data arrives, so any positive entry typed before then
     * is reset to "0".
     */
    private int balance;
    private TextView tvBalance;
    private Button btnNext;
    private TextView tvTaxRules;
    /**
     * Null until showCardInfo runs; the tax-rules tap is ignored while it is blank.
     */
    private String tallageDescUrl;//税务合规性链接地址

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.reflect_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.reflect);
    }

    @Override
    protected void initView() {
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvArriveTime = (TextView) findViewById(R.id.tvArriveTime);
        etReflectPrice = (EditText) findViewById(R.id.etReflectPrice);
        rlAccount = (RelativeLayout) findViewById(R.id.rlAccount);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        // Passing this as the listener routes taps to onClick below, as for btnNext and
        // tvTaxRules.
        rlAccount.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        tvTaxRules = (TextView) findViewById(R.id.tvTaxRules);
        tvTaxRules.setOnClickListener(this);
        addEditTextListener();
    }

    @Override
    protected void initData() {
        // The presenter is built here because setPresenter is empty; onClick and onActivityResult
        // use mPresenter, so they depend on initData having run.
        mPresenter = new ReflectPresenter(this, this);
        mPresenter.start();
        // The reply is delivered to showCardInfo.
        mPresenter.getCardInfo();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlAccount:  //提现账户
                // Request code 100 must match the check in onActivityResult so that a RESULT_OK
                // return refreshes the account data.
                gotoActivityReSult(PaymentAccountActivity.class, null, 100);
                break;
            case R.id.btnNext://下一步
                mPresenter.clickNext();
                break;
            case R.id.tvTaxRules:
                // The URL is blank before the account data loads or when the server sends none,
                // and in that case the tap does nothing.
                if (!StringUtil.isBlank(tallageDescUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", tallageDescUrl);
                    gotoActivity(CommonWebViewActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard opened for the amount field when the screen pauses, for example
        // when going to the account screen.
        AppUtil.closeInputMethod(this);
    }

    private void addEditTextListener() {
        etReflectPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strPrice = etReflectPrice.getText().toString().trim();
                if (!StringUtil.isBlank(strPrice)) {
                    double price;
                    try {
                        // Partial entries such as "." fail to parse and are left as typed, without
                        // clamping.
                        price = Double.parseDouble(strPrice);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // With a balance of 250, typing 300 or 250.5 replaces the text with "250" and
                    // moves the cursor to the end. The setText call fires afterTextChanged again,
                    // but 250 is not greater than 250, so it stops there.
                    if (price > balance) {
                        etReflectPrice.setText(balance + "");
                        etReflectPrice.setSelection(etReflectPrice.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    public void showCardInfo(AccountBen mAccountBean) {
        // If the balance has a fraction, the int cast drops it, so a balance of 99.8 caps entries
        // at 99.
        balance = (int) mAccountBean.getBalance();
        tallageDescUrl = mAccountBean.getTallageDescUrl();
        tvAccount.setText(mAccountBean.getAccountName());
        tvArriveTime.setText(mAccountBean.getArriveTime());
        // The balance label arrives as HTML and is rendered with its markup.
        tvBalance.setText(Html.fromHtml(mAccountBean.getBalanceName()));
        // The layout's hint is kept unless a non-empty minimum-amount text is supplied.
        if (!StringUtil.isEmpty(mAccountBean.getLowMoney())) {
            etReflectPrice.setHint(mAccountBean.getLowMoney());
        }
    }

    @Override
    public String getPrice() {
        // Returns the trimmed raw text with no parsing or range check; an empty string means
        // nothing was entered.
        return etReflectPrice.getText().toString().trim();
    }

    @Override
    public void showSuccess() {
        // RESULT_OK tells the screen that opened this one that the withdrawal went through.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void gotoPaymentActivity() {//去账户管理界面
        gotoActivityReSult(PaymentAccountActivity.class, null, 100);
    }

    /**
     * Left empty because initData creates the presenter directly.
     */
    @Override
    public void setPresenter(ReflectContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        // The message text is not shown; only the base class's loading view appears.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold, so a cancelled return or a different request keeps the
        // current account data.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            mPresenter.getCardInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
