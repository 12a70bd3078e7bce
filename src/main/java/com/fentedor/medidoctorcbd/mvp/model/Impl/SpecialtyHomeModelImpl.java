/*
 * Serves the specialist home screen: it loads the doctor's profile, loads pages of pending
 * referrals and posts a change of in-service status, reporting each to SpecialtyHomeView. The
 * to-do request reuses a map field for its page number, and each request that builds params
 * overwrites the params field. All three calls are asynchronous and show the server's error text
 * as a toast on failure.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyModel;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyHomeView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class SpecialtyHomeModelImpl implements SpecialtyModel {

  private SpecialtyHomeView view;

  private Context mContext;

  private HashMap<String, Object> map;

  private RequestParams params;

  public SpecialtyHomeModelImpl(Context context, SpecialtyHomeView specialtyHomeView) {
    this.mContext = context;
    this.view = specialtyHomeView;
    this.map = new HashMap<>();
  }

  @Override
  public void getDoctorInfo() {
    // This local params hides the field, so getDoctorInfo leaves the shared params field
    // unchanged.
    RequestParams params = new RequestParams();
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/doctor/showdoctorinfo/");
    HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          view.getDoctorInfo(JsonParser.parseDoctorBean(result));
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }

  @Override
  public void getRefrerralToDoList(int page) {
    // The map is not cleared, but only "page" is ever put into it here, so each call replaces the
    // earlier page number; page 3 after page 2 sends page=3.
    map.put("page", page);
    params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/spdoc/spclinic/todo/");
    // The fourth argument is false here, while the profile and status calls pass true.
    HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, false, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          view.getRefrerralToDoList(JsonParser.parseOrderList(result), JsonUtils.hasNextpage(result));
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }

  @Override
  public void updateInServiceResult(boolean status) {
    params = new RequestParams();
    StringBuilder url = new StringBuilder();
    // The boolean status is sent as the "inservice" parameter. The view is told only that the
    // change succeeded, not which value was saved.
    params.put("inservice", status);
    url.append("https://m.host.example").append("/doctor/changeDoctorServeStatus/");
    HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
            view.updateInServiceResult();
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }
}
