/*
 * Binds a grid of case image tiles, where beans flagged isAdd show an add-picture icon and the
 * others show a rounded image with a label and a delete button. Row taps and delete taps are
 * forwarded to an optional OnItemClickListener with the position captured at bind time. A delete
 * removes the item from the adapter first, then notifies the listener. The getExampleList and
 * getArrayListPath helpers read the current data and skip the add-tile entries.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CasesBean;
import com.fentedor.medidoctorcbd.bean.ReportItemBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicCasesImageAdapter extends EnhancedQuickAdapter<CasesBean> {
    private OnItemClickListener onItemListener;
    /**
     * Index at which the tile image is hidden. With 0-based positions, MAX = 9 is the tenth slot.
     */
    private final int MAX = 9;

    public DynamicCasesImageAdapter(Context context, List<CasesBean> data) {
        super(context, data, R.layout.item_dynamic_cases_image);
    }

    @Override
    protected void convert(AdapterHelper helper, CasesBean casesBean, boolean b) {
        ImageView ivImage = helper.getItemView().findViewById(R.id.ivImage);
        int position = helper.getPosition();
        // At index MAX the image is hidden and not loaded. An add tile at that index therefore
        // stays hidden.
        if (position == MAX) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayCircularImage(casesBean.getImageUrl(), ivImage, R.drawable.ic_default_loading,10);
        }
        // Add tiles hide the delete icon and label and show the add-picture icon. The other tiles
        // show their label and get a DeleteClick bound to this position.
        if (casesBean.isAdd()) {
            helper.setVisible(R.id.ivDelete, false);
            helper.setVisible(R.id.tvLabel,false);
            ivImage.setImageResource(R.drawable.ic_add_pic_svg);
        } else {
            helper.setVisible(R.id.ivDelete, true);
            helper.setVisible(R.id.tvLabel,true);
            helper.setText(R.id.tvLabel,casesBean.getLabel());
            ivImage.setVisibility(View.VISIBLE);
            helper.getItemView().findViewById(R.id.ivDelete).setOnClickListener(new DeleteClick(position));
        }
        // The tap listener holds the bean and position from this bind, and it is replaced each
        // time the view is reused.
        helper.getItemView().setOnClickListener(new ClickListener(casesBean, helper.getPosition()));
    }

    public void setOnItemListener(OnItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Callback for tile taps (with the bean and its position) and for deletes (with the removed
     * position).
     */
    public interface OnItemClickListener {
        void onItemClick(CasesBean casesBean, int position);

        void onDeleteClick(int position);
    }

    private class ClickListener implements View.OnClickListener {
        private CasesBean casesBean;
        private int position;
        public ClickListener(CasesBean commitBean, int position) {
            this.casesBean = commitBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (DynamicCasesImageAdapter.this.onItemListener != null) {
                DynamicCasesImageAdapter.this.onItemListener.onItemClick(casesBean, position);
            }
        }
    }

    /**
     * Holds the position from the bind in which it was created, not a position looked up at click
     * time.
     */
    private class DeleteClick implements View.OnClickListener {
        private int position;

        public DeleteClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item is removed through the base adapter before onDeleteClick runs, so the
            // listener sees the already shortened data.
            DynamicCasesImageAdapter.this.remove(position);
            if (DynamicCasesImageAdapter.this.onItemListener != null) {
                DynamicCasesImageAdapter.this.onItemListener.onDeleteClick(position);
            }
        }
    }

    /**
     * Turns each non-add entry into a ReportItemBean of type "image", with the image URL as its
     * content and a one-element tag list holding its label. Empty data, or data made only of add
     * tiles, gives an empty list.
     */
    public ArrayList<ReportItemBean> getExampleList() {
        ArrayList<ReportItemBean> list = new ArrayList<>();
        for (CasesBean bean : getData()) {
            if (!bean.isAdd()) {
                ReportItemBean itemBean = new ReportItemBean();
                itemBean.setType("image");
                itemBean.setContent(bean.getImageUrl());
                ArrayList<String> tag = new ArrayList<>();
                tag.add(bean.getLabel());
                itemBean.setTag(tag);
                list.add(itemBean);
            }
        }
        return list;
    }

    /**
     * Collects the image URLs of the non-add entries, in data order.
     */
    public ArrayList<String> getArrayListPath() {
        ArrayList<String> list = new ArrayList<>();
        for (CasesBean bean : getData()) {
            if (!bean.isAdd()) {
                list.add(bean.getImageUrl());
            }
        }
        return list;
    }
}
