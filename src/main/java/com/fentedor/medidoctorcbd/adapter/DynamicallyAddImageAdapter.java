/*
 * Binds a grid of locally stored images followed by one extra add-image slot, with taps forwarded
 * by position to an optional OnItemClickListener. getCount reports one more cell than the data
 * holds, and convert uses the position to tell image cells from the trailing add slot.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DynamicallyBean;

import java.util.List;

public class DynamicallyAddImageAdapter extends EnhancedQuickAdapter<DynamicallyBean> {
    private OnItemClickListener onItemListener;

    public DynamicallyAddImageAdapter(Context context, List<DynamicallyBean> data) {
        super(context, data, R.layout.item_dynamically_grid_view);
    }

    @Override
    public int getCount() {
        // The extra cell is the add slot. For example, two images give a count of 3, with
        // positions 0 and 1 as images and position 2 as the add slot.
        return getData().size() + 1;
    }

    @Override
    protected void convert(AdapterHelper helper, DynamicallyBean imageString, boolean b) {
        ImageView ivImage = helper.getItemView().findViewById(R.id.ivImage);
        int position = helper.getPosition();

        // Positions below the data size are image cells loaded from local storage; the single
        // remaining position is the add slot.
        if(position < getData().size()){
            ivImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayFromSdCard(imageString.getImagePath(),ivImage,R.drawable.ic_default_pat_avatar);
        }else{
            // The add slot sits at index size, so index 3 is reached only when three images are
            // present. In that case the add icon is hidden.
            if (position == 3){
                ivImage.setVisibility(View.GONE);
            }else {
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.drawable.icon_user_addpic);
            }

        }

        // The tap is forwarded even for the hidden add slot, carrying the position from this bind.
        helper.getItemView().setOnClickListener(new ClickListener(position));
    }

    public void setOnItemListener(OnItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Captures the bound position so the listener receives it on tap. Nothing happens if no
     * listener is set.
     */
    private class ClickListener implements View.OnClickListener{
        private int positon;
        public ClickListener(int positon){
            this.positon = positon;
        }
        @Override
        public void onClick(View view) {
            if(onItemListener!=null){
                onItemListener.onItemClick(positon);
            }
        }
    }
}
