/*
 * Starts a referral: the doctor types or picks a contact name and phone, and the presenter submits
 * them. The presenter is created in initData and loads existing referral info right away;
 * clickSubmit reads the two fields back through getUserName and getUserPhone. Tapping the contact
 * field opens AddressBookActivity for a result, and the returned username and phone fill the
 * fields. On success, showSuccess forwards the ids and URL to ImmediatelyReferralActivity and
 * closes this screen.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.referral.contract.InitiateReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.presenter.InitiateReferralPresenter;

/**
 * 发起转诊
 */
@Router("initiateRefrerral")
public class InitiateReferralActivity extends BaseSwileBackActivity implements InitiateReferralContract.view {
    private TextView tvContact;
    private EditText edtUserName;
    private EditText edtUserPhone;
    private Button btnInitiate;
    private InitiateReferralContract.presenter presenter;
    /**
     * Shared by the contact result and showSuccess; it holds the extras last used by either.
     */
    private Bundle bundle;
    private String userName, phone;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.initiate_referral_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.refrerral_service);
    }

    @Override
    protected void initView() {
        tvContact = (TextView) findViewById(R.id.tvContact);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtUserPhone = (EditText) findViewById(R.id.edtUserPhone);
        btnInitiate = (Button) findViewById(R.id.btnInitiate);
        btnInitiate.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new InitiateReferralPresenter(this, this);
        presenter.start();
        presenter.getRefrerralInfo();
    }

    @Override
    protected View getTargetView() {
        return null;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvContact:
                // Request code 1 is matched in onActivityResult to read the chosen contact.
                gotoActivityReSult(AddressBookActivity.class, null, 1);
                break;
            case R.id.btnInitiate:
                //提交
                presenter.clickSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // When data is null the bundle keeps its previous value.
                bundle = data.getExtras();
            }
            switch (requestCode) {
                case 1:
                    if (bundle != null) {
                        // These keys match the ones MobileContractFragment puts in its result
                        // intent.
                        userName = bundle.getString("username");
                        phone = bundle.getString("phone");
                        if (!StringUtil.isBlank(userName)) {
                            edtUserName.setText(userName);
                            // The cursor is moved to the end of the inserted name; the phone field
                            // below does the same.
                            edtUserName.setSelection(edtUserName.getText().toString().length());
                        }
                        if (!StringUtil.isBlank(phone)) {
                            edtUserPhone.setText(phone);
                            edtUserPhone.setSelection(edtUserPhone.getText().toString().length());
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获得联系人
     *
     * @return String
     */

    @Override
    public String getUserName() {
        // Returns the trimmed text, so a name typed as " Li " is read as "Li".
        return edtUserName.getText().toString().trim();
    }

    /**
     * 获得手机号
     *
     * @return String
     */
    @Override
    public String getUserPhone() {
        return edtUserPhone.getText().toString().trim();
    }

    /**
     * @param abstractId 摘要
     * @param patientId  patientId
     * @param url        网址
     * @param task2Id    task2Id
     */
    @Override
    public void showSuccess(String abstractId, String patientId, String url, String task2Id) {
        // The keys are the ones ImmediatelyReferralActivity.initData reads; finishing here means
        // back from that screen does not return to this form.
        bundle = new Bundle();
        bundle.putString("abstractId", abstractId);
        bundle.putString("patientId", patientId);
        bundle.putString("url", url);
        bundle.putString("task2Id", task2Id);
        gotoActivity(ImmediatelyReferralActivity.class, bundle);
        finish();
    }

    @Override
    public void setPresenter(InitiateReferralContract.presenter presenter) {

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
    protected void onPause() {
        super.onPause();
        // The soft keyboard is closed whenever this screen loses focus.
        AppUtil.closeInputMethod(this);
    }
}
