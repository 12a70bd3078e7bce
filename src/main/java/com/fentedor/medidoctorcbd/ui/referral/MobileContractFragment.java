/*
 * Shows the phone's contacts in a list sorted by PinyinComparator, with sticky section headers and
 * a letter side bar for jumping to a section. The hosting screen must first hand in a presenter
 * through setPresenter, which also starts it; getMobileContactList then asks that presenter for
 * contacts, and they come back through showContactList. Tapping a contact returns its name and
 * phone as an OK result to the host activity and closes it.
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

public class MobileContractFragment extends BaseFragment implements AddressBookContract.view {
    private RecyclerView xRecyclerView;
    /**
     * Backing list for the adapter and the list that item clicks index into.
     */
    private List<ContactBean> datas;
    private ContactAdapter adapter;
    private AddressBookContract.presenter mPresenter;
    private PinyinComparator pinyinComparator;
    private TextView tvContactDialog;//悬浮
    private SideBar sideBar;
    private Bundle bundle;
    private Intent intent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mobile_contract_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        tvContactDialog = (TextView) view.findViewById(R.id.tvContactDialog);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        // While a letter on the side bar is touched, it is shown in tvContactDialog.
        sideBar.setTextView(tvContactDialog);
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        adapter = new ContactAdapter(xRecyclerView, datas, R.layout.item_contact_list);
        adapter.setOnItemClickListener(onItemClickListener);
        xRecyclerView.setAdapter(adapter);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no contact falls under that letter, and then the
                // list does not scroll.
                if (position != -1) {
                    xRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        // Headers are cached by the decoration, so they are invalidated on every full data change
        // to stay in line with the sorted list.
        final StickyRecyclerHeadersDecoration headerDesor = new StickyRecyclerHeadersDecoration(adapter);
        xRecyclerView.addItemDecoration(headerDesor);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDesor.invalidateHeaders();
            }
        });
    }

    /**
     * mPresenter is set only in setPresenter, so that must run before this call.
     */
    public void getMobileContactList() {
        mPresenter.getMobileContactList();
    }


    private RecyclerViewAdapter.OnItemClickListener onItemClickListener = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int position) {
            // The position indexes datas, which is kept in the same sorted order given to the
            // adapter.
            ContactBean bean = datas.get(position);
            bundle = new Bundle();
            bundle.putString("username", bean.getRealname());
            bundle.putString("phone", bean.getPhone());
            intent = new Intent();
            intent.putExtras(bundle);
            // The username and phone keys are the ones InitiateReferralActivity reads for request
            // code 1.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 显示联系人
     *
     * @param contactBeanArrayList List<ContactBean>
     */
    @Override
    public void showContactList(List<ContactBean> contactBeanArrayList) {
        // An empty result changes nothing; otherwise the contacts are merged, sorted by pinyin so
        // sections come in letter order, and pushed to the adapter.
        if (!contactBeanArrayList.isEmpty()) {
            datas.addAll(contactBeanArrayList);
            Collections.sort(datas, pinyinComparator);
            adapter.addAll(datas);
        }
    }

    @Override
    public void setPresenter(AddressBookContract.presenter presenter) {
        // The presenter is started as soon as it is received; a null one is stored but not
        // started.
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
