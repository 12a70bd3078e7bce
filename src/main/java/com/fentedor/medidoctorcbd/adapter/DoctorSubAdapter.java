/*
 * Lists the doctors of one team group, with layout and click behaviour chosen by a type fixed at
 * construction. Type 1 shows signed doctors with a call button, type 2 recommended doctors with a
 * sign button, and type 3 assistants with the call button and status icon hidden. getView inflates
 * the type's layout into one shared ViewHolder shape, then fills only the fields that type uses.
 * Pressing the row body opens a chat, a doctor detail page or a web page by type. Each click
 * handler keeps its row position and re-reads the DoctorBean from the list when pressed.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.CallActivity;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.common.SignTool;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class DoctorSubAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<DoctorBean> lists;
	private ImageLoader uImageLoader;
	/**
	 * Intent and bundle are rebuilt by the click handlers on each press and shared among them.
	 */
	private Intent intent;
	private Bundle bundle;
	private int type;

	/**
	 * Values of type tested in getView and ItemOnClickListener; the adapter receives the group's
	 * type from its creator.
	 */
	private static final int SIGN_DOCTOR = 1;
	private static final int RECOMMEND_DOCTOR = 2;
	private static final int ASSISTANT = 3;

	public DoctorSubAdapter(Context context, List<DoctorBean> list, int type) {
		this.mContext = context;
		this.lists = list;
		inflater = LayoutInflater.from(mContext);
		uImageLoader = new ImageLoader(mContext, R.mipmap.doc_avatar_default);
		this.type = type;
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

	/**
	 * The default getItemViewType returns 0 for every row, so all rows share one recycle pool.
	 * Because type is fixed per adapter, every recycled view already has this adapter's layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Types 1 and 3 share item_sign_zk_doctor, with description and call button. Type 2
			// uses item_recommend_doctor, with hospital, specialty and sign button instead.
			switch (type) {
				case SIGN_DOCTOR:
					convertView = inflater.inflate(R.layout.item_sign_zk_doctor, null);
					// A failed cast is printed, and the holder keeps whichever views were found
					// before it.
					try {
						holder.imageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
						holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
						holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
						holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						holder.tv_descrption = (TextView) convertView.findViewById(R.id.tv_description);
						holder.ll_details = (LinearLayout) convertView.findViewById(R.id.layout_details);
						holder.btn_call = (Button) convertView.findViewById(R.id.btn_call);
						holder.line = convertView.findViewById(R.id.line);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case RECOMMEND_DOCTOR:
					convertView = inflater.inflate(R.layout.item_recommend_doctor, null);
					try {
						holder.imageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
						holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
						holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
						holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
						holder.tv_begood = (TextView) convertView.findViewById(R.id.tv_begood);
						holder.ll_details = (LinearLayout) convertView.findViewById(R.id.layout_details);
						holder.btn_sign = (Button) convertView.findViewById(R.id.btn_sign);
						holder.line = convertView.findViewById(R.id.line);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case ASSISTANT:
					convertView = inflater.inflate(R.layout.item_sign_zk_doctor, null);
					try {
						holder.imageView = (CircleImageView) convertView.findViewById(R.id.image_icon);
						holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
						holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
						holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						holder.tv_descrption = (TextView) convertView.findViewById(R.id.tv_description);
						holder.ll_details = (LinearLayout) convertView.findViewById(R.id.layout_details);
						holder.btn_call = (Button) convertView.findViewById(R.id.btn_call);
						holder.line = convertView.findViewById(R.id.line);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

			// The holder is stored in the tag so a recycled row skips inflation and lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DoctorBean data = lists.get(position);
		if (data != null) {
			switch (type) {
				case SIGN_DOCTOR:
					holder.tv_name.setText(data.getRealname());
					holder.tv_title.setText(data.getTitleType());
					holder.tv_descrption.setText(data.getChatMessage());
					// The call listener is replaced on every bind so it targets the row now shown.
					holder.btn_call.setOnClickListener(new BtnCallOnClickListener(position));
					holder.btn_call.setText(data.getButtonText());

					// In service: green, enabled call button. Otherwise: gray, disabled button, so
					// calls are only possible while the doctor is working.
					if (data.isInService()) {
						holder.btn_call.setBackgroundResource(R.drawable.button_custom_green);
						holder.btn_call.setEnabled(true);
					} else {
						holder.btn_call.setBackgroundResource(R.drawable.button_cusstom_gray);
						holder.btn_call.setEnabled(false);
					}

					// img_status is checked because findViewById returns null when the layout has
					// no view with that id.
					if (holder.img_status != null) {
						if (data.isInService()) {
							holder.img_status.setImageResource(R.mipmap.doc_tag_work);
						} else {
							holder.img_status.setImageResource(R.mipmap.doc_tag_rest);
						}
					}

					break;

				case RECOMMEND_DOCTOR:
					holder.tv_name.setText(data.getRealname());
					holder.tv_title.setText(data.getTitleType());
					holder.tv_hospital.setText(data.getHospitalName());
					holder.tv_begood.setText(data.getSpecial());
					holder.btn_sign.setText(data.getButtonText());
					holder.btn_sign.setOnClickListener(new BtnSignOnClickListener(position));
					// The sign button is enabled only when getSignStatus is 0; any other status
					// disables it while still showing getButtonText.
					if (data.getSignStatus() == 0) {
						holder.btn_sign.setEnabled(true);
					}else{
						holder.btn_sign.setEnabled(false);
					}

					if (holder.img_status != null) {
						if (data.isInService()) {
							holder.img_status.setImageResource(R.mipmap.doc_tag_work);
						} else {
							holder.img_status.setImageResource(R.mipmap.doc_tag_rest);
						}
					}

					break;

				case ASSISTANT:
					// Type 3 reuses the signed-doctor layout but hides the call button and status
					// icon. Its title field shows the department and its description field shows
					// desc.
					holder.btn_call.setVisibility(View.GONE);
					holder.img_status.setVisibility(View.GONE);
					holder.tv_name.setText(data.getRealname());
					holder.tv_title.setText(data.getDepartmentName());
					holder.tv_descrption.setText(data.getDesc());

					break;
			}
			// The portrait loads through the ImageLoader built with the doc_avatar_default
			// resource, for every type.
			uImageLoader.displayImage(data.getPortrait(), holder.imageView);
		}

		// The row listener is set even when the bean is null; its click re-reads the bean and
		// returns for null.
		holder.ll_details.setOnClickListener(new ItemOnClickListener(position));

		return convertView;
	}

	private class ViewHolder {
		private ImageView img_status;
		private CircleImageView imageView;
		private TextView tv_name;
		private TextView tv_title;
		private TextView tv_hospital;
		private TextView tv_begood;
		private TextView tv_descrption;
		private LinearLayout ll_details;
		private Button btn_call;
		private Button btn_sign;
		private View line;
	}

	private class BtnSignOnClickListener implements View.OnClickListener {
		private int position;

		public BtnSignOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Each press creates a new SignTool and passes it the row's bean as read at click
			// time.
			DoctorBean data = lists.get(position);
			SignTool signTool = new SignTool(mContext);
			signTool.sign(data);
		}
	}

	private class BtnCallOnClickListener implements View.OnClickListener {
		private int position;

		public BtnCallOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Passes the doctor's username as phone, plus real name and portrait url, to
			// CallActivity; a null bean starts nothing.
			bundle = new Bundle();
			DoctorBean data = lists.get(position);
			if (data != null) {
				bundle.putString("phone", data.getUsername());
				bundle.putString("username", data.getRealname());
				bundle.putString("url", data.getPortrait());
				intent = new Intent(mContext, CallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}
	}

	private class ItemOnClickListener implements View.OnClickListener {
		private int position;

		public ItemOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			bundle = new Bundle();
			DoctorBean data = lists.get(position);
			if (data == null) {
				return;
			}
			// Type 1 opens a chat with abstractId "0" and the member id. Type 2 opens doctor
			// details with the doctor id and type 6. Type 3 records an event and opens a web page
			// with the detail title and link.
			switch (type) {
				case SIGN_DOCTOR:
					intent = new Intent(mContext, ChatingActivity.class);
					bundle.putString("abstractId", "0");
					bundle.putString("memberId", data.getMemberId());
					break;
					
				case RECOMMEND_DOCTOR:
					bundle.putString("doctorId", data.getId());
					bundle.putInt("type", 6);
					intent = new Intent(mContext, DoctorDetailsActivity.class);
					break;

				case ASSISTANT:
					RBIUtils.rBIpoint(mContext, "clk_gp_docteam_docassistantintro", new HashMap<>());
					bundle.putString("title", data.getDetailTile());
					bundle.putString("url", data.getDetailLink());
					intent = new Intent(mContext, WebViewActivity.class);
					break;
			}

			// Extras and SINGLE_TOP are applied after the switch, so each branch shares the same
			// launch steps.
			if (intent != null) {
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
			}
		}
	}
}
