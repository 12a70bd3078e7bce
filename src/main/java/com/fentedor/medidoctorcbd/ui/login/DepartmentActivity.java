/*
 * Lets the user pick a department in two levels for the hospital of a doctor record passed in
 * under "data", then returns the updated record. initData reads the record and asks the presenter
 * for the top-level list. showPartmentDepartment fills the left list, preselects the record's
 * current parent and requests that parent's sub-departments. showSubmentDepartment appends those
 * to the right list, and tapping a top-level item clears and reloads it. "完成" saves the chosen
 * sub-department through the presenter, whose saveDepartment callback copies it into the record
 * and finishes with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.DepartmentAdapter;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.DepartmentContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.DepartmentPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function :选择所属科室
 */

@Router("department")
public class DepartmentActivity extends BaseSwileBackActivity implements DepartmentContract.view{
    /**
     * Scratch count reused by both list callbacks for their search loops.
     */
    private int size;
    private Bundle bundle;
    private Intent intent;
    private ListView listView_Par;
    private ListView listView_Sub;
    private String hospitalId;
    private TitleBarView barView;
    private DepartmentAdapter adapter_Par;
    private DepartmentAdapter adapter_Sub;
    /**
     * Once true, later sub-department loads stop auto-selecting the record's saved department, so
     * they never override the user's own tap.
     */
    private boolean subSelect; //亚科室点击事件移动标志位
    private DepartmentContract.presenter mPresenter;
    private List<DepartmentBean> list_par = new ArrayList<>();
    private List<DepartmentBean> list_sub = new ArrayList<>();
    private OldDoctorBean bean = new OldDoctorBean();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.department_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavBackground(R.color.color_theme);
        barView.setNavLeftVisibility(true);
        barView.setClickable(true);
        barView.setNavTitle(R.string.belong_department);
        barView.setNavRightText("完成",R.id.save,this);
    }

    @Override
    protected void initView() {
        listView_Par = (ListView) findViewById(R.id.listView_par);
        listView_Sub = (ListView) findViewById(R.id.listView_sub);
        //主科室适配器
        adapter_Par = new DepartmentAdapter(this, 1);
        adapter_Par.setDatas(list_par);
        // Index 0 makes the first top-level item the default when the record has no parent
        // department or it is not found.
        adapter_Par.setIndex(0);
        listView_Par.setOnItemClickListener(listenerPart);
        listView_Par.setAdapter(adapter_Par);

        //子科室适配器
        adapter_Sub = new DepartmentAdapter(this, 2);
        adapter_Sub.setDatas(list_sub);
        listView_Sub.setOnItemClickListener(listenerSub);
        listView_Sub.setAdapter(adapter_Sub);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        // Without extras, hospitalId stays null and bean keeps its empty default.
        if (bundle != null){
            bean = bundle.getParcelable("data");
            hospitalId = bean.getHospitalId();
        }
        mPresenter = new DepartmentPresenter(this,this);
        mPresenter.start();
        mPresenter.getPartmentDepartmentList(hospitalId);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                // Only a sub-department counts as a choice; a top-level selection alone just shows
                // the prompt.
                if (adapter_Sub.getSelectDepartment() != null){
                    mPresenter.saveDepartment(adapter_Sub.getSelectDepartment().getId());
                }else {
                    ToastUtil.showMessage(R.string.please_select_department);
                }
                break;
            case R.id.left:
                finish();
                break;
        }
    }

    private AdapterView.OnItemClickListener listenerPart = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter_Par.setIndex(position);
            // The right list is emptied and its selection cleared before the request, because
            // showSubmentDepartment appends rather than replaces.
            list_sub.clear();
            adapter_Sub.setIndex(-1);
            mPresenter.getSubmentDepartmentList(hospitalId,list_par.get(position).getId());
            adapter_Par.notifyDataSetChanged();
        }
    };

    private AdapterView.OnItemClickListener listenerSub = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            subSelect = true;
            adapter_Sub.setIndex(position);
            adapter_Sub.notifyDataSetChanged();
        }
    };
    

    @Override
    public void showPartmentDepartment(List<DepartmentBean> list) {
        list_par.clear();
        list_par.addAll(list);
        size = list_par.size();
        //如果当前已经选择科室
        if (!StringUtil.isEmpty(bean.getDepartment().getParentId())) {
            for (int i = 0;i < size;i++){
                if (list_par.get(i).getId().equals(bean.getDepartment().getParentId())){
                    adapter_Par.setIndex(i);
                    break;
                }
            }
        }
        adapter_Par.notifyDataSetChanged();
        // Loads the children of whichever top-level item ended up selected, whether saved or
        // default.
        if (adapter_Par.getSelectDepartment() != null) {
            mPresenter.getSubmentDepartmentList(hospitalId,adapter_Par.getSelectDepartment().getId());
        }
    }

    @Override
    public void showSubmentDepartment(List<DepartmentBean> list) {
        list_sub.addAll(list);
        // The matching item is both flagged as selected and set as the adapter index.
        if (!subSelect && !StringUtil.isEmpty(bean.getDepartment().getId())){
            size = list_sub.size();
            for (int i = 0;i < size;i++){
                if (list_sub.get(i).getId().equals(bean.getDepartment().getId())){
                    list_sub.get(i).setSelect(true);
                    adapter_Sub.setIndex(i);
                    break;
                }
            }
        }
        adapter_Sub.notifyDataSetChanged();

    }

    /**
     * 保存成功后操作
     */
    @Override
    public void saveDepartment() {
        ToastUtil.showMessage(R.string.save_success);
        bundle = new Bundle();
        // The whole record goes back in the "data" extra, so the caller gets its other fields
        // unchanged.
        if (adapter_Sub.getSelectDepartment() != null){
            bean.getDepartment().setName(adapter_Sub.getSelectDepartment().getName());
            bean.getDepartment().setParentId(adapter_Sub.getSelectDepartment().getParentId());
            bean.getDepartment().setId(adapter_Sub.getSelectDepartment().getId());
        }
        bundle.putParcelable("data",bean);
        intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void setPresenter(DepartmentContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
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
