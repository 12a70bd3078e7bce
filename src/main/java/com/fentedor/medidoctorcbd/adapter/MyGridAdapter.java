/*
 * Feeds a grid of image slots from an ImageBean list supplied through setDatas, reusing item views
 * through a ViewHolder stored as the view's tag. Items of type 1 show a fixed add picture with no
 * delete icon. Other items load their image from a path and show a delete icon whose tap reports
 * the position through getonItemListener. setDatas does not notify the grid itself.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ImageBean;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<ImageBean> images;
	
	public MyGridAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setDatas(List<ImageBean> images) {
		this.images = images;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be shown before setDatas; getItem and
		// getView still index the list directly.
		return images != null ? images.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A view is inflated only when none is offered for reuse; the holder is kept as the
			// view's tag, so later binds skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.item_gridview, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.add_pic);
			holder.delete = (ImageView) convertView.findViewById(R.id.del_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBean data = images.get(position);
		if (data != null) {
			// Index 3, the fourth slot, has its image hidden regardless of type; every other index
			// loads the image from the item's path.
			if (position == 3) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderHelper.displayImage(data.getPath(), holder.image, 0);
			}
			// Type 1 sets the add picture and hides delete; any other type shows delete. Delete
			// visibility is set in both branches, so a reused view does not keep the previous
			// slot's state.
			if (data.getType() == 1) {
				holder.image.setImageResource(R.drawable.zs_info_pic_add);
				holder.delete.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.VISIBLE);
			}

			// The listener is attached even when delete is hidden; a GONE view receives no taps.
			holder.delete.setOnClickListener(new onItemListener(position));
		}
		return convertView;
	}
	
	private getonItemListener itemListener;
	
	public void setonItemListener(getonItemListener itemListener) {
		this.itemListener = itemListener;
	}
	
	public interface getonItemListener {
		void getIndex(int index);
	}
	
	class onItemListener implements View.OnClickListener {
		private int pos;
		
		public onItemListener(int position) {
			pos = position;
		}
		
		@Override
		public void onClick(View v) {
			if (itemListener != null) {
				itemListener.getIndex(pos);
			}
		}
	}
	
	public class ViewHolder {
		public ImageView image, delete;
	}
}
