/*
 * Supplies banner pages to a pager through BaseViewPagerAdapter's getView, reusing an inflated
 * page by keeping its ViewHolder in the view tag. Each page loads its item's uri into the image,
 * passing the bg_banner drawable to ImageLoaderHelper. Tapping a page opens the banner's route
 * through Routers, and nothing happens when there is no route.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.viewpagerAdapter.BaseViewPagerAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseViewPagerAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list without copying it. A null
     * list passed in makes getCount throw.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private LayoutInflater inflater;

    public BannerAdapter(Context context, List<BannerBean> bannerList) {
        mContext = context;
        this.bannerList = bannerList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    public BannerBean getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is offered for reuse; otherwise the holder is taken back from
        // the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_banner_list, null, false);
            holder = new ViewHolder();
            holder.ivBanner = (ImageView) convertView.findViewById(R.id.ivBanner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BannerBean item = getItem(position);
        // A new listener is attached on every bind, so a reused page opens the route of the item
        // it now shows, not the item it showed before.
        holder.ivBanner.setOnClickListener(new BannerOnclick(item));
        ImageLoaderHelper.displayImage(item.getUri(),holder.ivBanner,R.drawable.bg_banner);
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivBanner;
    }

    private class BannerOnclick implements View.OnClickListener {
        private BannerBean banner;

        public BannerOnclick(BannerBean banner) {
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            // Clicks on a null banner, or on one whose route StringUtil.isBlank rejects, are
            // ignored.
            if (banner == null){
                return;
            }
            if (StringUtil.isBlank(banner.getRoute())){
                return;
            }
            Routers.open(mContext, banner.getRoute());

        }
    }
}
