/*
 * Manages the payment account screen. It loads account info, lets the user pick a bank from a
 * popup, uploads an authorization photo from the camera or album, and saves the account. start()
 * creates the model and both popups, so every click handler depends on it having run. The bank
 * list is cached. A click while the cache is empty fetches the list, and onGetBankList fills the
 * cache and opens the picker at once, so a single click is enough. Saving takes the bean from the
 * caller and overwrites its card number with the view's current field.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.hybridsdk.utils.HybridUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.BankInfoBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.popupwindow.PopupPhotoWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectBankWindow;
import com.fentedor.medidoctorcbd.ui.personal.contract.PaymentAccountContract;
import com.fentedor.medidoctorcbd.ui.personal.model.PaymentAccountModel;
import com.fentedor.medidoctorcbd.ui.webview.CommonWebViewActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

public class PaymentAccountPresenter implements PaymentAccountContract.presenter,PaymentAccountContract.PaymentAccounListener,
        PopupSelectBankWindow.GetSelectBankCallBack{

    private PaymentAccountModel mModel;
    private Context mContext;
    private PaymentAccountContract.view mView;
    private PopupSelectBankWindow mBankWindow;
    private PopupPhotoWindow popupPhotoWindow;
    private ArrayList<BankInfoBean> bankList = new ArrayList<>();
    /**
     * Passed to the photo popup, so clicks inside that popup go to this listener rather than to
     * the presenter.
     */
    private View.OnClickListener mClickListener;

    public PaymentAccountPresenter(Context context, PaymentAccountContract.view view, View.OnClickListener clickListener){
        this.mContext = context;
        this.mView = view;
        this.mClickListener = clickListener;
    }

    @Override
    public void start() {
        mModel = new PaymentAccountModel(this);
        initPopup();
    }

    /**
     * 初始化及onclickListener
     */
    private void initPopup(){
        mBankWindow = new PopupSelectBankWindow(mContext);
        mBankWindow.setGetSelectBankCallBack(this);
        popupPhotoWindow = new PopupPhotoWindow(mContext,mClickListener);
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
     *  获取账户信息
     */
    @Override
    public void getAccountInfo() {
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.getAccountInfo();
        }else {
            ToastUtil.showMessage(R.string.check_network);
        }
    }

    /**
     * 点击上传授权书照片
     */
    @Override
    public void clickAuth() {
        popupPhotoWindow.show();
    }

    /**
     *  点击相机
     */
    @Override
    public void clickCamera() {
        popupPhotoWindow.dismiss();
        // Only requests camera and file permissions here; this method starts no capture.
        HybridUtil.applyCameraAndFilePermissions(mContext);
    }

    /**
     * 点击相册
     */
    @Override
    public void clickAlbum() {
        popupPhotoWindow.dismiss();
        // Casts the context to Activity, so the presenter must be built with an Activity context;
        // showEditorDialog relies on the same cast.
        CameraUtil.getInstance().goAlbumViewActivity((Activity)mContext);
    }

    /**
     * 点击开户行
     */
    @Override
    public void clickAccount() {
        if(bankList.isEmpty()){
            mModel.getBankList();
        }else {
            // The popup's data is set only while its own list is empty. Once filled, it keeps that
            // list on later clicks, while onGetBankList always resets it.
            if(mBankWindow.getDatas().isEmpty()){
                mBankWindow.setDataList(bankList);
            }
            mBankWindow.showAtLocation(mView.getAccountView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void uploadAuth(String path) {
        if(NetWorkUtil.isAvailable(mContext)){
            // The image is compressed first and the existence of the resulting file is checked,
            // not the original path; a missing file shows a toast and nothing is uploaded.
            File file = new File(Utils.compressionImage(mContext,path));
            if(file.exists()){
                mModel.uploadImage(file);
            }else {
                ToastUtil.showMessage(R.string.file_exits);
            }
        }else {
            ToastUtil.showMessage(R.string.check_network);
        }
    }

    /**
     * 保存支付账户信息
     */
    @Override
    public void savePaymentAccount(AccountBen bean) {
        if(bean != null){
            // Only the card number is replaced with the view's current value; every other field is
            // sent as the caller set it.
            bean.setCardNo(mView.getCardNo());
            mModel.savePayAccount(bean);
        }
    }

    @Override
    public void showEditorDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(R.string.help);
        dialog.setMessage("是否放弃编辑");
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity)mContext).setResult(Activity.RESULT_OK);
                ((Activity)mContext).finish();
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 授权介绍
     */
    @Override
    public void authInstructions(String url) {
        // A blank url is ignored. Otherwise the url is placed in a Bundle under "url" and the
        // common web view screen is opened with it.
        if(!StringUtil.isBlank(url)){
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            DataManager.getInstance(mContext).gotoActivity(CommonWebViewActivity.class,bundle);
        }
    }

    @Override
    public void onGetBankList(ArrayList<BankInfoBean> bankList) {
        this.bankList.clear();
        this.bankList.addAll(bankList);
        mBankWindow.setDataList(this.bankList);
        mBankWindow.showAtLocation(mView.getAccountView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onGetAccountInfo(AccountBen bean) {
        if(bean != null){
            mView.showAccount(bean);
            // The save action is offered when any of card image url, name or card number is blank.
            // For example, an account with a name and number but no image shows it, while an
            // account with all three filled does not.
            if(StringUtil.isBlank(bean.getCardUrl()) || StringUtil.isBlank(bean.getName()) || StringUtil.isBlank(bean.getCardNo())){
                mView.showSave();
            }
        }
    }

    /**
     *  获取授权书图片
     * @param url
     */
    @Override
    public void onGetImageUrl(String url) {
        mView.showAuthImage(url);
    }

    /**
     * 保存成功
     */
    @Override
    public void onGetSuccess() {
        ToastUtil.showMessage(R.string.save_success);
        mView.saveSuccess();
    }

    @Override
    public void getSelectBank(BankInfoBean itemData) {
        if(itemData != null){
            // Only the bank name is shown; the selected bean itself is not kept.
            mView.showAccountName(itemData.getName());
        }
    }
}
