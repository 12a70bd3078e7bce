/*
 * Shows and saves the doctor's bank card details. On creation it fetches the stored card over HTTP
 * and fills the form. Save posts the form to an add or an edit endpoint, depending on whether a
 * card id was loaded. Tapping the bank row opens a picker popup; the bank list is fetched once and
 * then reused. All three HTTP calls report to onResponse, which tells them apart by the request
 * ids stored when each was sent, and cardInfo is the state shared between the card response and
 * submit.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.BankInfo;
import com.fentedor.medidoctorcbd.bean.CardInfo;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.popup.BankPickerPopup;
import com.fentedor.medidoctorcbd.popup.BankSelectListener;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 绑卡
 */
public class AddBandCardActivity extends BaseSwileBackActivity implements RequestCallback, BankSelectListener {
    //<editor-fold desc="field">
    private ImageButton backButton;
    private Button submitButton;
    private TextView titleView;
    private EditText nameEdit;
    private EditText cardNoEdit;
    private EditText bankAddrEdit;
    private BankPickerPopup bankPicker;
    private LinearLayout bankLayout;
    private TextView bankNameView;
    private String name;
    private String cardNo;
    private String bankName;
    private String bankAddr;
    /**
     * Cache of banks for the picker: filled by the bank list response and reused on later taps, so
     * the list is fetched again only while it is still empty.
     */
    private ArrayList<BankInfo> bankList = new ArrayList<>();
    //network
    private int addRequestId = 0;
    /**
     * Ids returned by HttpManager for each request kind; onResponse matches the incoming id
     * against them, so a newer request of one kind overwrites its id and a response carrying an
     * older id is ignored.
     */
    private int cardInfoRequestId = 0;
    private int bankListRequestId = 0;
    /**
     * Starts as an empty object so submit can read getId before the card response arrives; with an
     * empty id the form goes to the add endpoint.
     */
    private CardInfo cardInfo = new CardInfo();
    //</editor-fold>

