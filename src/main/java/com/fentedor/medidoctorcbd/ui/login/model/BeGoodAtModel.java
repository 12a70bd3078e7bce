/*
 * Fetches the two levels of the "be good at" skill list and saves the skill the doctor picks,
 * reporting each result to the listener given at construction. getParList loads the top layer and
 * getSubList loads the children of one entry by its id. saveDocData posts the selection. All three
 * go through HttpUtil with the tag "be_good_at_activity" and distinct ids 80 to 82. Results reach
 * the listener only on success, and a failure shows the server message as a toast.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseBeGoodAtBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.BeGoodAtContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 得到擅长列表
 */
public class BeGoodAtModel {

    /**
     * Receives every result and loading event from this model; it is set once in the constructor
     * and read unchecked in each callback.
     */
    private BeGoodAtContract.onBeGoodAtListListener mListener;

    public BeGoodAtModel(BeGoodAtContract.onBeGoodAtListListener listener) {
        this.mListener = listener;
    }

    public void getParList() {
        RequestParams params = new RequestParams();
        // Layer 1 selects the top-level entries; their children are fetched separately through
        // getSubList.
        params.put("layer", 1);
        HttpUtil.getInstance().httGet(Urls.GET_GENERAL_PARENT_BE_GOOD_LIST, params, new ParseCallBack<ParseBeGoodAtBean>() {
            @Override
            public void onSuccess(ParseBeGoodAtBean beGoodAtBean, ResponseCode responseCode, int id) {
                // A null parsed bean drops the result: the listener is not called and no toast is
                // shown.
                if (beGoodAtBean != null) {
                    mListener.getParListSuccess(beGoodAtBean.getList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "be_good_at_activity", 80);
    }

    /**
     * Inside the callbacks this id parameter is shadowed by their own int id, so they cannot refer
     * to it.
     */
    public void getSubList(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.getInstance().httGet(Urls.GET_GENERAL_SUB_BE_GOOD_LIST, params, new ParseCallBack<ParseBeGoodAtBean>() {
            @Override
            public void onSuccess(ParseBeGoodAtBean beGoodAtBean, ResponseCode responseCode, int id) {
                if (beGoodAtBean != null) {
                    mListener.getSubListSuccess(beGoodAtBean.getList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "be_good_at_activity", 81);
    }

    public void saveDocData(String skillId) {
        RequestParams params = new RequestParams();
        params.put("skill", skillId);
        // Only this request touches the loading state, pairing showLoading in onBefore with
        // hideLoading in onAfter; the response body is ignored and reaching onSuccess alone
        // triggers saveDataSuccess.
        HttpUtil.getInstance().httPost(Urls.EDIT_DOCTOR_DATA, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String string, ResponseCode responseCode, int id) {
                mListener.saveDataSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "be_good_at_activity", 82);
    }
}
