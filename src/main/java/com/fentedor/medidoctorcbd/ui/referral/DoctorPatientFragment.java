/*
 * Shows a contact list sorted by pinyin, with sticky section headers and a letter side bar for
 * jumping, and returns the picked contact to the calling screen. initView sets up the RecyclerView
 * and the side bar. initData attaches the adapter over the shared datas list and asks the
 * presenter for contacts, and showContactList merges and sorts incoming results. Tapping a row
 * puts its name and phone into the host's result as RESULT_OK and closes the host. setPresenter
 * must be called before initData, or the initial request is skipped.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.header.StickyRecyclerHeadersDecoration;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ContactAdapter;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.pinyin.PinyinComparator;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.referral.contract.AddressBookContract;
import com.fentedor.medidoctorcbd.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 医生--病人
 */
public class DoctorPatientFragment extends BaseFragment implements AddressBookContract.view {


    /**
     * Backing list for the adapter; row clicks index into it, so its order must match what the
     * adapter displays.
     */
    private List<ContactBean> datas;
    private RecyclerView xRecyclerView;
    private PinyinComparator pinyinComparator;
    private TextView tvContactDialog;
    private SideBar sideBar;
    private ContactAdapter adapter;
    private AddressBookContract.presenter mPresenter;

    private Bundle bundle;
    private Intent intent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.doctor_patient_fragment;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

        tvContactDialog = (TextView) view.findViewById(R.id.tvContactDialog);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        sideBar.setTextView(tvContactDialog);
        // Used in showContactList to order contacts by pinyin.
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {

        datas = new ArrayList<>();
        adapter = new ContactAdapter(xRecyclerView, datas, R.layout.item_contact_list);
        adapter.setOnItemClickListener(onItemClickListener);
        xRecyclerView.setAdapter(adapter);

        // 侧边栏滑动事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String str) {
                // Maps the first character of the touched letter to the first row of that section.
                // A result of -1 means no contact falls under that letter, so the list stays where
                // it is.
                int position = adapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    xRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });


        final StickyRecyclerHeadersDecoration headerDesor = new StickyRecyclerHeadersDecoration(adapter);
        xRecyclerView.addItemDecoration(headerDesor);

        // Whenever the adapter reports a full data change, the cached sticky headers are
        // invalidated so they are rebuilt for the new order.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDesor.invalidateHeaders();
            }
        });

        // The initial load happens only if setPresenter has already run; since setPresenter also
        // calls start, the presenter is ready by this point.
        if (mPresenter != null) {
            mPresenter.getDoctorPatientList();
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showEmpty(String errorMsg) {

    }

    //列表的点击事件
    private RecyclerViewAdapter.OnItemClickListener onItemClickListener = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int position) {
            // Reads from datas by position, which relies on datas keeping the same sorted order as
            // the adapter's rows.
            ContactBean bean = datas.get(position);
            bundle = new Bundle();
            bundle.putString("username", bean.getRealname());
            bundle.putString("phone", bean.getPhone());
            intent = new Intent();
            intent.putExtras(bundle);
            // Hands the picked name and phone back to the screen that started the host activity,
            // under the keys username and phone.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    @Override
    public void showContactList(List<ContactBean> contactBeanArrayList) {
        // An empty result changes nothing. Otherwise the new contacts are appended to datas, the
        // whole list is re-sorted by pinyin, and the sorted list is passed to the adapter.
        if (!contactBeanArrayList.isEmpty()) {
            datas.addAll(contactBeanArrayList);
            Collections.sort(datas, pinyinComparator);
            adapter.addAll(datas);
        }
    }

    @Override
    public void setPresenter(AddressBookContract.presenter presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            // start is called as soon as the presenter is attached, so the presenter is ready
            // before initData requests the list.
            mPresenter.start();
        }
    }
}
