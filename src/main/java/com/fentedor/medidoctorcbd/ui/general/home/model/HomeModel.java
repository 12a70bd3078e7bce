/*
 * Fetches the data behind the home screen and reports each result to the onGetClinicListener given
 * at construction. Each server call is an asynchronous HttpUtil request whose ParseCallBack turns
 * the response into listener calls; failures only show the server message as a toast, so the
 * listener is not told. getHomeDetails and getBannerList wrap their requests in showLoading and
 * hideLoading through onBefore and onAfter, while the other requests show no loading state.
 * getLocation goes through LocationManager rather than HTTP.
 */
package com.fentedor.medidoctorcbd.ui.general.home.model;

import com.google.gson.JsonObject;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseMessageCenterBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePersonalDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpHomeBannerBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseSpHomeBean;
import com.fentedor.medidoctorcbd.common.LocationManager;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.general.home.contract.HomeContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class HomeModel {
    /**
     * Receives every result and loading signal; it is set once in the constructor, so it must not
     * be null.
     */
    private HomeContract.onGetClinicListener mListener;

    public HomeModel(HomeContract.onGetClinicListener listener) {
        this.mListener = listener;
    }

    /**
     * Only the clinic-tool and doctor-team sections of the JSONHome object are used, and each is
     * reported only when present, so a response missing one section triggers just the other
     * callback.
     */
    public void getHomeDetails() {
        RequestParams request = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_GP_HOME, request, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String s, ResponseCode code, int id) {
                // Parses the raw response string kept on ResponseCode rather than the s argument;
                // a null result skips all callbacks.
                JsonObject jsonObject = JsonUtil.toJsonString(code.getResponseStr());
                if (jsonObject != null) {
                    ParseSpHomeBean homeParse = (ParseSpHomeBean) JsonUtil.parseObject(jsonObject.getAsJsonObject("JSONHome").toString(), ParseSpHomeBean.class);
                    if (null != homeParse.getOfficeMap()) {
                        mListener.onGetClinicTools(homeParse.getOfficeMap().getTitle(), homeParse.getOfficeMap().getList());
                    }
                    if (null != homeParse.getDocs()) {
                        mListener.onGetDoctor(homeParse.getDocs().getTitle(), homeParse.getDocs().isMoreButton(), homeParse.getDocs().getList());
                    }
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
        }, "gp_home_fragment", 75);
    }

    /**
     * Reports only the first DoctorBean of the returned list; an empty list produces no callback.
     */
    public void getDoctorInfo() {
        RequestParams request = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_BASE_DOCTOR_DATA, request, new ParseCallBack<ParsePersonalDoctorBean>() {
            @Override
            public void onSuccess(ParsePersonalDoctorBean s, ResponseCode code, int id) {
                if (s.getDoctorInfo().size() > 0) {
                    mListener.onGetDoctorInfo((DoctorBean) s.getDoctorInfo().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "gp_home_fragment", 76);
    }

    /**
     * Sends the boolean as the text "true" or "false"; success only calls onGetDoctorWork, so the
     * caller must already know which state it asked for.
     */
    public void modifyWork(boolean isOnword) {
        RequestParams request = new RequestParams();
        request.put("inservice", isOnword + "");
        HttpUtil.getInstance().httPost(Urls.UPDATE_INSERVICE_STATUS, request, new ParseCallBack<String>() {
            // These overrides only call the base methods, so unlike the home and banner requests
            // no loading state is shown.
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
            }

            @Override
            public void onSuccess(String s, ResponseCode code, int id) {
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
        }, "gp_home_fragment", 77);
    }


    /**
     * Requests the banner images with type 1 and passes the image list on; a null parsed bean
     * gives no callback.
     */
    public void getBannerList() {
        RequestParams request = new RequestParams();
        request.put("type", 1);
        HttpUtil.getInstance().httGet(Urls.HOME_BANNER, request, new ParseCallBack<ParseSpHomeBannerBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseSpHomeBannerBean parseSpHomeBannerBean, ResponseCode code, int id) {
                if (parseSpHomeBannerBean != null) {
                    mListener.onGetBanner(parseSpHomeBannerBean.getImageList());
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
        }, "gp_home_fragment", 77);
    }

    /**
     * Fetches the latest messages; the bean's model name becomes the section title handed to
     * onGetMessage.
     */
    public void getMesssage() {
        RequestParams request = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.HOME_MESSAGE_LAST, request, new ParseCallBack<ParseMessageCenterBean>() {
            @Override
            public void onSuccess(ParseMessageCenterBean parseObject, ResponseCode code, int id) {
                if (parseObject != null) {
                    mListener.onGetMessage(parseObject.getModelName(), parseObject.getMessage());
                }
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "gp_home_fragment", 93);
    }

    /**
     * Posts the message id to the status-update endpoint; success is ignored and only a failure
     * produces a toast.
     */
    public void updateMessageStatus(String id) {
        RequestParams request = new RequestParams();
        request.put("id", id);
        HttpUtil.getInstance().httPost(Urls.UPDATE_MESSAGE_CENTER_STATUS, request, new ParseCallBack<String>() {
            // Within the callback, id is the int argument, which hides the String parameter of the
            // same name.
            @Override
            public void onSuccess(String s, ResponseCode code, int id) {

            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "gp_home_fragment", 96);
    }

    /**
     * Asks LocationManager for the current position and forwards the SDKLocationBean whatever the
     * boolean flag says; the start callback does nothing.
     */
    public void getLocation() {
        LocationManager.getInstance().getLocation(new LocationManager.LocationCallBack() {
            @Override
            public void onGetLocationStart() {

            }

            @Override
            public void onReceiveLocation(boolean b, SDKLocationBean sdkLocationBean) {
               mListener.onGetLocation(sdkLocationBean);
            }
        });
    }
}
