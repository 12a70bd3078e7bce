/*
 * Loads a referral's details from one of two endpoints chosen by a type code, and posts either a
 * state change or a leave-hospital action for it, reporting each to SpecialtyRefrerralView. The
 * detail request fills the shared map with only the referral id, while the two actions post the
 * caller's map. All requests are asynchronous and show the server's error message as a toast on
 * failure.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyRefrerralModel;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyRefrerralView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class SpecialtyRefrerralModelImpl implements SpecialtyRefrerralModel {

  private SpecialtyRefrerralView refrerralView;

  private Context mContext;

  private HashMap<String, Object> map;

  private RequestParams params;

  public SpecialtyRefrerralModelImpl(Context context, SpecialtyRefrerralView refrerralView) {
    this.mContext = context;
    this.refrerralView = refrerralView;
    this.map = new HashMap<>();
  }

  @Override
  public void getRefrerralDeyails(final String referralId, int type) {
    // Clearing leaves serveId as the only parameter, so referralId "7" sends serveId=7.
    map.clear();
    map.put("serveId", referralId);
    params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example");
    // Type 1 appends the gpdoc detail path and type 2 appends the spdoc to-do path. Both responses
    // go to the same parser and the same view callback.
    switch (type) {
      case 1:
        url.append("/gpdoc/referral/detail/");
        break;
      case 2:
        url.append("/spdoc/referral/todo/");
        break;
      default:
        break;
    }
    HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, true, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          refrerralView.getRefrerralDetails(JsonParser.parseReferralInfo(result));
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }

  /**
   * The map parameter hides the field, so the posted values come only from the caller. The field
   * keeps the referral id from the last detail load.
   */
  @Override
  public void handleRefrerralOrder(HashMap<String, Object> map) {
    params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/spdoc/referral/state/");
    HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          refrerralView.handleRefrerralOrder();
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }

  /**
   * Follows the same flow as handleRefrerralOrder but posts to the leave-hospital endpoint, and
   * calls turnBackHopspatil on the view when it succeeds.
   */
  @Override
  public void turnBackHopspatil(HashMap<String, Object> map) {
    params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/spdoc/referral/leavehospital/");
    HttpClientUtils.getInstance().httpPost(mContext, url.toString(), params, true, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          refrerralView.turnBackHopspatil();
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }
}
