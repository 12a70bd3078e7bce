/*
 * Binds AccountBen accounts into RecyclerView rows built from bank_card_list_item. For each row,
 * convert first looks up that row's views into the fields and then fills them, so the fields hold
 * only the views of the row being bound. Type "1" accounts get the bank card background and wallet
 * icon, and show only the last four digits. Type "2" accounts get the Alipay background and icon,
 * show the number unchanged, and hide the card type and dot views.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AccountBen;

import java.util.List;

/**
 * 银行卡/支付宝列表
 */
public class BankCardListAdapter extends BaseRecyclerViewAdapter<AccountBen> {
    /**
     * These view fields are reassigned on every convert call and point at whichever row was bound
     * last, so they must not be used outside a bind.
     */
    private LinearLayout linBankCard;
    private ImageView ivWallet;
    private TextView tvBankName;
    private TextView tvBankCardType;
    private TextView tvBankCardNo;
    private TextView tvHidePoint;

    public BankCardListAdapter(Context context, RecyclerView recyclerView, @Nullable List<AccountBen> datas) {
        super(context, recyclerView, datas, R.layout.bank_card_list_item);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, AccountBen item, int position, boolean isScrolling) {
        // initView must run before initData, because initData writes through the fields that
        // initView sets.
        initView(helper);
        initData(item);
    }

    private void initView(RecyclerAdapterHelper helper) {
        linBankCard=(LinearLayout)helper.getItemView().findViewById(R.id.lin_bank_card);
        ivWallet=(ImageView)helper.getItemView().findViewById(R.id.iv_wallet);
        tvBankName=(TextView) helper.getItemView().findViewById(R.id.tv_bank_name);
        tvBankCardType=(TextView) helper.getItemView().findViewById(R.id.tv_bank_card_type);
        tvBankCardNo=(TextView) helper.getItemView().findViewById(R.id.tv_bank_card_no);
        tvHidePoint=(TextView) helper.getItemView().findViewById(R.id.tv_hide_point);
    }

    private void initData(AccountBen data) {
        tvBankName.setText(data.getBankName());

        tvBankCardNo.setText(getBankCardNo(data.getType(), data.getCardNo()));

        // Only types "1" and "2" set the style; any other type leaves the background, icon and
        // visibilities as a recycled row had them. getType() must be non-null here.
        if(data.getType().equals("1")) {
            linBankCard.setBackgroundResource(R.drawable.bg_bank_card_list);
            ivWallet.setImageResource(R.drawable.ic_wallet);
            tvBankCardType.setVisibility(View.VISIBLE);
            tvHidePoint.setVisibility(View.VISIBLE);
        }else if (data.getType().equals("2")){
            linBankCard.setBackgroundResource(R.drawable.bg_bank_alipay_list);
            ivWallet.setImageResource(R.drawable.ic_alipay);
            // INVISIBLE keeps the card type's space in the layout, while GONE removes the dot
            // view's space entirely.
            tvBankCardType.setVisibility(View.INVISIBLE);
            tvHidePoint.setVisibility(View.GONE);
        }
    }

    /**
     * 银行卡(type为1)取账户后四位数字，其他账户原样返回
     */
    private String getBankCardNo(String type,String codeNo){
        // A null or empty number becomes "". A type "1" number keeps its last four characters, so
        // "6222020012345678" becomes "5678", and it must have at least four characters for
        // substring to succeed.
        if(StringUtil.isEmpty(codeNo)){
            codeNo="";
        }else{
            if (type.equals("1")) {
                codeNo=codeNo.substring(codeNo.length()-4,codeNo.length());
            }
        }
        return codeNo;
    }
}
