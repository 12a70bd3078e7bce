/*
 * Loads one page of followed or signed patients from the server and hands it to the listener given
 * at construction. getPatientist sends a GET with sceneFlag 1, the relation type and the page
 * number. On success it parses the page, reports the list, next-page flag and tag-list URL, then
 * broadcasts the sign and follow counts on RxBus. A failed request only shows a toast, so the
 * listener gets no call.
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
import com.fentedor.medidoctorcbd.ui.general.home.contract.CarePatientContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 关注患者
 */

public class CarePatientModel {
    private CarePatientContract.onGetPatientListener getPatientListener;

    public CarePatientModel(CarePatientContract.onGetPatientListener getPatientListener) {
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
                // hasnextpage comes from the top level of the raw response, not from the string
                // handed to parseObject.
                boolean hasnextpage = JsonUtil.stringToJson(t).get("hasnextpage").getAsBoolean();
                ParsePatientList parseObject = (ParsePatientList) JsonUtil.parseObject(jsonStr, ParsePatientList.class);
                getPatientListener.onGetPatiListSuccess(parseObject.getPatientList(), hasnextpage, parseObject.getTagListURL());
                // Posted after the listener call under the key "1004", so subscribers get both
                // counts whichever list type was loaded.
                RxBus.getDefault().post("1004", new PaientCountBean(parseObject.getSignCount(), parseObject.getFllowCount()));
            }

            @Override
            public void onFailure(ResponseCode code, int id) {
                ToastUtil.showMessage(code.getMsg());
            }
        }, "patient_list_fragment", 86);
    }
}
