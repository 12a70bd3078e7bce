/*
 * Issues the clinic home screen's requests through HttpUtil and its location lookup through
 * LocationManager, and hands each result to the onGetClinicListener given at construction. Each
 * public method starts one independent asynchronous call, and the calls share nothing but that
 * listener, so callers may invoke them in any order. Every HTTP failure shows the server message
 * as a toast instead of reaching the listener. Only the home-details and banner requests drive the
 * loading indicator, through onBefore and onAfter.
 */
package com.fentedor.medidoctorcbd.ui.specialty.home.model;

import com.google.gson.JsonObject;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseMessageCenterBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePersonalDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpHomeBannerBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpHomeBean;
import com.fentedor.medidoctorcbd.common.LocationManager;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.specialty.home.contract.ClinicContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ClinicModel {
    /**
     * Receives every result; the callbacks call it without a null check, so it must be non-null.
     */
    private ClinicContract.onGetClinicListener mListener;

    public ClinicModel(ClinicContract.onGetClinicListener listener) {
        this.mListener = listener;
    }

    /**
     * Fetches the combined home payload; banner, message and doctor info come from separate
     * requests.
     */
    public void getHomeDetails() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_SP_HOME, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode code, int id) {
                // Parses the raw response text held by the ResponseCode rather than the typed
                // response argument, so that the nested JSONHome object can be read; a null parse
                // result ends the callback with no listener call.
                JsonObject root = JsonUtil.toJsonString(code.getResponseStr());
                if (root == null) {
                    return;
                }
                // Only the JSONHome object is mapped; its office and doctor sections are each
                // optional and are dispatched only when present, so a payload with only docs
                // updates the doctor list and sends no tools.
                ParseSpHomeBean parseSpHomeBean = JsonUtil.parseObject(root.getAsJsonObject("JSONHome").toString(), ParseSpHomeBean.class);
                if (parseSpHomeBean.getOfficeMap() != null) {
                    mListener.onGetClinicTools(parseSpHomeBean.getOfficeMap().getTitle(), parseSpHomeBean.getOfficeMap().getList());
                }
                if (parseSpHomeBean.getDocs() != null) {
                    mListener.onGetDoctor(parseSpHomeBean.getDocs().getTitle(), parseSpHomeBean.getDocs().isMoreButton(), parseSpHomeBean.getDocs().getList());
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Pairs with the showLoading call in onBefore.
                mListener.hideLoading();
            }
        }, "sp_home_fragment", 75);
    }

    public void getDoctorInfo() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BASE_DOCTOR_DATA, params, new ParseCallBack<ParsePersonalDoctorBean>() {
            @Override
            public void onSuccess(ParsePersonalDoctorBean parsePersonalDoctorBean, ResponseCode code, int id) {
                // Only the first doctor record is used; an empty list dispatches nothing, which
                // leaves the presenter's cached doctor unchanged.
                if (parsePersonalDoctorBean.getDoctorInfo().size() > 0) {
                    mListener.onGetDoctorInfo(parsePersonalDoctorBean.getDoctorInfo().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "sp_home_fragment", 76);
    }

    /**
     * 修改医生上班状态
     */
    public void modifyWork(boolean workStatus) {
        RequestParams params = new RequestParams();
        // The flag is sent in its string form, "true" or "false", under the inservice key.
        params.put("inservice", workStatus + "");
        HttpUtil.getInstance().httPost(Urls.UPDATE_INSERVICE_STATUS, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
            }

            @Override
            public void onSuccess(String response, ResponseCode code, int id) {
                // Success is reported without data; the new status is not read from the response.
                mListener.onGetDoctorWork();
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        }, "sp_home_fragment", 77);
    }

    public void getBannerList() {
        RequestParams params = new RequestParams();
        // The type parameter is fixed at 2 for this screen's banners.
        params.put("type", 2);
        HttpUtil.getInstance().httGet(Urls.HOME_BANNER, params, new ParseCallBack<ParseSpHomeBannerBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseSpHomeBannerBean parseHomeBannerBean, ResponseCode code, int id) {
                // A null parsed bean skips the listener call.
                if (parseHomeBannerBean != null) {
                    mListener.onGetBanner(parseHomeBannerBean.getImageList());
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "sp_home_fragment", 77);
    }

    public void getMesssage() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.HOME_MESSAGE_LAST, params, new ParseCallBack<ParseMessageCenterBean>() {
            @Override
            public void onSuccess(ParseMessageCenterBean messageCenterBean, ResponseCode code, int id) {
                if (messageCenterBean != null) {
                    // The bean's model name becomes the section title passed along with the
                    // message list.
                    mListener.onGetMessage(messageCenterBean.getModelName(), messageCenterBean.getMessage());
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "gp_home_fragment", 93);
    }

    public void updateMessageStatus(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.getInstance().httPost(Urls.UPDATE_MESSAGE_CENTER_STATUS, params, new ParseCallBack<String>() {
            // Success needs no handling; only a failure surfaces, as a toast.
            @Override
            public void onSuccess(String s, ResponseCode code, int id) {

            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "gp_home_fragment", 96);
    }

    public void getLocation() {
        // The start callback is empty and isSuccess is never checked, so every result, including a
        // failed one, is forwarded; the presenter then drops null locations and locations without
        // a city.
        LocationManager.getInstance().getLocation(new LocationManager.LocationCallBack() {
            @Override
            public void onGetLocationStart() {
            }

            @Override
            public void onReceiveLocation(boolean isSuccess, SDKLocationBean location) {
                mListener.onGetLocation(location);
            }
        });
    }
}
