/*
 * Loads one page of contact doctors by page number and passes the parsed list and a next-page flag
 * to SpContactsView. The shared map is cleared and refilled on each call, and the parsed list is
 * kept in a field between calls.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;
import com.fentedor.medidoctorcbd.mvp.model.SpContactsModel;
import com.fentedor.medidoctorcbd.mvp.view.SpContactsView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class SpContactsModelImpl implements SpContactsModel {

  private Context mContext;

  private SpContactsView view;

  private HashMap<String, Object> map;

  private List<SpContactsBean> list;

  public SpContactsModelImpl(Context context, SpContactsView spContactsView) {
    this.mContext = context;
    this.view = spContactsView;
    this.map = new HashMap<>();
  }

  @Override
  public void getContactsList(int page, boolean isLoad) {
    // Clearing makes "page" the only parameter, so page 2 sends page=2.
    map.clear();
    map.put("page", page);
    RequestParams params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/search/gp/Doctors/");
    // isLoad is passed straight through as the client's fourth argument, so the caller chooses it
    // for each request.
    HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, isLoad, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          // The list from the last parse goes into the parser, and its return value replaces the
          // field. The field is null before the first success.
          list = JsonParser.parseSpContacts(list, result);
          view.getContactsList(list, JsonUtils.hasNextpage(result));
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }
}
