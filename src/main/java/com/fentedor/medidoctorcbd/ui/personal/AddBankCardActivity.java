/*
 * Lets the user enter or edit a bank card: holder name, bank, card number and bank branch details.
 * initData creates the presenter and starts it, and the presenter then calls back into this view.
 * It can fill the form with an existing card through showBankCardInfor and set the bank name
 * through showBankName. Submit copies the trimmed fields into infoBean and hands it to clickSave,
 * and showSaveSuccess closes the screen. onDestroy cancels the HTTP requests tagged
 * "add_bank_card_activity".
 */
package com.fentedor.medidoctorcbd.ui.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BankInfoBean;
import com.fentedor.medidoctorcbd.bean.CardInfoBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.AddBankCardContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.AddBankCardPresenter;

@Router("addBankCard")
public class AddBankCardActivity extends BaseSwileBackActivity implements View.OnClickListener, AddBankCardContract.view {
    private AddBankCardContract.presenter mAddBankPresenter;
    private EditText edtName;
    private RelativeLayout rlBankCard;
    private TextView tvBankCard;
    private EditText edtCardNumber;
    private EditText edtCardBankInfo;
    /**
     * Starts empty. showBankCardInfor replaces it with the presenter's card, so a later submit
     * writes the form fields onto that same object.
     */
    private CardInfoBean infoBean = new CardInfoBean();
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_bank_card_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.manager_bank_cards);
        // Registers this activity as the listener for the title bar's submit button, so its clicks
        // reach the R.id.submit case in onClick.
        titleBar.setNavRightText(R.string.submit,R.id.submit, this);
    }

    @Override
    protected void initView() {
        edtName = (EditText) findViewById(R.id.edtName);
        rlBankCard = (RelativeLayout) findViewById(R.id.rlBankCard);
        tvBankCard = (TextView) findViewById(R.id.tvBankCard);
        edtCardNumber = (EditText) findViewById(R.id.edtCardNumber);
        edtCardBankInfo = (EditText) findViewById(R.id.edtCardBankInfo);
        rlBankCard.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The activity is passed as both context and view. This runs after initView, so the fields
        // already exist when the presenter pushes card data.
        mAddBankPresenter = new AddBankCardPresenter(this,this);
        mAddBankPresenter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs before this screen's own ids are dispatched.
        super.onClick(v);
        switch (v.getId()){
            case R.id.submit:
               // Each field is read and trimmed at click time, so input of only spaces becomes an
               // empty string. No check is made here; the presenter receives whatever is typed.
               String name=edtName.getText().toString().trim();
               String bankName=tvBankCard.getText().toString().trim();
              String cardNumber=edtCardNumber.getText().toString().trim();
               String cardInfor= edtCardBankInfo.getText().toString().trim();
                infoBean.setWriteName(name);
                infoBean.setWriteBankName(bankName);
                infoBean.setWriteCardNumber(cardNumber);
                infoBean.setWriteBankAddr(cardInfor);
                mAddBankPresenter.clickSave(infoBean);
                break;
            case R.id.rlBankCard:
                // Hides the keyboard before the bank choice is shown; rlBankCard is handed to the
                // presenter for that choice.
                AppUtil.closeInputMethod(this);
                mAddBankPresenter.clickSelBankList( rlBankCard);
                break;
        }
    }

    @Override
    public void setPresenter(AddBankCardContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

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
    public void showBankCardInfor(CardInfoBean cardInfoBean) {
        // Keeping the presenter's bean means any data it carries beyond these four fields goes
        // back with the next save.
        infoBean=cardInfoBean;
        edtName.setText(cardInfoBean.getName());
        tvBankCard.setText(cardInfoBean.getBankName());
        edtCardNumber.setText(cardInfoBean.getCardNo());
        edtCardBankInfo.setText(cardInfoBean.getBankAddr());
    }

    @Override
    public void showBankName(BankInfoBean itemData) {
        // Only the displayed text changes; submit reads the bank name back from tvBankCard.
        tvBankCard.setText(itemData.getName());
    }

    @Override
    public void showSaveSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued under this tag when the screen is destroyed.
        OkHttpManager.getInstance().cancelTag("add_bank_card_activity");
    }
}
