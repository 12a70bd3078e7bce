/*
 * Loads hospital departments in two levels and saves the department the doctor picks, forwarding
 * results to the listener given at construction. The parent list is requested with just the
 * hospital id. The child list goes to the same endpoint with the parent's id added as
 * departmentId, so the parameter set alone tells the two queries apart. Saving posts the chosen
 * department id. Each request uses tag "be_good_at_activity" and id 80, and failures show the
 * server message as a toast.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseDepartmentBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.DepartmentContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class DepartmentModel {

    private DepartmentContract.onGetDepartmentDataListener mListener;

    public DepartmentModel(DepartmentContract.onGetDepartmentDataListener listener) {
        this.mListener = listener;
    }

    /**
     * 获取科室信息:父科室
     */
    public void getPartmentDepartment(String hospitalId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        // The loading indicator is shown before this request and hidden in onAfter; the child
        // request below does neither.
        HttpUtil.getInstance().httGet(Urls.GET_PARTMENT_DEPARTMENT, params, new ParseCallBack<ParseDepartmentBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseDepartmentBean bean, ResponseCode responseCode, int id) {
                // A null bean is ignored, so the listener gets no callback for this load.
                if (bean != null) {
                    mListener.onGetPartmentDepartment(bean.getDepartmentList());
                }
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
        }, "be_good_at_activity", 80);
    }

    /**
     * 获取科室信息:子科室
     */
    public void getSubmentDepartment(String hospitalId, String partmentId) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        // Adding departmentId is what turns this into a child-department query; without it the
        // server receives the same parameters as getPartmentDepartment.
        params.put("departmentId", partmentId);
        HttpUtil.getInstance().httGet(Urls.GET_PARTMENT_DEPARTMENT, params, new ParseCallBack<ParseDepartmentBean>() {
            @Override
            public void onSuccess(ParseDepartmentBean bean, ResponseCode responseCode, int id) {
                if (bean != null) {
                    // Results go to onGetSubmentDepartment rather than onGetPartmentDepartment,
                    // which is how the listener tells the two levels apart, since both share the
                    // endpoint, tag and id.
                    mListener.onGetSubmentDepartment(bean.getDepartmentList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "be_good_at_activity", 80);
    }

    /**
     * 保存科室
     */
    public void saveDeparttment(String departmentId) {
        RequestParams params = new RequestParams();
        params.put("departmentId", departmentId);
        // The response body is ignored; reaching onSuccess is enough to call saveDepartment.
        HttpUtil.getInstance().httPost(Urls.SAVE_DEPARTMENT, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String str, ResponseCode responseCode, int id) {
                mListener.saveDepartment();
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
        }, "be_good_at_activity", 80);
    }
}
