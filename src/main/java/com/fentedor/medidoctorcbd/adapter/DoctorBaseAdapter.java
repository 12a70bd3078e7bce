/*
 * Shows doctor team groups, one row per DoctorTeamBean, each with a title, a nested list of its
 * doctors and a link below. The nested list gets a new DoctorSubAdapter built from the group's
 * doctors and type, so each group's rows follow that type. The link reads "service introduction"
 * for type 3 and opens a web page with the group's business title and link. For other types it
 * reads "more" and opens SpecialtyListActivity with the group's type and title. A divider is shown
 * between groups and hidden after the last one.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyListActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import java.util.HashMap;
import java.util.List;

public class DoctorBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<DoctorTeamBean> lists;
	/**
	 * Intent and bundle are rebuilt on every link press; the fields hold only the latest ones.
	 */
	private Intent intent;
	private Bundle bundle;
	private HashMap<String, String> map = new HashMap<>();

	public DoctorBaseAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<DoctorTeamBean> list) {
		this.lists = list;
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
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
			convertView = inflater.inflate(R.layout.item_base_team, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.listView = (CustomListView) convertView.findViewById(R.id.lv_ListView);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DoctorTeamBean bean = lists.get(position);
		if (bean != null) {
			holder.tv_name.setText(bean.getTag());
			// A new DoctorSubAdapter is built on every bind, so a recycled row always lists the
			// doctors of the group now at this position.
			holder.listView.setAdapter(new DoctorSubAdapter(mContext, bean.getList(), bean.getType()));

			if (bean.getType() == 3) {
				holder.tv_more.setText(mContext.getResources().getString(R.string.Service_Introduction));
			} else {
				holder.tv_more.setText(mContext.getResources().getString(R.string.more_msg));
			}

			// A new listener per bind captures this row's position and type, so a recycled view
			// acts on the current group.
			holder.tv_more.setOnClickListener(new TextOnclickListener(position, bean.getType()));
		}
		// Row 0 always shows its divider; later rows hide it only when last. Example: with 3
		// groups rows 0 and 1 show it and row 2 hides it; with 1 group row 0 still shows it.
		if (position != 0) {
			if (position == lists.size() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_more;
		private CustomListView listView;
		private View line;
	}

	private class TextOnclickListener implements View.OnClickListener {
		private int position;
		private int type;

		public TextOnclickListener(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The bean is read from lists at click time, so the press acts on whatever list is set
			// then.
			if (lists != null && !lists.isEmpty()) {
				DoctorTeamBean bean = lists.get(position);
				intent = new Intent();
				bundle = new Bundle();
				// SINGLE_TOP reuses the target activity when it is already on top of the stack
				// instead of starting a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				if (bean != null) {
					// Type 3 records an event and opens the web page; every other type opens the
					// specialty list for that type.
					if (type == 3) {
						RBIUtils.rBIpoint(mContext, "clk_gp_docteam_introduct", new HashMap<>());
						intent.setClass(mContext, WebViewActivity.class);
						bundle.putString("title", bean.getBussTitle());
						bundle.putString("url", bean.getBussLink());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						intent.setClass(mContext, SpecialtyListActivity.class);
						bundle.putInt("type", bean.getType());
						bundle.putString("title", bean.getTag());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}
			}
		}
	}
}
