/*
 * Loads one page of patients for the signed-patient list and hands it to the listener given at
 * construction, using the same request and parsing as CarePatientModel. getPatientist sends a GET
 * with sceneFlag 1, the relation type and the page number. A successful response is reported as
 * list, next-page flag and tag-list URL, then the sign and follow counts are broadcast on RxBus. A
 * failure only shows the server message as a toast and leaves the listener uncalled.
 */
package com.fentedor.medidoctorcbd.ui.general.home.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.bean.PaientCountBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePatientList;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.general.home.contract.SigendPatientContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 签约患者数据请求
 */

public class SigendPatientModel {
    private SigendPatientContract.onGetPatientListener getPatientListener;

    public SigendPatientModel(SigendPatientContract.onGetPatientListener getPatientListener) {
        this.getPatientListener = getPatientListener;
    }

    public void getPatientist(int type, int page) {
        RequestParams params = new RequestParams();
        params.put("sceneFlag", 1);
        params.put("relationType", type);
        params.put("page", page);
        HttpUtil.getInstance().httGet(Urls.GET_CARE_OR_SIGN_PATIENT_LIST, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String t, ResponseCode code, int id) {
                String jsonStr = JsonUtil.jsonData(t).toString();
                // The next-page flag is read from the top-level response object, separately from
                // the string parsed into ParsePatientList.
                boolean hasnextpage = JsonUtil.stringToJson(t).get("hasnextpage").getAsBoolean();
                ParsePatientList parseObject = (ParsePatientList) JsonUtil.parseObject(jsonStr, ParsePatientList.class);
                getPatientListener.onGetPatiListSuccess(parseObject.getPatientList(), hasnextpage, parseObject.getTagListURL());
                // The counts go out under the key "1004" after the listener has been called, so
                // other screens can update their totals from the same response.
                RxBus.getDefault().post("1004", new PaientCountBean(parseObject.getSignCount(), parseObject.getFllowCount()));
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "patient_list_fragment", 86);
    }
}
