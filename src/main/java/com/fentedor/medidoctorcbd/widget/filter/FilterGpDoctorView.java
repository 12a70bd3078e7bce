package com.fentedor.medidoctorcbd.widget.filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CityBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectGoodAdWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupSelectLocationWindow;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterGpDoctorContract;
import com.fentedor.medidoctorcbd.widget.filter.presenter.FilterGpDoctorPresenter;

import java.util.ArrayList;

public class FilterGpDoctorView extends LinearLayout implements View.OnClickListener, FilterGpDoctorContract.view, PopupSelectLocationWindow.GetLocationCallBack, PopupSelectGoodAdWindow.GetGoodAtCallBack {
    private Context mContext;
    private LinearLayout llLocation;
    private TextView tvLocation;
    private LinearLayout llGoodAt;
    private TextView tvGoodAt;

    private PopupSelectLocationWindow locationWindow;
    private PopupSelectGoodAdWindow goodAdWindow;


    private ArrayList<CityBean> cityList = new ArrayList<>();
    private ArrayList<SpecialtyBean> goodAtList = new ArrayList<>();
    private FilterGpDoctorContract.presenter presenter;


    private String areaId;
    private String streetId;
    private String parentGoodAtId;
    private String subGoodAtId;
    private FilterGpDoctorCallBack filterGpDoctorCallBack;

    public FilterGpDoctorView(Context context) {
        super(context);
        init(context);
    }

    public FilterGpDoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_gp_doctor, null, false);
        addView(view);
        initView(view);
        initListener();
        initData();
    }

    private void initView(View view) {
        llLocation = view.findViewById(R.id.llLocation);
        tvLocation = view.findViewById(R.id.tvLocation);
        llGoodAt = view.findViewById(R.id.llGoodAt);
        tvGoodAt = view.findViewById(R.id.tvGoodAt);

    }

    private void initListener() {
        llLocation.setOnClickListener(this);
        llGoodAt.setOnClickListener(this);
    }

    private void initData() {
        presenter = new FilterGpDoctorPresenter(mContext, this);
        presenter.start();

        locationWindow = new PopupSelectLocationWindow(mContext);
        locationWindow.setLocationCallBack(this);
        locationWindow.setFilterTextView(tvLocation);

        goodAdWindow = new PopupSelectGoodAdWindow(mContext);
        goodAdWindow.setGoodAtCallBack(this);
        goodAdWindow.setFilterTextView(tvGoodAt);

    }

    public void setFilterGpDoctorCallBack(FilterGpDoctorCallBack filterGpDoctorCallBack) {
        this.filterGpDoctorCallBack = filterGpDoctorCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLocation:
                if (cityList.isEmpty()) {
                    presenter.getAreaList("75");
                } else {
                    showFilterLayout(0);
                }
                break;
            case R.id.llGoodAt:
                if (goodAtList.isEmpty()) {
                    presenter.getParentGoodAtList();
                } else {
                    showFilterLayout(1);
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
                tvLocation.setTextColor(ContextCompat.getColor(mContext, R.color.color_R2_D43E72));
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_svg, 0);
                locationWindow.initArea(cityList);
                locationWindow.showAsDropDown(llLocation, 1, 1);
                break;
            case 1:
                tvGoodAt.setTextColor(ContextCompat.getColor(mContext, R.color.color_R2_D43E72));
                tvGoodAt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_svg, 0);
                goodAdWindow.initParentGootAt(goodAtList);
                goodAdWindow.showAsDropDown(llGoodAt, 1, 1);
                break;
            default:
                break;
        }
    }

    private void resetAllStatus() {
        tvLocation.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));
        tvGoodAt.setTextColor(ContextCompat.getColor(mContext, R.color.color_B4_4A4A4A));

    }


    @Override
    public void setPresenter(FilterGpDoctorContract.presenter presenter) {

    }

    @Override
    public void showAreaList(ArrayList<CityBean> arrayList) {
        cityList.clear();
        cityList.addAll(arrayList);
        showFilterLayout(0);
    }

    @Override
    public void showStreetList(ArrayList<CityBean> arrayList) {
        locationWindow.initStreet(arrayList);
    }

    @Override
    public void showParentGoodAtList(ArrayList<SpecialtyBean> arrayList) {
        goodAtList.clear();
        goodAtList.addAll(arrayList);
        showFilterLayout(1);
    }

    @Override
    public void showSubGoodAtList(ArrayList<SpecialtyBean> arrayList) {
        goodAdWindow.initSubGoodAt(arrayList);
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
    public void getParentGoodAt(SpecialtyBean department) {
        parentGoodAtId = department.getId();
        presenter.getSubGoogAtList(department.getId());
    }

    @Override
    public void getSubGoodAt(SpecialtyBean department) {
        subGoodAtId = department.getId();
        tvGoodAt.setText(department.getName());
        filterDoctor();
    }

    @Override
    public void getArea(CityBean bean) {
        areaId = bean.getId();
        presenter.getStreetList(bean.getId());
    }

    @Override
    public void getStreet(CityBean bean) {
        streetId = bean.getId();
        tvLocation.setText(bean.getName());
        filterDoctor();
    }

    private void filterDoctor() {
        if (filterGpDoctorCallBack != null) {
            filterGpDoctorCallBack.filterData(areaId, streetId, parentGoodAtId, subGoodAtId);
        }
    }

    public interface FilterGpDoctorCallBack {
        void filterData(String areaId, String streetId, String parentGoodAtId, String subGoodAtId);
    }
}
