/*
 * Issues GET requests for the general-practitioner filter's area, street and two specialty lists,
 * and hands each parsed list to the listener given at construction. Every method builds
 * RequestParams and passes an anonymous ParseCallBack to the shared HttpUtil instance. Each call
 * is tagged with the same activity string plus its own number from 51 to 54. A null parse result
 * produces no callback at all, and a failure shows the response message as a toast instead of
 * reaching the listener.
 */
package com.fentedor.medidoctorcbd.widget.filter.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseCityBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpecialtyBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.filter.contract.FilterGpDoctorContract;

public class FilterGpDoctorModel {

    /**
     * Receives every successful result and is never null-checked, so the constructor must be given
     * a non-null listener before any request returns.
     */
    private FilterGpDoctorContract.onGetFilterGpDoctorListener mListener;

    public FilterGpDoctorModel(FilterGpDoctorContract.onGetFilterGpDoctorListener listener) {
        mListener = listener;
    }

    public void getAreaList(String cityId) {
        RequestParams params = new RequestParams();
        params.put("cityId",cityId);
        // The city id is sent under the key cityId, and the area list is read from the parsed
        // ParseCityBean through getList.
        HttpUtil.getInstance().httGet(Urls.GET_AREA_LIST, params,
                new ParseCallBack<ParseCityBean>() {
                    @Override
                    public void onSuccess(ParseCityBean parseCityBean, ResponseCode responseCode,
                                          int id) {
                        // When the parsed bean is null the listener is not called, so nothing
                        // reaches the view for this request.
                        if (parseCityBean != null) {
                            mListener.onGetAreaList(parseCityBean.getList());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        // Failures bypass the listener entirely; the only feedback is the toast
                        // built from the response code's message.
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "recommended_gp_doctor_activity", 51);
    }

    public void getStreetList(String districtId) {
        RequestParams params = new RequestParams();
        params.put("districtId",districtId);
        // Streets reuse ParseCityBean and CityBean, so an area list and a street list have the
        // same shape; only the endpoint and the districtId key differ.
        HttpUtil.getInstance().httGet(Urls.GET_STREET_LIST, params,
                new ParseCallBack<ParseCityBean>() {
                    @Override
                    public void onSuccess(ParseCityBean parseCityBean, ResponseCode responseCode,
                                          int id) {
                        if (parseCityBean != null) {
                            mListener.onGetStreetList(parseCityBean.getList());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "recommended_gp_doctor_activity", 52);
    }

    public void getParentGoodAtList() {
        RequestParams params = new RequestParams();
        // No parameters are added, so this request does not depend on any earlier selection.
        HttpUtil.getInstance().httGet(Urls.GET_GENERAL_PARENT_BE_GOOD_LIST, params,
                new ParseCallBack<ParseSpecialtyBean>() {
                    @Override
                    public void onSuccess(ParseSpecialtyBean parseSpecialtyBean, ResponseCode
                            responseCode, int id) {
                        if (null != parseSpecialtyBean) {
                            mListener.onGetParentGoodAtList(parseSpecialtyBean.getList());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "recommended_gp_doctor_activity", 53);
    }

    public void getSubGoogAtList(String id) {
        RequestParams params = new RequestParams();
        // The given id is the only parameter and goes under the plain key id.
        params.put("id",id);
        HttpUtil.getInstance().httGet(Urls.GET_GENERAL_SUB_BE_GOOD_LIST, params,
                new ParseCallBack<ParseSpecialtyBean>() {
                    @Override
                    public void onSuccess(ParseSpecialtyBean parseSpecialtyBean, ResponseCode
                            responseCode, int id) {
                        if (null != parseSpecialtyBean) {
                            mListener.onGetSubGoodAtList(parseSpecialtyBean.getList());
                        }
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                }, "recommended_gp_doctor_activity", 54);
    }
}
