/*
 * Runs a withdrawal screen. getCardInfo leads to onGetCardInfo. clickNext calls firstReflect,
 * which leads to onGetWithdrawal; the dialog button there calls withDrawal, which ends in
 * onGetWithdrawalSuccess. start() creates the model and the dialog and must precede every other
 * call. When the network is unavailable, a toast is shown instead of a view error.
 */
package com.fentedor.medidoctorcbd.ui.personal.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;
import com.fentedor.medidoctorcbd.bean.WithdrawalAmountBean;
import com.fentedor.medidoctorcbd.ui.personal.contract.ReflectContract;
import com.fentedor.medidoctorcbd.ui.personal.model.ReflectModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.dialoag.WithdrawalDialog;

import common.dialog.MaterialDialog;

public class ReflectPresenter implements ReflectContract.presenter, ReflectContract.ReflectListener{

    private Context mContext;
    private ReflectContract.view mView;

    private ReflectModel mModel;

    /**
     * Created once in start and reused for each confirmation. Its button listener is replaced on
     * every onGetWithdrawal call.
     */
    private WithdrawalDialog mWithdrawalDialog;

    public ReflectPresenter(Context context, ReflectContract.view view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mModel = new ReflectModel(this);
        mWithdrawalDialog = new WithdrawalDialog(mContext);
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    @Override
    public void getCardInfo() {
        if(NetWorkUtil.isAvailable(mContext)){
            mModel.getCardInfo();
        }else{
            ToastUtil.showMessage(R.string.check_network);
        }
    }

    @Override
    public void clickNext() {
        if(NetWorkUtil.isAvailable(mContext)){
            String price = mView.getPrice();
            // A blank amount stops here with a prompt. A non-blank amount is passed on as a
            // string, with no numeric check in this class.
            if(StringUtil.isBlank(price)){
                ToastUtil.showMessage("请输入提现金额");
            }else {
                mModel.firstReflect(price);
            }
        }else{
            ToastUtil.showMessage(R.string.check_network);
        }
    }

    @Override
    public void onGetCardInfo(AccountBen accountBen) {
        if(accountBen != null){
            double balance = accountBen.getBalance();
            StringBuilder builder = new StringBuilder();
            // Builds an HTML snippet: a label, the balance in a second color, then a closing part.
            // The double is appended with its default string form, so a balance of 12.0 shows as
            // "12.0" and 12.5 as "12.5".
            builder.append("<font color='#9B9B9B'>").append("(余额:").append("</font>");
            builder.append("<font color='#BE3468'>").append(balance).append("</font>");
            builder.append("<font color='#9B9B9B'>").append("元)").append("</font>");
            accountBen.setBalanceName(builder.toString());
            mView.showCardInfo(accountBen);
            // When the account reports isShowCard, the auth dialog appears after the card info has
            // been shown.
            if(accountBen.isShowCard()){
                showAuthDialog();
            }
        }
    }

    @Override
    public void onGetWithdrawal(WithdrawalAmountBean amountBean) {
        if(amountBean != null){
                mWithdrawalDialog.setData(amountBean);
                mWithdrawalDialog.setButtonWithdrawal(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWithdrawalDialog.dismiss();
                        // The amount is read from the view again at click time, not carried over
                        // from clickNext.
                        mModel.withDrawal(mView.getPrice());
                    }
                });
                mWithdrawalDialog.show();
        }
    }

    @Override
    public void onGetWithdrawalSuccess(String message) {
        ToastUtil.showMessage(message);
        mView.showSuccess();
    }

    private void showAuthDialog() {
        // The dialog cannot be cancelled. Cancel casts mContext to Activity and finishes it, so
        // the presenter needs an Activity context; the other button opens the payment screen
        // instead.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(R.string.help);
        dialog.setMessage("取现需提供身份证");
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        dialog.setPositiveButton(R.string.to_supplement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mView.gotoPaymentActivity();
            }
        });
        dialog.show();
    }
}
