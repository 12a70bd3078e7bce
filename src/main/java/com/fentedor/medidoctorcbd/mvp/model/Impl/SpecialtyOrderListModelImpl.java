/*
 * Loads one page of specialist referral orders and passes the parsed list to
 * SpecialtyOrderListView, together with whether another page exists. Each call parses a new list
 * from the response, so no list is kept between pages.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyOrderListModel;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyOrderListView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class SpecialtyOrderListModelImpl implements SpecialtyOrderListModel {

  private SpecialtyOrderListView view;

  private RequestParams params;

  private HashMap<String, Object> map;

  private Context mContext;

  public SpecialtyOrderListModelImpl(Context context, SpecialtyOrderListView view) {
    this.mContext = context;
    this.view = view;
    this.map = new HashMap<>();
  }


  @Override
  public void getRefrerralOrderList(int page, boolean isLoad) {
    // Only "page" is put into the map, so each call replaces the earlier value; loading page 4
    // after page 3 sends page=4.
    map.put("page", page);
    params = HttpClientUtils.getRequestParams(map);
    StringBuilder url = new StringBuilder();
    url.append("https://m.host.example").append("/spdoc/referral/list/");
    // The caller's isLoad flag is passed through unchanged as the client's fourth argument.
    HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, isLoad, new HttpRequestCallBack() {
      @Override
      public void onSuccess(boolean isSuccess, String result, int id) {
        if (isSuccess) {
          view.getRefrerralOrderList(JsonParser.parseOrderList(result), JsonUtils.hasNextpage(result));
        } else {
          ToastUtil.showMessage(JsonParser.getErrorMessage(result));
        }
      }
    });
  }
}
