/*
 * Sends two GET requests keyed by a doctor id, one for the doctor's details and one for the
 * doctor's team, and forwards each parsed result to the listener given at construction. Only the
 * details request drives the loading indicator, through onBefore and onAfter. Both requests show a
 * toast with the response message on failure.
 */
package com.fentedor.medidoctorcbd.ui.doctorinfo.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseDocTeamBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorDetailsBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.doctorinfo.contract.DoctorDetailsContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 描述：医生详情
 * <p>
 */

public class DoctorDetailsModel {

    /**
     * Receives every result and loading callback from both requests; it is used without a null
     * check, so the constructor must be given a non-null listener.
     */
    private DoctorDetailsContract.onGetDoctorDetailsListener mListener;

    public DoctorDetailsModel(DoctorDetailsContract.onGetDoctorDetailsListener listener) {
        mListener = listener;
    }

    public void getDoctorDetails(String doctorId) {
        RequestParams params=new RequestParams();
        params.put("doctorId",doctorId);
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DETAILS,params,new ParseCallBack<ParseDoctorDetailsBean>(){

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseDoctorDetailsBean response, ResponseCode responseCode, int what) {
                // The details response wraps doctors in a list, and only the first entry is passed
                // on; an empty list makes no callback at all.
                if(response.getJSONDoctor().size()!=0)
                    mListener.onGetDoctorDetails(response.getJSONDoctor().get(0));
            }

            @Override
            public void onFailure(ResponseCode responseCode, int what) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        },"doctor_details_activity",43);
    }

    /**
     * 获取医生团队列表
     * */
    public void getDoctorTeamList(String doctorId) {
        RequestParams params=new RequestParams();
        params.put("doctorId",doctorId);
        // Unlike the details call, this one has no onBefore or onAfter overrides, so it neither
        // shows nor hides loading. The whole parsed bean goes to the listener with no emptiness
        // check; filtering is left to the listener.
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_TETAILS_TEAM,params,new ParseCallBack<ParseDocTeamBean>(){

            @Override
            public void onSuccess(ParseDocTeamBean response, ResponseCode responseCode, int what) {
                mListener.onGetDoctorTeamList(response);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int what) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"doctor_details_activity",107);
    }

}
