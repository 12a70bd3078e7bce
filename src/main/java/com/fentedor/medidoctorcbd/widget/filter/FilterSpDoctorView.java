package com.fentedor.medidoctorcbd.widget.filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.HospatilBean;
import com.fentedor.medidoctorcbd.bean.TitleTypeBen;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectDepartmentWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectHospitalWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectTitlteWindow;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterSpDoctorContract;
import com.fentedor.medidoctorcbd.widget.filter.presenter.FilterSpDoctorPresenter;

import java.util.ArrayList;

/**
 * 专科门诊页面搜索布局
 */

public class FilterSpDoctorView extends LinearLayout implements View.OnClickListener, FilterSpDoctorContract.view, PopupSelectHospitalWindow.onGetHospitalCallBack, PopupSelectDepartmentWindow.GetDepartmentCallBack, PopupSelectTitlteWindow.GetTitleTypeCallBack {
    private Context mContext;
    private LinearLayout llHospital;
    private TextView tvHospital;
    private LinearLayout llDepartment;
    private TextView tvDepartment;
    private LinearLayout llTitle;
    private TextView tvTitle;


    private PopupSelectHospitalWindow hospitalWindow;
    private PopupSelectDepartmentWindow departmentWindow;
    private PopupSelectTitlteWindow titlteWindow;
    private ArrayList<HospatilBean> hospatilList = new ArrayList<>();
    private ArrayList<DepartmentBean> parentDepartmentList = new ArrayList<>();
    private ArrayList<DepartmentBean> subDepartmentList = new ArrayList<>();
    private ArrayList<TitleTypeBen> titleTypeList = new ArrayList<>();
    private FilterSpDoctorContract.presenter presenter;


    private FilterSpDoctorCallBack filterSpDoctorCallBack;

    private String hospitalId;
    private String subDepartmentId;
    private String titleId;
    private CharSequence departmentLabel;

    public FilterSpDoctorView(Context context) {
        super(context);
        init(context);
    }

