/*
 * Shows the contacts who already use the app and lets the doctor invite one of them at a time. Its
 * list comes from the "data" ParseInvitationUserBean in the fragment arguments. A tap goes through
 * PatientPresenter and PatientModel, and the reply comes back in onShowPatientInvitaion. The
 * position field links the tap to that reply. initData uses the recyclerView set up in initView,
 * so initView has to run first.
 */
package com.fentedor.medidoctorcbd.ui.invitation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.FentedorPatientAdapter;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseInvitationUserBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

public class FentedorPatientFragment extends BaseFragment implements PatientContract.view,FentedorPatientAdapter.InvitationCallBack{
    private RecyclerView recyclerView;
    private FentedorPatientAdapter adapter;
    private ArrayList<InvitationUserBean> patientTel = new ArrayList<>();
    private PatientContract.presnter presnter;
    private ParseInvitationUserBean bean;
    private Bundle bundle;
    /**
     * Index of the last tapped row; onShowPatientInvitaion updates this row, so a second tap
     * before the first reply arrives moves the update to the newer row.
     */
    private int position;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fentedor_patinet_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void initData() {
        bundle = getArguments();
        // Without arguments the list stays empty and the adapter is built over an empty list.
        if(bundle != null){
            bean = bundle.getParcelable("data");
            patientTel.addAll(bean.getPatientTel());
        }

        adapter = new FentedorPatientAdapter(getActivity(),recyclerView,patientTel);
        recyclerView.setAdapter(adapter);
        adapter.setInvitationCallBack(this);
        // start() creates the presenter's model, so it must run before any tap reaches
        // sendPatientInvitation.
        presnter = new PatientPresenter(getActivity(),this);
        presnter.start();

    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClickInvitation(int positon) {
        position = positon;
        // Only rows with status 2 send a request; taps on rows with any other status do nothing.
        if(patientTel.get(positon).getStatus() == 2){
            presnter.sendPatientInvitation(patientTel.get(positon).getTel());
        }
    }

    @Override
    public void onShowNotPatientInvitaion(ArrayList<InvitationUserBean> userBeanArrayList) {

    }

    @Override
    public void onShowPatientInvitaion(String message) {
        ToastUtil.showMessage(message);
        // Every reply message sets the row to status 1, e.g. a row at status 2 becomes 1 after any
        // signStatus, so a further tap on it is ignored.
        patientTel.get(position).setStatus(1);
        adapter.replaceAll(patientTel);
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
