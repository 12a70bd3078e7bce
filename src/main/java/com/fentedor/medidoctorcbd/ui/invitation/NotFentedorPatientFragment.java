/*
 * Lists the contacts who do not use the app, sorted by pinyin, with a letter side bar and sticky
 * section headers. The user picks contacts one by one or in a batch, and the tip text shows the
 * count. The invite button sends the selected numbers and the whole list to PatientPresenter. The
 * model's reply replaces the list with updated statuses, which is then re-sorted and redrawn.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.header.StickyRecyclerHeadersDecoration;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.NotFentedorPatientAdapter;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.pinyin.PinyinInvitationComparator;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;

public class NotFentedorPatientFragment extends BaseFragment implements NotFentedorPatientAdapter.SelectContactsCallBack,PatientContract.view{
    private RecyclerView xRecyclerView;
    private NotFentedorPatientAdapter adapter;
    private ArrayList<InvitationUserBean> nonPatgientTel = new ArrayList<>();
    private TextView tvContactDialog;
    private SideBar sideBar;
    private PinyinInvitationComparator pinyinComparator;
    /**
     * Toggle state of the batch-select button; each press flips it and calls the matching adapter
     * method.
     */
    private boolean isSelect;
    private Button btnInvite;
    private Button btnSelect;
    private TextView tvTip;
    private PatientContract.presnter presnter;
    private ParseInvitationUserBean bean;
    private Bundle bundle;
    /**
     * Upper figure shown in the tip text as "count/50".
     */
    private final int DEFAULT_MAX = 50;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.not_fentedor_patient_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = (RecyclerView)view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        tvContactDialog = (TextView) view.findViewById(R.id.tvContactDialog);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        sideBar.setTextView(tvContactDialog);
        btnInvite = (Button)view.findViewById(R.id.btnInvite);
        // Both buttons use the fragment itself as listener, so clicks arrive in the onClick
        // override below.
        btnInvite.setOnClickListener(this);
        btnSelect = (Button)view.findViewById(R.id.btnSelect);
        btnSelect.setOnClickListener(this);
        tvTip = (TextView)view.findViewById(R.id.tvTip);
        pinyinComparator = new PinyinInvitationComparator();
    }

    @Override
    protected void initData() {
        bundle = getArguments();
        if(bundle != null){
            bean = bundle.getParcelable("data");
            nonPatgientTel.addAll(bean.getNonPatgientTel());
            // Sorting happens before the adapter is built, so section positions from
            // getPositionForSection match the displayed order.
            Collections.sort(nonPatgientTel,pinyinComparator);
        }
        adapter = new NotFentedorPatientAdapter(getActivity(),xRecyclerView,nonPatgientTel);
        xRecyclerView.setAdapter(adapter);
        adapter.setSelectContactsCallBack(this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact falls under that letter, so the list is left where it is.
                if (position != -1) {
                    xRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        final StickyRecyclerHeadersDecoration headerDesor = new StickyRecyclerHeadersDecoration(adapter);
        xRecyclerView.addItemDecoration(headerDesor);

        // The header decoration caches headers, so they are invalidated on every full data change,
        // such as after replaceAll, or stale letters would stay on screen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                headerDesor.invalidateHeaders();
            }
        });

        // Starts at zero; getSelectCount rewrites this text whenever the adapter reports a new
        // selection count.
        tvTip.setText("已选择"+0+"/"+DEFAULT_MAX+"位好友");
        presnter = new PatientPresenter(getActivity(),this);
        presnter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnInvite:
                // The adapter supplies the selected numbers as one string, which PatientModel cuts
                // by its last character. The full list goes along so returned statuses can be
                // merged into it.
                presnter.sendNotPatientInvitaion(adapter.getSelectPhone(),nonPatgientTel);
                break;
            case R.id.btnSelect:
                // A second press cancels the batch selection, and a third press selects again.
                if(isSelect){
                    adapter.cancelSelectSttus();
                    isSelect = false;
                }else {
                    isSelect = true;
                    adapter.batchSelect();
                }
                break;
        }

    }

    @Override
    public void getSelectCount(int count) {
        tvTip.setText("已选择"+count+"/"+DEFAULT_MAX+"位好友");
    }

    @Override
    public void onShowNotPatientInvitaion(ArrayList<InvitationUserBean> userBeanArrayList) {
        // The incoming list is a separate ArrayList built by PatientModel, so clearing this one
        // first does not empty it and prevents duplicates.
        nonPatgientTel.clear();
        // The list is re-sorted so the side bar and sticky headers keep matching the display
        // order.
        Collections.sort(userBeanArrayList,pinyinComparator);
        nonPatgientTel.addAll(userBeanArrayList);
        adapter.replaceAll(nonPatgientTel);
    }

    @Override
    public void onShowPatientInvitaion(String message) {

    }

    @Override
    public void setPresenter(PatientContract.presnter o) {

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