    public FilterSpDoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_sp_dotor, null, false);
        addView(view);
        initView(view);
        initListener();
        initData();
    }

    private void initView(View view) {
        llHospital = view.findViewById(R.id.llHospital);
        tvHospital = view.findViewById(R.id.tvHospital);
        llDepartment = view.findViewById(R.id.llDepartment);
        tvDepartment = view.findViewById(R.id.tvDepartment);
        departmentLabel = tvDepartment.getText();
        llTitle = view.findViewById(R.id.llTitle);
        tvTitle = view.findViewById(R.id.tvTitle);
    }

    private void initListener() {
        llHospital.setOnClickListener(this);
        llDepartment.setOnClickListener(this);
        llTitle.setOnClickListener(this);
    }

    private void initData() {
        hospitalWindow = new PopupSelectHospitalWindow(mContext);
        hospitalWindow.setFilterTextView(tvHospital);
        hospitalWindow.setHospitalCallBack(this);

        departmentWindow = new PopupSelectDepartmentWindow(mContext);
        departmentWindow.setFilterTextView(tvDepartment);
        departmentWindow.setDepartmentCallBack(this);

        titlteWindow = new PopupSelectTitlteWindow(mContext);
        titlteWindow.setFilterTextView(tvTitle);
        titlteWindow.setTitleTypeCallBack(this);

        presenter = new FilterSpDoctorPresenter(mContext, this);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHospital:
                if (hospatilList.isEmpty()) {
                    presenter.getHospitalList();
                } else {
                    showFilterLayout(0);
                }
                break;
            case R.id.llDepartment:
                if (StringUtil.isBlank(hospitalId)) {
                    ToastUtil.showMessage("请先选择医院");
                    return;
                }
                if (parentDepartmentList.isEmpty()) {
                    presenter.getParentDepartmentList(hospitalId);
                } else {
                    showFilterLayout(1);
                }
                break;
            case R.id.llTitle:
                if (titleTypeList.isEmpty()) {
                    presenter.getTitleTypeList();
                } else {
                    showFilterLayout(2);
                }
                break;
            default:
                break;
        }
    }

    private void showFilterLayout(int position) {
        resetAllStatus();
        switch (position) {
            case 0:
                tvHospital.setTextColor(ContextCompat.getColor(mContext, R.color.color_R2_D43E72));
                tvHospital.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_svg, 0);

                hospitalWindow.initData(hospatilList);
                hospitalWindow.showAsDropDown(llHospital, 1, 1);
                break;
            case 1:
                tvDepartment.setTextColor(ContextCompat.getColor(mContext, R.color.color_R2_D43E72));
                tvDepartment.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_svg, 0);

                departmentWindow.initParentDepartment(parentDepartmentList);
                departmentWindow.showAsDropDown(llDepartment, 1, 1);
                break;
            case 2:
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_R2_D43E72));
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_svg, 0);

                titlteWindow.initData(titleTypeList);
                titlteWindow.showAsDropDown(llTitle, 1, 1);
                break;
            default:
                break;
        }
    }

    private void resetAllStatus() {
        tvHospital.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));
        tvDepartment.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));
        tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));
    }


    @Override
    public void setPresenter(FilterSpDoctorContract.presenter presenter) {

    }

    @Override
    public void showHospitalList(ArrayList<HospatilBean> hospatilBeanArrayList) {
        hospatilList.clear();
        hospatilList.addAll(hospatilBeanArrayList);
        showFilterLayout(0);
    }

    @Override
    public void showParentDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList) {
        parentDepartmentList.clear();
        parentDepartmentList.addAll(departmentBeanArrayList);
        showFilterLayout(1);
    }

    @Override
    public void showSubDepartmentList(ArrayList<DepartmentBean> departmentBeanArrayList) {
        subDepartmentList.clear();
        subDepartmentList.addAll(departmentBeanArrayList);
        departmentWindow.initSubDepartment(subDepartmentList);
    }

    @Override
    public void showTitleTypeList(ArrayList<TitleTypeBen> titleTypeBenArrayList) {
        titleTypeList.clear();
        titleTypeList.addAll(titleTypeBenArrayList);
        showFilterLayout(2);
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

    @Override
    public void getHospiatl(HospatilBean hospatilBean) {
        if (!TextUtils.equals(hospitalId, hospatilBean.getId())) {
            parentDepartmentList.clear();
            subDepartmentId = null;
            tvDepartment.setText(departmentLabel);
        }
        hospitalId = hospatilBean.getId();
        tvHospital.setText(hospatilBean.getName());

        if (filterSpDoctorCallBack != null) {
            filterSpDoctorCallBack.filterData(hospitalId, subDepartmentId, titleId);
        }
    }

    @Override
    public void getParentDepartment(DepartmentBean department) {
        if (department != null) {
            presenter.getSubDepartmentList(hospitalId, department.getId());
        }
    }

    @Override
    public void getSubDepartment(DepartmentBean department) {
        if (department != null) {
            subDepartmentId = department.getId();
            tvDepartment.setText(department.getName());
        }
        if (filterSpDoctorCallBack != null) {
            filterSpDoctorCallBack.filterData(hospitalId, subDepartmentId, titleId);
        }
    }


    @Override
    public void getTitleType(TitleTypeBen typeBen) {
        if (typeBen != null) {
            titleId = typeBen.getId();
            tvTitle.setText(typeBen.getName());
        }
        if (filterSpDoctorCallBack != null) {
            filterSpDoctorCallBack.filterData(hospitalId, subDepartmentId, titleId);
        }
    }

    public void setFilterSpDoctorCallBack(FilterSpDoctorCallBack filterSpDoctorCallBack) {
        this.filterSpDoctorCallBack = filterSpDoctorCallBack;
    }

    public interface FilterSpDoctorCallBack {
        void filterData(String hospitalId, String subDepartmentId, String titleId);
    }
}
