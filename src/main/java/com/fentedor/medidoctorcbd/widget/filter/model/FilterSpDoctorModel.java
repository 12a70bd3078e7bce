/*
 * Fetches the specialist-doctor filter data: hospitals, parent and child departments from one
 * shared endpoint, and title types, and passes each parsed list to the listener from the
 * constructor. Each method sends a GET through the shared HttpUtil with an anonymous
 * ParseCallBack. Every call is tagged with the same activity string and a number from 44 to 47.
 * Null parse results are dropped silently, and failures only show a toast with the response
 * message.
 */
package com.fentedor.medidoctorcbd.widget.filter.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseDepartmentBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseHospatilBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseTitleTypeBen;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterSpDoctorContract;

public class FilterSpDoctorModel {

    /**
     * No callback null-checks this listener, so a null listener would fail only when a response
     * arrives.
     */
    private FilterSpDoctorContract.onGetFilterSpDoctorListener mListener;

    public FilterSpDoctorModel(FilterSpDoctorContract.onGetFilterSpDoctorListener listener) {
        mListener = listener;
    }

    public void getHospitalList() {
        RequestParams params = new RequestParams();
        // The hospital request always carries the same fixed doctorType value, so the hospitals
        // returned do not depend on anything the caller passes.
        params.put("doctorType", "专科医生");
        HttpUtil.getInstance().httGet(Urls.GET_HOSPATIL_LIST, params,
                new ParseCallBack<ParseHospatilBean>() {
                    @Override
                    public void onSuccess(ParseHospatilBean parseHospatilBean, ResponseCode
                            responseCode, int id) {
                        if (null != parseHospatilBean) {
                            mListener.onGetHospitalList(parseHospatilBean.getList());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "recommend_sp_doctor_activity", 44);
    }

    public void getParentDepartmentList(String hospitalId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId",hospitalId);
        // Parent and sub departments come from the same GET_PARTMENT_DEPARTMENT endpoint. Only
        // departmentId differs: 0 here, and the chosen parent id in getSubDepartmentList. Both
        // therefore parse into ParseDepartmentBean and read getDepartmentList.
        params.put("departmentId",0);
        HttpUtil.getInstance().httGet(Urls.GET_PARTMENT_DEPARTMENT, params, new ParseCallBack<ParseDepartmentBean>() {
            @Override
            public void onSuccess(ParseDepartmentBean parseDepartmentBean, ResponseCode responseCode, int id) {
                if(parseDepartmentBean!=null){
                    mListener.onGetParentDepartmentList(parseDepartmentBean.getDepartmentList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "recommend_sp_doctor_activity", 45);
    }

    public void getSubDepartmentList(String hospitalId,String parentId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId",hospitalId);
        // The parent department's id is sent under departmentId next to the same hospitalId key,
        // so this one request is narrowed by both hospital and parent.
        params.put("departmentId",parentId);
        HttpUtil.getInstance().httGet(Urls.GET_PARTMENT_DEPARTMENT, params, new ParseCallBack<ParseDepartmentBean>() {
            @Override
            public void onSuccess(ParseDepartmentBean parseDepartmentBean, ResponseCode responseCode, int id) {
                if(parseDepartmentBean!=null){
                    mListener.onGetSubDepartmentList(parseDepartmentBean.getDepartmentList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "recommend_sp_doctor_activity", 46);
    }

    public void getTitleTypeList() {
        RequestParams params = new RequestParams();
        // Title types take no parameters and are read through getTitleType rather than getList,
        // unlike the other parsed beans here.
        HttpUtil.getInstance().httGet(Urls.GET_TITLE_TYPE_LIST, params, new ParseCallBack<ParseTitleTypeBen>() {
            @Override
            public void onSuccess(ParseTitleTypeBen parseTitleTypeBen, ResponseCode responseCode, int id) {
                if(parseTitleTypeBen!=null){
                    mListener.onGetTitleTypeList(parseTitleTypeBen.getTitleType());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "recommend_sp_doctor_activity", 47);
    }
}
