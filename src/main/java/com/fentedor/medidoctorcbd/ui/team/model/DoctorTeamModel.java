package com.fentedor.medidoctorcbd.ui.team.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorTeamBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.team.contract.DoctorTeamContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the doctor team tab: the team of cooperating doctors, grouped, and the number of
 * unread team messages.
 */
public class DoctorTeamModel {

    private static final String TAG = "doctor_team_fragment";
    /**
     * Field names under which the server may send the unread count.
     */
    private static final String[] COUNT_FIELDS = {"unReadNum", "unreadNum", "count", "num", "total"};

    private final DoctorTeamContract.OnGetTeamListener mListener;

    public DoctorTeamModel(DoctorTeamContract.OnGetTeamListener listener) {
        mListener = listener;
    }

    /**
     * GET the team. The groups come either as a plain array of groups or wrapped as
     * {"HashMap": [groups]}; a blank body gives an empty list.
     */
    public void getTeamList() {
        HttpUtil.getInstance().httGet(Urls.MY_COOPERATION_DOCTOR, new RequestParams(), new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                mListener.onGetTeamList(parseGroups(responseCode.getResponseStr()));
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
     * GET the number of unread team messages; it is reported only when the answer holds one.
     */
    public void getUnreadCount() {
        HttpUtil.getInstance().httGet(Urls.GET_TEAM_UNREAD_MSG, new RequestParams(), new ParseCallBack<String>() {
            @Override
            public void onSuccess(String data, ResponseCode responseCode, int id) {
                int count = parseCount(responseCode.getResponseStr());
                if (count >= 0) {
                    mListener.onGetUnreadCount(count);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // The tab keeps its last count; no message for a background request.
            }
        }, TAG, 151);
    }

    static List<DoctorTeamGroupBean> parseGroups(String body) {
        List<DoctorTeamGroupBean> groups = null;
        if (!StringUtil.isBlank(body)) {
            String trimmed = body.trim();
            if (trimmed.startsWith("[")) {
                groups = JsonUtil.parseArrList(trimmed, DoctorTeamGroupBean.class);
            } else {
                ParseDoctorTeamBean bean = JsonUtil.parseObject(trimmed, ParseDoctorTeamBean.class);
                if (bean != null) {
                    groups = bean.getHashMap();
                }
            }
        }
        List<DoctorTeamGroupBean> result = new ArrayList<>();
        if (groups != null) {
            for (DoctorTeamGroupBean group : groups) {
                if (group == null) {
                    continue;
                }
                // Every group gets a list, so the adapter can count its children.
                if (group.getList() == null) {
                    group.setList(new ArrayList<com.fentedor.medidoctorcbd.bean.DoctorTeamBean>());
                }
                result.add(group);
            }
        }
        return result;
    }

    /**
     * The count in a body that is a bare number or an object with one of COUNT_FIELDS; -1 when
     * there is none.
     */
    static int parseCount(String body) {
        if (StringUtil.isBlank(body)) {
            return -1;
        }
        try {
            JsonElement element = new JsonParser().parse(body.trim());
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
                return element.getAsInt();
            }
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                for (String field : COUNT_FIELDS) {
                    JsonElement value = object.get(field);
                    if (value != null && value.isJsonPrimitive()) {
                        return Integer.parseInt(value.getAsString().trim());
                    }
                }
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }
}
