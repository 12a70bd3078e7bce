/*
 * Backs the required-info screen: it loads the doctor's record, regroups the doctor's specialties
 * by parent id, and saves the doctor type and the required fields. initDocData takes the first
 * doctor from the server, converts its specialty list with ConvertData and passes both to the
 * listener. The two saves post selected fields from an OldDoctorBean the caller provides. Requests
 * share the tag "necessaryinfo_activity", and failures show the server message as a toast.
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseOldDoctorBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.login.contract.NecessaryInfoContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NecessaryInfoModel {

    private NecessaryInfoContract.onInitDocListener onInitDocListener;
    /**
     * Last doctor loaded; like map below, it is replaced only when the server returns at least one
     * doctor.
     */
    private OldDoctorBean doctorBean = new OldDoctorBean();
    /**
     * Specialties of the loaded doctor keyed by parent id; each successful load replaces it as a
     * whole rather than merging into it.
     */
    private HashMap<String, List<SpecialtyBean>> map = new HashMap<String, List<SpecialtyBean>>();

    public NecessaryInfoModel(NecessaryInfoContract.onInitDocListener listener) {
        this.onInitDocListener = listener;
    }

    // 获取医生数据
    public void initDocData() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_DOCTOR_DATA, params, new ParseCallBack<ParseOldDoctorBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                onInitDocListener.showLoading();
            }

            @Override
            public void onSuccess(ParseOldDoctorBean doctor, ResponseCode responseCode, int id) {
                // An empty doctor list leaves both fields unchanged and calls no listener method.
                if (doctor.getDoctor().size() != 0) {
                    doctorBean = doctor.getDoctor().get(0);
                    map = ConvertData(doctorBean.getSpecialty());
                    onInitDocListener.initDocSuccess(doctorBean, map);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                onInitDocListener.hideLoading();
            }
        }, "necessaryinfo_activity", 5);
    }

    /**
     * Groups specialties by parent id, keeping input order within each group. For [A(parent p1),
     * B(p1), C(p2)] it returns {p1: [A', B'], p2: [C']}, where each copy carries only id and name,
     * so parent id and other fields are absent from the values. Null entries are skipped. A null
     * or empty list gives an empty map, never null. A null parent id becomes a null key, which
     * HashMap allows.
     */
    private HashMap<String, List<SpecialtyBean>> ConvertData(List<SpecialtyBean> list) {
        // This local map shadows the field; the field changes only through the assignment in
        // initDocData.
        HashMap<String, List<SpecialtyBean>> map = new HashMap<String, List<SpecialtyBean>>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    String parentId = list.get(i).getParentId();
                    if (map.containsKey(parentId)) {
                        SpecialtyBean specialty = new SpecialtyBean();
                        specialty.setId(list.get(i).getId());
                        specialty.setName(list.get(i).getName());
                        map.get(parentId).add(specialty);
                    } else {
                        List<SpecialtyBean> tempList = new ArrayList<SpecialtyBean>();
                        SpecialtyBean specialty = new SpecialtyBean();
                        specialty.setId(list.get(i).getId());
                        specialty.setName(list.get(i).getName());
                        tempList.add(specialty);
                        map.put(parentId, tempList);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 保存医生类型
     */
    public void saveDocType(OldDoctorBean doctorBean) {
        RequestParams params = new RequestParams();
        // Only the doctor type is read from the bean, and no loading indicator is shown for this
        // save.
        params.put("doctorType", doctorBean.getDoctorType());
        HttpUtil.getInstance().httPost(Urls.DOCTOR_TYPE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                onInitDocListener.saveTypeSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "necessaryinfo_activity", 6);
    }

    /**
     * 保存必填信息
     */
    public void saveDocData(OldDoctorBean doctorBean) {
        RequestParams params = new RequestParams();
        params.put("realname", doctorBean.getRealname());
        // Step "1" is sent with the real name and doctor type, while IndentityImageModel sends
        // step "2" with the images.
        params.put("step", "1");
        params.put("doctorType", doctorBean.getDoctorType());
        // The callback is raw, so the result arrives as an unread Object; success alone shows the
        // saved toast and calls saveDocSuccess.
        HttpUtil.getInstance().httPost(Urls.NECESSERY_DOCTOR_DATA, params, new ParseCallBack() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                onInitDocListener.showLoading();
            }

            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int id) {
                ToastUtil.showMessage(R.string.save_success);
                onInitDocListener.saveDocSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                onInitDocListener.hideLoading();
            }
        }, "necessaryinfo_activity", 7);
    }
}
