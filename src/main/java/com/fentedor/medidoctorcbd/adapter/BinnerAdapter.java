/*
 * Pages a list of banners, each BannerData carrying its own ImageView. instantiateItem loads the
 * item's url into that view, wires a click that records an event and opens the item's jump target,
 * and adds the view to the pager. destroyItem removes that same view, so a banner's view is reused
 * each time its page is created again.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BannerData;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.AppPageJump;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BinnerAdapter extends PagerAdapter {

	private Context mContext;
	private List<BannerData> datas = new ArrayList<>();
	private ImageLoader uImageLoader;
	/**
	 * Position of the page most recently instantiated, -1 before any; the pager can create
	 * neighbouring pages too, so this need not be the page on screen.
	 */
	private int id = -1;

	public BinnerAdapter(Context context) {
		this.mContext = context;
		uImageLoader = new ImageLoader(mContext, R.mipmap.default_bannner);
	}

	public void setDatas(List<BannerData> paths) {
		this.datas = paths;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages match by identity because instantiateItem returns the ImageView itself as the page
		// key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(datas!=null&&datas.size()>0){
			// Removes the view owned by the data item, the same object instantiateItem added.
			container.removeView(datas.get(position).imageView);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	public int getId(){
		return id;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		id = position;
		uImageLoader.displayImage(datas.get(position).url, datas.get(position).imageView);

		datas.get(position).imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerData data = datas.get(position);
				// The click is recorded with the banner's id before any navigation.
				RBIUtils.rBIpoint(mContext, "clk_gp_home_banner", data.id, new HashMap<>());

				// Navigation happens only when the banner has a non-empty func.
				if (!StringUtils.isEmpty(data.getFunc()) && data != null){

					AppPageJump appPageJump = new AppPageJump(mContext);
					appPageJump.jumpPage(data.getJumpData());
				}
			}
		});
		container.addView(datas.get(position).imageView);

		return datas.get(position).imageView;
	}

}
