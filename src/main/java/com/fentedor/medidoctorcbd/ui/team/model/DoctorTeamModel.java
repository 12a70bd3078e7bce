package com.fentedor.medidoctorcbd.ui.team.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorTeamBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the doctor team tab: the team of cooperating doctors (MY_COOPERATION_DOCTOR), in
 * groups, and the number of unread team messages (GET_TEAM_UNREAD_MSG).
 */
public class DoctorTeamModel {

    private static final String TAG = "doctor_team_fragment";

    private final DoctorTeamContract.OnGetTeamListener mListener;

    public DoctorTeamModel(DoctorTeamContract.OnGetTeamListener listener) {
        mListener = listener;
    }

    /**
     * GET the team: {"HashMap": [groups]}. A success without a body gives an empty list.
     */
    public void getTeamList() {
        HttpUtil.getInstance().httGet(Urls.MY_COOPERATION_DOCTOR, new RequestParams(), new ParseCallBack<ParseDoctorTeamBean>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseDoctorTeamBean data, ResponseCode responseCode, int id) {
                mListener.onGetTeamList(groups(data));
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
        }, TAG, 150);
    }

    /**
     * GET the number of unread team messages: {"unReadNum": n}.
     */
    public void getUnreadCount() {
        HttpUtil.getInstance().httGet(Urls.GET_TEAM_UNREAD_MSG, new RequestParams(), new ParseCallBack<String>() {
            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                JsonObject count = JsonUtil.getObject(responseCode.getResponseStr(), JsonObject.class);
                if (count != null && count.has("unReadNum")) {
                    mListener.onGetUnreadCount(count.get("unReadNum").getAsInt());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // The tab keeps its last count; no message for a background request.
            }
        }, TAG, 151);
    }

    /**
     * The groups of the answer, each with a list (possibly empty) so the adapter can count its
     * children.
     */
    private static List<DoctorTeamGroupBean> groups(ParseDoctorTeamBean data) {
        List<DoctorTeamGroupBean> result = new ArrayList<>();
        if (data != null && data.getHashMap() != null) {
            for (DoctorTeamGroupBean group : data.getHashMap()) {
                if (group == null) {
                    continue;
                }
                if (group.getList() == null) {
                    group.setList(new ArrayList<DoctorTeamBean>());
                }
                result.add(group);
            }
        }
        return result;
    }
}
