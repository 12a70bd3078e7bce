/*
 * Lists insurance options in a list adapter, each with a name, a description and a selection icon.
 * Tapping the icon or the whole row toggles the bean's select flag through ClickListener, tells
 * the UpdateInsuranceCallBack and redraws. Tapping the name opens the option's H5 page through the
 * router.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;

import java.util.List;

/**
 * 选择保险适配器
 *
 */

public class PayBuyInsuranceAdapter extends EnhancedQuickAdapter<InsuranceBean> {

    /**
     * Kept for opening insurance detail pages through Routers.
     */
    private Context mContext;
    private UpdateInsuranceCallBack mInsuranceCallBack;

    public PayBuyInsuranceAdapter(Context context, List<InsuranceBean> data) {
        super(context, data, R.layout.insurance_item);
        mContext = context;
    }

    public void setInsuranceCallBack(UpdateInsuranceCallBack insuranceCallBack) {
        mInsuranceCallBack = insuranceCallBack;
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, final InsuranceBean item, boolean bool) {
        final InsuranceBean insuranceBean = getData().get(adapterHelper.getPosition());
        ImageView ivSelect = adapterHelper.getView(R.id.ivSelect);
        TextView tvInsurance = adapterHelper.getView(R.id.tvInsurance);
        tvInsurance.setText(item.getInsuranceName());
        adapterHelper.setText(R.id.tvInsurancePrice, item.getDescription());
        // Enabled state comes from the bean; on Android a disabled view does not respond to taps,
        // so a disabled option can't be toggled by touch.
        ivSelect.setEnabled(insuranceBean.isEnable());
        // Options with a checkbox show a filled or hollow choice image from the select flag; other
        // options show a fixed free-insurance tick whatever the flag is.
        if (item.isShowCheckbox()) {  //保险选择项需要展示一个选择框
            ivSelect.setVisibility(View.VISIBLE);
            if (insuranceBean.isSelect()) {
                ivSelect.setImageResource(R.drawable.btn_choice1);
            } else {
                ivSelect.setImageResource(R.drawable.btn_choice_hollow);
            }
        } else {  //免费保险显示的勾
            ivSelect.setImageResource(R.drawable.ic_free_insurance);
        }
        ivSelect.setOnClickListener(new ClickListener(insuranceBean));
        adapterHelper.getItemView().setEnabled(insuranceBean.isEnable());
        adapterHelper.getItemView().setOnClickListener(new ClickListener(insuranceBean));
        tvInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goInsuranceDetail(insuranceBean.getH5Url());
            }
        });
    }

    /**
     * Captures the bean bound to the row, so a toggle always hits that bean, although the same
     * listener class serves both the icon and the row.
     */
    private class ClickListener implements View.OnClickListener {
        private InsuranceBean insuranceBean;

        public ClickListener(InsuranceBean insuranceBean) {
            this.insuranceBean = insuranceBean;
        }

        @Override
        public void onClick(View v) {
            if (insuranceBean.isSelect()) { //原来已经选中的
                insuranceBean.setSelect(false);
            } else {
                insuranceBean.setSelect(true);
            }
            // The callback runs before notifyDataSetChanged, so it sees the new select flag while
            // the list still shows the old image.
            if (mInsuranceCallBack != null) {
                mInsuranceCallBack.onUpdateInsurance();
            }
            notifyDataSetChanged();
        }
    }

    //查看保险详情
    private void goInsuranceDetail(String url) {
        Routers.open(mContext, url);
    }

    public interface UpdateInsuranceCallBack {
        void onUpdateInsurance();
    }

}
