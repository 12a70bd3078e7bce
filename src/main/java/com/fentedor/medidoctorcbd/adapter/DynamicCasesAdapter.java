/*
 * Shows case image paths as square thumbnails in a grid. The square side is computed once in the
 * constructor from the device width and applied both to the image request size and to each item's
 * layout params.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;

import common.wheelview.imageview.RoundedImageView;

public class DynamicCasesAdapter extends EnhancedQuickAdapter<String> {
    private int photoWidth;
    public DynamicCasesAdapter(Context context,DataManager dataManager) {
        super(context, R.layout.dynamic_cases_show_imgae_item);
        // The 10dp gaps are subtracted nine times (5 + 4) before dividing by 4, using integer
        // arithmetic. For example, a 1080px-wide screen where 10dp is 30px gives (1080 - 150 -
        // 120) / 4 = 202px per side.
        photoWidth = (AppUtil.getDeviceWidth(context) - AppUtil.dip2px(context, 10) * 5 - AppUtil.dip2px(context, 10) * 4) / 4;
    }

    @Override
    protected void convert(AdapterHelper helper, String path, boolean b) {
        RoundedImageView ivImage = helper.getView(R.id.ivImage);
        ImageLoaderHelper.displyImageWidthHeight(path,ivImage,R.drawable.bg_banner, photoWidth,photoWidth);
        // Forces the item view to the computed square size, so every cell matches the loaded
        // image.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(photoWidth, photoWidth);
        helper.getItemView().setLayoutParams(param);
    }
}
