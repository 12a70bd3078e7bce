/*
 * Loads a doctor's profile data and the list of title types, and saves edited profile fields, all
 * through HttpUtil. Each method builds a RequestParams and sends it with a ParseCallBack that
 * shows loading in onBefore and hides it in onAfter. On success the parsed result goes to the
 * listener; on failure only a toast with the server message appears. The listener given to the
 * constructor is the only shared state, and every callback calls it.
 */
package com.fentedor.medidoctorcbd.ui.personal.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseOldDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseTitleTypeBen;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalDataContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class PersonalDataModel {

    /**
     * Receives loading state and results for all three requests; set once in the constructor and
     * never replaced.
     */
    private PersonalDataContract.onGetPersonalDataListener mListenr;

    public PersonalDataModel(PersonalDataContract.onGetPersonalDataListener listenr){
        this.mListenr = listenr;
    }

    /**
     * 获取个人数据
     */
    public void getPersonalData(){

        RequestParams requestParams = new RequestParams();

        // GET with no parameters. The trailing tag "personal_data_activity" is shared by the three
        // requests in this class, and each passes its own number (55, 61, 62).
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DATA, requestParams, new ParseCallBack<ParseOldDoctorBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListenr.showLoading();
            }

            @Override
            public void onSuccess(ParseOldDoctorBean parseDoctorBean, ResponseCode responseCode, int id) {
                // Only the first element of the doctor list is delivered. An empty list sends
                // nothing to the listener, so the view keeps what it showed before, and loading
                // still ends through onAfter.
                if(parseDoctorBean.getDoctor().size() > 0){
                    mListenr.onGetPersonalData(parseDoctorBean.getDoctor().get(0));
                }
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                // The listener gets no failure callback, so the view learns of the failure only
                // through hideLoading and the toast.
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListenr.hideLoading();
            }
        },"personal_data_activity",55);
    }

    /**
     * 获取医生职位类型
     */
    public void getTitleType(){

        RequestParams requestParams = new RequestParams();

        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_TYPE_TITLE_LIST, requestParams, new ParseCallBack<ParseTitleTypeBen>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListenr.showLoading();
            }

            @Override
            public void onSuccess(ParseTitleTypeBen parseTitleTypeBen, ResponseCode responseCode, int id) {
                // The title list is passed on without a size check, so the listener must cope with
                // an empty list.
                mListenr.onGetTitleType(parseTitleTypeBen.getTitleTypeList());
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListenr.hideLoading();
            }
        },"personal_data_activity",61);
    }

    /**
     * 保存明医信息
     * @param gender
     * @param title
     * @param description
     * @param article
     * @param award
     * @param advantage
     */
    public void saveDataInfo(String gender, String title, String description, String article, String award, String advantage){

        // Some keys differ from the argument names: title is sent as titleType, article as
        // articlePublished and advantage as professional. All six arguments are Strings, so the
        // compiler cannot catch a caller that passes them in the wrong order.
        RequestParams requestParams = new RequestParams();
        requestParams.put("gender", gender);
        requestParams.put("titleType", title);
        requestParams.put("description", description);
        requestParams.put("articlePublished", article);
        requestParams.put("award", award);
        requestParams.put("professional", advantage);

        HttpUtil.getInstance().httPost(Urls.EDIT_DOCTOR_DATA, requestParams, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListenr.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The response body is ignored; any success callback counts as a completed save.
                mListenr.onGetSaveSuccess();
            }

            @Override
            public void onFailure(ResponseCode errorCode, int id) {
                ToastUtil.showMessage(errorCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListenr.hideLoading();
            }
        },"personal_data_activity",62);
    }
}
