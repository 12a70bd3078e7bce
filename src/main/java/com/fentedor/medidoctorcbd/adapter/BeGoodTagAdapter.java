/*
 * Turns each SpecialtyBean into a FlowLayout tag view showing its name, inflating item_begood_tag
 * anew for every position with no reuse. Because no parent is given to inflate, the layout_*
 * attributes on the layout's root are not applied.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import common.flowlayout.FlowLayout;
import common.flowlayout.TagAdapter;

import java.util.List;

public class BeGoodTagAdapter extends TagAdapter<SpecialtyBean> {

	private LayoutInflater inflater;
	
	public BeGoodTagAdapter(Context context, List<SpecialtyBean> datas) {
		super(datas);
		inflater=LayoutInflater.from(context);
	}

	@Override
	public View getView(FlowLayout parent, int position, SpecialtyBean itemData) {
		View view=inflater.inflate(R.layout.item_begood_tag, null);
		TextView tv=(TextView)view.findViewById(R.id.tvName);
		tv.setText(itemData.getName());
		return view;
	}

}
