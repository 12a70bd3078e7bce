/*
 * Presents the add-bank-card screen. start() creates the model and requests both the bank list and
 * any saved card. The bank list is cached for a bottom popup picker. The form is checked field by
 * field before saving, and model results are relayed to the view. The popup is built in the
 * constructor but the model only in start(), so start() must run before clickSelBankList or
 * clickSave can reach the model.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BankInfoBean;
import com.fentedor.medidoctorcbd.bean.CardInfoBean;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectBankWindow;
import com.fentedor.medidoctorcbd.ui.personal.contract.AddBankCardContract;
import com.fentedor.medidoctorcbd.ui.personal.model.AddBankCardModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

public class AddBankCardPresenter implements AddBankCardContract.presenter,AddBankCardContract.onBankCardListener, PopupSelectBankWindow.GetSelectBankCallBack{

    /**
     * Cache behind the picker, replaced each time the model reports a list; the picker is shown
     * only while it is non-empty.
     */
    private ArrayList<BankInfoBean> bankList = new ArrayList<>();
    private Context mContext;
    private AddBankCardModel mModel;
    private AddBankCardContract.view mAddBankCardView;
    private PopupSelectBankWindow selectItemWindow;

    public AddBankCardPresenter(Context context, AddBankCardContract.view addBankCardView){
        this.mContext = context;
        this.mAddBankCardView = addBankCardView;

        initPopup();
    }

    private void initPopup(){
        selectItemWindow = new PopupSelectBankWindow(mContext);
        selectItemWindow.setGetSelectBankCallBack(this);
    }

    @Override
    public void start() {
        mModel = new AddBankCardModel(this);
        mModel.getBankList();
        mModel.getBankCardInfor();
    }

    /**
     * 拿到银行卡信息
     * @param cardInfoBean
     */
    @Override
    public void onGetBankCardInfor(CardInfoBean cardInfoBean) {
        if(cardInfoBean != null){
            mAddBankCardView.showBankCardInfor(cardInfoBean);
        }
    }

    /**
     * 获取银行列表
     * @param infoBeenList
     */
    @Override
    public void onBankList(ArrayList<BankInfoBean> infoBeenList) {
        // Clearing first makes a repeated fetch replace the cache rather than append duplicates.
        bankList.clear();
        bankList.addAll(infoBeenList);
    }

    @Override
    public void onSaveSuccess() {
        mAddBankCardView.showSaveSuccess();
    }

    /**
     * 点击显示dialog
     * @param rlBankCard
     */
    @Override
    public void clickSelBankList(View rlBankCard) {
        // With an empty cache a click starts a fetch instead of opening the picker. onBankList
        // only fills the cache, so the user must click again to see the list.
        if(bankList.size() > 0){
            selectItemWindow.setDataList(bankList);
            selectItemWindow.showAtLocation(rlBankCard, Gravity.BOTTOM, 0, 0);
        }else {
            mModel.getBankList();
        }
    }

    /**
     * 点击保存
     * @param bean
     */
    @Override
    public void clickSave(CardInfoBean bean) {
        // A null bean is ignored. Otherwise the checks run in order: name, bank, card number. The
        // first empty field shows its toast and stops, and nothing is saved until all three are
        // filled.
        if(bean != null){
            if(StringUtil.isEmpty(bean.getWriteName())){
                ToastUtil.showMessage(R.string.write_account_name);
            }else if(StringUtil.isEmpty(bean.getWriteBankName())){
                ToastUtil.showMessage(R.string.please_select_bank);
            }else if(StringUtil.isEmpty(bean.getWriteCardNumber())){
                ToastUtil.showMessage(R.string.write_account_bank_number);
            }else {
                mModel.saveBankCard(bean);
            }
        }
    }

    /**
     * 获取选中的bean，直接将银行名显示在dialog上
     * @param itemData
     */
    @Override
    public void getSelectBank(BankInfoBean itemData) {
        // The chosen bank is only shown in the view; the presenter does not keep it.
        if(itemData != null){
            mAddBankCardView.showBankName(itemData);
        }
    }
}
