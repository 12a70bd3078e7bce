/*
 * Binds each old user's name and phone into the two text views of old_users_item. Rows carry no
 * listeners or state of their own.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldUserBean;

import java.util.List;

public class OldUserAdapter extends BaseRecyclerViewAdapter<OldUserBean> {

    public OldUserAdapter(Context context, RecyclerView recyclerView, @Nullable List<OldUserBean> data) {
        super(context, recyclerView, data, R.layout.old_users_item);
    }

    @Override
    public void convert(RecyclerAdapterHelper adapterHelper, OldUserBean familyInforBean, int i, boolean b) {
        adapterHelper.setText(R.id.tvUserName, familyInforBean.getName());
        adapterHelper.setText(R.id.tvUserPhone, familyInforBean.getPhone());
    }
}
