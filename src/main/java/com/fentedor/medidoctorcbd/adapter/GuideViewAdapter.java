/*
 * Pages through guide images given as drawable resource ids. Each page reuses the view passed in
 * when there is one, shows the image for its position, and shows the bottom bar only on the last
 * page. Tapping that bar opens the login page and finishes the host, so the context passed in must
 * be an Activity.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedor.maxim.adapter.viewpagerAdapter.BaseViewPagerAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.util.List;

public class GuideViewAdapter extends BaseViewPagerAdapter {
    private Context mContext;
    private List<Integer> imgs;
    private LayoutInflater inflater;

    public GuideViewAdapter(Context context, List<Integer> imgs) {
        mContext = context;
        this.imgs = imgs;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imgs != null ? imgs.size() : 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A view is inflated once and its children are cached in its tag; later calls read them
        // from the tag instead of searching the view again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_guide_view, null);
            holder.ivGuideView = (ImageView) convertView.findViewById(R.id.ivGuideView);
            holder.llGuideBottom = (LinearLayout) convertView.findViewById(R.id.llGuideBottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ivGuideView.setImageResource(imgs.get(position));
        // Example: with three images the bar is visible at position 2 and gone at 0 and 1. Because
        // views are reused, the GONE branch is needed to hide a bar that a reused view still
        // shows.
        if (position == imgs.size() - 1) {
            holder.llGuideBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llGuideBottom.setVisibility(View.GONE);
        }

        // A new listener is set on every bind. On hidden pages it does no harm, since a GONE view
        // receives no clicks.
        holder.llGuideBottom.setOnClickListener(new BottomOnclick());

        return convertView;
    }

    private class BottomOnclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The cast below throws ClassCastException if the adapter was built with a context
            // that is not an Activity.
            Utils.gotoH5Login(mContext);
            ((Activity)mContext).finish();
        }
    }

    private class ViewHolder {
        private ImageView ivGuideView;
        private LinearLayout llGuideBottom;
    }

}
