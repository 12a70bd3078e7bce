/*
 * Loads doctor lists from the server and hands them to a DoctorView. Both calls send a GET through
 * the shared HttpClientUtils. On success they turn arrays under data into DoctorBean lists with
 * the generic list helper. On failure they show the server's error message and the view is not
 * called. The team call groups its two arrays into sections before passing them on.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.mvp.model.DoctorModel;
import com.fentedor.medidoctorcbd.mvp.view.DoctorView;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor lists of the older screens: the doctor's team (GET /doctor/querydoctorteam/ with the
 * signed-in doctor's id; data.gplist and data.splist, shown as a GP and a specialist section) and
 * the specialists that can take a referral (GET /search/sp/Doctors/ with page and
 * multiReferralNum, data.list, top-level hasnextpage).
 */
public class DoctorModelImpl implements DoctorModel {

    private static final String HOST = "https://m.host.example";

    @Override
    public void getDoctorList(final DoctorView doctorView, Context context, int page, boolean loadModel,
                              int multiReferralNum) {
        RequestParams params = new RequestParams();
        // page and multiReferralNum are sent as given; a missing data or data.list gives an empty
        // list, not a failure.
        params.put("page", page);
        params.put("multiReferralNum", multiReferralNum);
        HttpClientUtils.getInstance().httpGet(context, HOST + "/search/sp/Doctors/", params, loadModel,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        if (isSuccess) {
                            doctorView.getDoctorList(list(result, DoctorBean.class, "list"), JsonUtils.hasNextpage(result));
                        } else {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                        }
                    }
                });
    }

    @Override
    public void getDoctorTeamList(final DoctorView doctorView, Context context) {
        RequestParams params = new RequestParams();
        // The id comes from the temp value saved under "ID", with "" as its default.
        params.put("doctorId", String.valueOf(SharedPrefUtils.readTempData(context, "ID", "")));
        HttpClientUtils.getInstance().httpGet(context, HOST + "/doctor/querydoctorteam/", params, false,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result, int id) {
                        if (isSuccess) {
                            List<DoctorTeamBean> team = new ArrayList<>();
                            // GP doctors come first, then specialists. An empty array adds no
                            // section, so the view may get an empty team list.
                            section(team, "全科医生", list(result, DoctorBean.class, "gplist"));
                            section(team, "专科医生", list(result, DoctorBean.class, "splist"));
                            doctorView.getDoctorTeamList(team);
                        } else {
                            ToastUtil.showMessage(JsonParser.getErrorMessage(result));
                        }
                    }
                });
    }

    /** A section of the team's doctors (type 1: signed doctors, a tap opens the chat); none when empty. */
    private static void section(List<DoctorTeamBean> team, String tag, List<DoctorBean> doctors) {
        // Every section is type 1 and holds the doctors list object as given, without a copy.
        if (!doctors.isEmpty()) {
            DoctorTeamBean section = new DoctorTeamBean();
            section.setTag(tag);
            section.setType(1);
            section.setList(doctors);
            team.add(section);
        }
    }

    /**
     * Maps data[key] to cls one element at a time. A RuntimeException from the parse, from a data
     * of another type or from a bad element stops the loop and keeps the items made so far. For
     * example, an array of three whose second element fails gives a one-item list. A missing data
     * or key gives an empty list.
     */
    private static <T> List<T> list(String json, Class<T> cls, String key) {
        List<T> items = new ArrayList<>();
        try {
            JsonObject data = new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
            JsonArray array = data == null ? null : data.getAsJsonArray(key);
            if (array != null) {
                Gson gson = new Gson();
                for (JsonElement el : array) {
                    items.add(gson.fromJson(el, cls));
                }
            }
        } catch (RuntimeException ignored) {
            // no list in the answer
        }
        return items;
    }
}
