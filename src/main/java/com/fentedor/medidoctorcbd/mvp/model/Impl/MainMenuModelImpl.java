/*
 * Supplies the entries of the main side menu and asks the server for the unread message count,
 * which it passes to the main view. The menu list is built locally with no network call. getCount
 * is asynchronous and reports through MainView.getMsgCount only when the request succeeds.
 */
package com.fentedor.medidoctorcbd.mvp.model.Impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.able.HttpRequestCallBack;
import com.fentedor.medidoctorcbd.bean.MenuNav;
import com.fentedor.medidoctorcbd.mvp.model.MainMenuModel;
import com.fentedor.medidoctorcbd.mvp.view.MainView;
import com.fentedor.medidoctorcbd.utils.HttpClientUtils;
import com.fentedor.medidoctorcbd.old.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MainMenuModelImpl implements MainMenuModel {


    private MainView mainView;

    private Context mContext;

    private List<MenuNav> list;

    private MenuNav menu;

    public MainMenuModelImpl(Context context,MainView view){
        this.mContext=context;
        this.mainView=view;
    }

    @Override
    public List<MenuNav> getMainMenuList() {
        // A new list and new MenuNav objects are created on each call, so a list the caller got
        // earlier is left untouched. Each entry needs its own MenuNav because the list stores
        // references; reusing one object would make all four rows show the last values set.
        list=new ArrayList<>();
        menu=new MenuNav();
        menu.setIcon(R.mipmap.leftbar_info);
        menu.setName("个人资料");
        menu.setType(1);
        list.add(menu);
        menu=new MenuNav();
        menu.setIcon(R.mipmap.leftbar_message);
        menu.setName("我的订单");
        menu.setType(2);
        list.add(menu);
        menu=new MenuNav();
        menu.setIcon(R.mipmap.leftbar_money);
        menu.setName("收益");
        menu.setType(3);
        list.add(menu);
        menu=new MenuNav();
        menu.setIcon(R.mipmap.leftbar_set);
        menu.setName("设置");
        // The type values run 1, 2, 3, then 5, so code that switches on type must match these
        // numbers and not the row positions.
        menu.setType(5);
        list.add(menu);
        return list;
    }

    @Override
    public void getCount() {
        RequestParams params=new RequestParams();
        StringBuilder url = new StringBuilder();
        url.append("https://m.host.example").append("/msg/unread/");
        HttpClientUtils.getInstance().httpGet(mContext, url.toString(), params, false, new HttpRequestCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result, int id) {
                // A failed request does nothing here: there is no toast and no view callback, so
                // the view keeps whatever count it showed before.
                if (isSuccess){
                    int code= JsonUtils.getUnReadMsg(result);
                    mainView.getMsgCount(code);
                }
            }
        });
    }
}
