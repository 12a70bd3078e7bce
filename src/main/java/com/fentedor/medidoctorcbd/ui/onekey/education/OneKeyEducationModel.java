/*
 * Issues the two HTTP GET requests behind the send screen and reports to the listener given at
 * construction. getOneKeyEduUrl fetches the page URLs, and saveOneKeyEduContent sends the essay,
 * description and patient ids. Both use the tag "one_key_edu_record", which the activity cancels
 * in onDestroy. On failure each request only shows the server message as a toast; neither one
 * calls onFail.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyEduBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class OneKeyEducationModel {
    private OneKeyEducationContract.getOneKeyEduListern getOneKeyEduListern;

    public OneKeyEducationModel(OneKeyEducationContract.getOneKeyEduListern getOneKeyEduListern) {
        this.getOneKeyEduListern = getOneKeyEduListern;
    }


    public void getOneKeyEduUrl() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_ONE_KEY_EDU_URL, params, new ParseCallBack<EduRecordUrlBean>() {
            @Override
            public void onSuccess(EduRecordUrlBean list, ResponseCode isNullData, int id) {
                // A null reply is dropped silently, so the screen's URLs stay null and its
                // navigation stays inert.
                if (list != null) {
                    getOneKeyEduListern.onGetUrlSuccess(list);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "one_key_edu_record", 103);
    }

    public void saveOneKeyEduContent(OneKeyEduBean bean) {
        RequestParams params = new RequestParams();
        params.put("essayId", bean.getEssayId());
        params.put("essayLink", bean.getEssayLink());
        params.put("propagandaEducationDescription", bean.getPropagandaEducationDescription());
        List<String> patientList = bean.getPatientList();
        // Joins ids with commas and no trailing comma: ["a","b","c"] becomes "a,b,c", one id stays
        // alone, and an empty list gives "".
        String list = "";
        for (int i = 0; i < patientList.size(); i++) {
            list = list + patientList.get(i);
            if (i < patientList.size() - 1) {
                list = list + ",";
            }

        }
        params.put("patientList", list);
        HttpUtil.getInstance().httGet(Urls.SAVE_ONE_KEY_EDU, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String bean, ResponseCode isNullData, int id) {
                // The reply body is ignored; any success tells the listener, which resets the
                // screen.
                getOneKeyEduListern.onSaveOneKeyEduDataSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "one_key_edu_record", 104);
    }


}