    //<editor-fold desc="life">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();
    }

    @Override
    protected void initView() {
        // initData has to run first because it binds titleView, which the next lines set.
        initData();
        if (presenter.isCertified()) {
            titleView.setText(R.string.str_bank_info);
        } else {
            titleView.setText(R.string.str_add_band_card);
        }
        // The picker hands the chosen bank back through onBankSelected.
        bankPicker = new BankPickerPopup(this);
        bankPicker.setOnBankSelectListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        bankAddrEdit = (EditText) findViewById(R.id.et_bank_addr);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankLayout = (LinearLayout) findViewById(R.id.rl_back_name);
        // Taps on the bank row go to onClick under rl_back_name.
        bankLayout.setOnClickListener(this);
        //加载数据
        loadCardInfo();
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.ib_bar_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        submitButton = (Button) findViewById(R.id.ib_bar_right);
        submitButton.setOnClickListener(this);
        submitButton.setText(R.string.str_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_bar_back:
                closeWithAnimation();
                break;
            case R.id.ib_bar_right:
                submit();
                break;
            case R.id.rl_back_name:
                // Hides the soft keyboard before the picker is shown from the bottom of the
                // screen.
                AppUtil.closeInputMethod(this);
                // With a cached list the picker opens at once; otherwise the list is requested,
                // and the picker opens from onResponse only if that response yields at least one
                // bank.
                if (bankList.size() > 0) {
                    bankPicker.setData(bankList);
                    bankPicker.showAtLocation(bankLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    //加载银行列表
                    loadBankList();
                }
                break;
        }
    }

    @Override
    public void onBankSelected(BankInfo bankInfo) {
        // A null selection leaves the previously shown bank name in place.
        if (bankInfo != null) {
            bankNameView.setText(bankInfo.getName());
        }
    }

    /**
     * 加载卡信息
     */
    private void loadCardInfo() {
        //请求参数
        RequestParams params = new RequestParams();
        //请求链接
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.clinic.example").append("/doctor/getcardinfo/");
        // Sent with no parameters; the response is parsed into cardInfo in onResponse.
        cardInfoRequestId = HttpManager.getInstance().get(this, builder.toString(), params, R.string.method_get_card_info, this);

    }

    /**
     * 提交卡信息
     */
    private void submit() {
        // Values are read at save time and trimmed, so a field holding only spaces counts as
        // empty.
        name = nameEdit.getText().toString().trim();
        bankName = bankNameView.getText().toString().trim();
        cardNo = cardNoEdit.getText().toString().trim();
        bankAddr = bankAddrEdit.getText().toString().trim();
        // Checks run in order and the first missing value shows its toast and stops the save; the
        // bank address is optional and may be sent empty.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showMessage(R.string.label_name_required);
        } else if (StringUtils.isEmpty(bankName)) {
            ToastUtil.showMessage(R.string.label_bank_name_required);
        } else if (StringUtils.isEmpty(cardNo)) {
            ToastUtil.showMessage(R.string.label_bank_card_no_required);
        } else {
            //请求参数
            RequestParams params = new RequestParams();
            //请求链接
            StringBuilder builder = new StringBuilder();
            builder.append("https://api.clinic.example");
            // Example: if the card response set the id to "12", the post goes to the edit path
            // with id=12 added; with no id it goes to the add path and no id is sent.
            if (StringUtils.isEmpty(cardInfo.getId())) {
                builder.append("/doctor/cardinfo/add/");
            } else {
                builder.append("/doctor/cardinfo/edit/");
                params.put("id", cardInfo.getId());
            }
            params.put("name", name);
            params.put("bankName", bankName);
            params.put("cardNo", cardNo);
            params.put("bankAddr", bankAddr);
            // The result comes back to onResponse under addRequestId.
            addRequestId = HttpManager.getInstance().post(this, builder.toString(), params, R.string.method_add_card, this);
        }
    }

    /**
     * 加载银行列表
     */
    private void loadBankList() {
        //请求参数
        RequestParams params = new RequestParams();
        //请求链接
        StringBuilder builder = new StringBuilder();
        builder.append("https://api.clinic.example").append("/bank/list/");
        // The response fills bankList and opens the picker when it is not empty.
        bankListRequestId = HttpManager.getInstance().get(this, builder.toString(), params, R.string.method_get_card_info, this);

    }

    @Override
    public void onResponse(boolean isSuccess, String response, int requestId) {
        // A failure on any of the three requests only shows the error text parsed from the
        // response.
        if (isSuccess) {
            if (addRequestId == requestId) {
                // Certified users get a toast and the screen closes with RESULT_OK; otherwise a
                // dialog is shown whose two buttons both set RESULT_OK and close.
                if (presenter.isCertified()) {
                    ToastUtil.showMessage(getString(R.string.str_save_success));
                    setResult(RESULT_OK);
                    close();
                } else {
                    showSaveSuccessDialog();
                }
            }

            if (cardInfoRequestId == requestId) {
                // The parser receives the current object and its return value is stored back into
                // cardInfo, which submit later reads for the id.
                this.cardInfo = JsonParser.parseCardInfo(this.cardInfo, response);
                fillCardInfo();
            }

            if (bankListRequestId == requestId) {
                // Cleared first so a reload does not add to old entries; the parser's return value
                // replaces the field.
                bankList.clear();
                bankList = JsonParser.parseBankList(bankList, response);
                // An empty result opens nothing, and the next tap on the bank row requests the
                // list again.
                if (bankList.size() > 0) {
                    bankPicker.setData(bankList);
                    bankPicker.showAtLocation(bankLayout, Gravity.BOTTOM, 0, 0);
                }
            }
        } else {
            ToastUtil.showMessage(JsonParser.getErrorMessage(response));
        }
    }

    /**
     * 绑卡成功提示弹窗
     */
    private void showSaveSuccessDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Cancelable, so dismissing the dialog without a button leaves this screen open and sets
        // no result.
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.str_with_draw_result));
        builder.setPositiveButton(R.string.str_offline, new CancelClickListener(this));
        builder.setNegativeButton(R.string.str_continue, new ConfirmClickListener(this));
        builder.show();
    }

    /**
     * Holds the activity only through a WeakReference, so the dialog listener does not keep it
     * reachable; CancelClickListener below does exactly the same on its button.
     */
    private static class ConfirmClickListener implements View.OnClickListener {

        private WeakReference<AddBandCardActivity> ref;

        ConfirmClickListener(AddBandCardActivity context) {
            ref = new WeakReference<AddBandCardActivity>(context);
        }

        @Override
        public void onClick(View v) {
            // If the activity has already been collected, the click does nothing.
            if (ref != null && ref.get() != null) {
                AddBandCardActivity addBandCardActivity = ref.get();
                addBandCardActivity.setResult(Activity.RESULT_OK);
                addBandCardActivity.close();
            }
        }
    }

    private static class CancelClickListener implements View.OnClickListener {

        private WeakReference<AddBandCardActivity> ref;

        CancelClickListener(AddBandCardActivity context) {
            ref = new WeakReference<AddBandCardActivity>(context);
        }

        @Override
        public void onClick(View v) {
            if (ref != null && ref.get() != null) {
                AddBandCardActivity addBandCardActivity = ref.get();
                addBandCardActivity.setResult(Activity.RESULT_OK);
                addBandCardActivity.close();
            }
        }
    }

    /**
     * 填充卡信息
     */
    private void fillCardInfo() {
        // Only non-empty server values overwrite the fields; setSelection with the text length
        // puts the cursor at the end.
        if (!StringUtils.isEmpty(cardInfo.getName())) {
            nameEdit.setText(cardInfo.getName());
            nameEdit.setSelection(cardInfo.getName().length());
        }
        if (!StringUtils.isEmpty(cardInfo.getBankName())) {
            bankNameView.setText(cardInfo.getBankName());
        }
        if (!StringUtils.isEmpty(cardInfo.getCardNo())) {
            cardNoEdit.setText(cardInfo.getCardNo());
            cardNoEdit.setSelection(cardInfo.getCardNo().length());
        }
        if (!StringUtils.isEmpty(cardInfo.getBankAddr())) {
            bankAddrEdit.setText(cardInfo.getBankAddr());
            bankAddrEdit.setSelection(cardInfo.getBankAddr().length());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page end to the analytics agent under tag and closes the keyboard when the
        // screen is left.
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the animated close and returns false instead of passing the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    //</editor-fold>
}
