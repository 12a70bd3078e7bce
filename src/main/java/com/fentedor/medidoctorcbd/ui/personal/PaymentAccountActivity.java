/*
 * Shows and edits the doctor's payment account, made up of payee name, account type, card number
 * and an authorization image, with saving and uploads handled by PaymentAccountPresenter. initData
 * asks the presenter for the account, and showAccount fills the form and locks each field that
 * already has a stored value. Clicks on the upload text, image and account-type row set isModify
 * and hand off to the presenter. Camera and album results return through onActivityResult as an
 * image path for uploadAuth, and showAuthImage stores the returned URL in mAccountBean. Leaving
 * with both isEdit and isModify true opens the presenter's editor dialog instead of finishing.
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.PaymentAccountContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.PaymentAccountPresenter;

/**
 * 描述：收款账号
 */

@Router("paymentAccount")
public class PaymentAccountActivity extends BaseActivity implements PaymentAccountContract.view {

    private TextView tvPayee;
    private ImageView ivImage;
    private EditText etAccount;
    private TextView tvUpload;
    private ImageView ivArrow;
    private RelativeLayout rlAccountType;
    private TextView tvAuthImage;
    private TextView tvCollection;
    private PaymentAccountContract.presenter mPresenter;
    private String imgPath;
    /**
     * Layout params of ivImage, kept so showAccount can set the right margin to zero when a stored
     * image is shown.
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * Starts empty and is replaced by the bean passed to showAccount; showAuthImage and
     * showAccountName write into whichever instance is current, and save sends it.
     */
    private AccountBen mAccountBean = new AccountBen();
    /**
     * Set only by showSave, which is also the only place the save button is made visible.
     */
    private boolean isEdit;//是否是编辑
    private TextView tvSave;
    /**
     * Set by clicks on the upload text, image and account-type row and by the card-number watcher;
     * back() reads it together with isEdit.
     */
    private boolean isModify;//是否修改

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.payment_account_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.collection_account);

        tvSave = (TextView) titleBar.setNavRightText(R.string.save, R.id.save, this);
        // The save button stays hidden until the presenter calls showSave.
        tvSave.setVisibility(View.GONE);

    }

    @Override
    protected void initView() {

        tvPayee = (TextView) findViewById(R.id.tvPayee);
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        tvUpload.setOnClickListener(this);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        // The cast requires ivImage to sit in a LinearLayout; otherwise it throws
        // ClassCastException.
        mParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
        ivImage.setOnClickListener(this);
        rlAccountType = (RelativeLayout) findViewById(R.id.rlAccountType);
        rlAccountType.setOnClickListener(this);
        tvAuthImage = (TextView) findViewById(R.id.tvAuthImage);
        tvAuthImage.setOnClickListener(this);
        tvCollection = (TextView) findViewById(R.id.tvCollection);
        etAccount = (EditText) findViewById(R.id.etAccount);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);


        addEditTextListener();


    }

    @Override
    protected void initData() {
        mPresenter = new PaymentAccountPresenter(this, this, this);
        mPresenter.start();
        mPresenter.getAccountInfo();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen is paused.
        AppUtil.closeInputMethod(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                // Sends mAccountBean as last updated by showAccount, showAuthImage and
                // showAccountName.
                mPresenter.savePaymentAccount(mAccountBean);
                break;
            case R.id.tvUpload:
                isModify = true;
                mPresenter.clickAuth();
                break;
            case R.id.ivImage:
                isModify = true;
                mPresenter.clickAuth();
                break;
            case R.id.btnCamera:
                mPresenter.clickCamera();
                break;
            case R.id.btnAlbum:
                mPresenter.clickAlbum();
                break;
            case R.id.tvAuthImage:
                mPresenter.authInstructions(mAccountBean.getCardDescUrl());
                break;
            case R.id.rlAccountType:
                isModify = true;
                mPresenter.clickAccount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10023://相机回调
                    // The camera result carries no data; the picture is read from the output URI
                    // held by the CameraUtil singleton.
                    imgPath = CameraUtil.getSelectPicPath(this, CameraUtil.getInstance().getOutImageUri());
                    mPresenter.uploadAuth(imgPath);
                    break;
                case 10024://相册回调
                    // Album results without an intent are skipped.
                    if (data != null) {
                        imgPath = CameraUtil.getSelectPicPath(this, data.getData());
                        mPresenter.uploadAuth(imgPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addEditTextListener() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Decides from the loaded account, not from the typed text. Example: showAccount's
                // setText on a stored card number fires this watcher, sees a non-blank value and
                // sets isModify false; for an account with a blank stored number, any typing sets
                // it true.
                String cardNo = mAccountBean.getCardNo();
                if (StringUtil.isBlank(cardNo)) {
                    isModify = true;
                } else {
                    isModify = false;
                }
            }
        });
    }

    @Override
    public void showAccount(AccountBen paymentAccountBen) {
        mAccountBean = paymentAccountBen;
        // With no stored image, the upload prompt and arrow are shown; otherwise the stored image
        // is shown instead.
        if (StringUtil.isBlank(paymentAccountBen.getCardUrl())) {
            tvUpload.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            mParams.rightMargin = 0;
            ivImage.setLayoutParams(mParams);
            ivArrow.setVisibility(View.INVISIBLE);
            tvUpload.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            // A stored image is not clickable, so it cannot be replaced from this screen.
            ivImage.setEnabled(false);
            ImageLoaderHelper.displayImage(paymentAccountBen.getCardUrl(), ivImage, R.drawable.bg_banner);
        }
        tvPayee.setText(paymentAccountBen.getName());

        if (!StringUtil.isBlank(paymentAccountBen.getBankName())) {
            tvCollection.setText(paymentAccountBen.getBankName());
            // A stored bank name locks the account-type row and removes every compound drawable
            // from its label.
            rlAccountType.setEnabled(false);
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (!StringUtil.isBlank(paymentAccountBen.getCardNo())) {
            // A stored card number is shown and the field is locked against editing.
            etAccount.setText(paymentAccountBen.getCardNo());
            etAccount.setEnabled(false);
        }

    }

    @Override
    public void showAuthImage(String imgUrl) {
        // Keeps the uploaded image URL in the bean so the next save sends it.
        mAccountBean.setCardUrl(imgUrl);
        tvUpload.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        ImageLoaderHelper.displayImage(imgUrl, ivImage, R.drawable.bg_banner);
    }

    @Override
    public void showAccountName(String name) {
        tvCollection.setText(name);
        // The chosen account type is stored in the bean as its bank name.
        mAccountBean.setBankName(name);
    }

    @Override
    public View getAccountView() {
        return rlAccountType;
    }

    @Override
    public void showSave() {
        isEdit = true;
        tvSave.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCardNo() {
        // Surrounding spaces are trimmed off the typed card number.
        return etAccount.getText().toString().trim();
    }

    /**
     * 保存成功
     */
    @Override
    public void saveSuccess() {
        // RESULT_OK tells the caller that the account was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(PaymentAccountContract.presenter presenter) {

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

    private void back() {
        // Confirmation is asked only when saving has been enabled and something was changed; every
        // other exit finishes, still returning RESULT_OK.
        if (isEdit && isModify) {
            mPresenter.showEditorDialog();//显示编辑弹框
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void navLeftOnclick(View v) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back() and consumed; other keys go to super.onKeyDown().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
