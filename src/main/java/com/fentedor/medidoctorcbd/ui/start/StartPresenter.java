/*
 * Drives the start screen. On start it first shows any banner cached by an earlier advertising
 * request, then asks the model to refresh that cache and fetch a token. The model never calls back
 * here, so a refreshed banner shows only on a later start.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.content.Context;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseStartImageBean;

public class StartPresenter implements StartContract.presenter {
    private StartContract.view mView;
    private Context mContext;
    private StartModel model;

    public StartPresenter(Context mContext, StartContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = new StartModel();
    }

    @Override
    public void start() {
        checkLocal();//检测本地是否有缓存数据
        model.getAdvertising();//获取启动页广告
        model.getToken();//获取token
    }


    /**
     * 检测本地是否有缓存数据
     */
    private void checkLocal() {
        String data = (String) SharedPrefUtils.readTempData(mContext, "start_data", "");
        // The empty-string default and blank entries both skip display.
        if (!StringUtil.isBlank(data)) {
            ParseStartImageBean localBean = JsonUtil.getObject(data, ParseStartImageBean.class);
            // The view is called only when both the parsed bean and its image are non-null.
            if (localBean != null) {
                if (localBean.getImage() != null) {
                    mView.showData(localBean.getImage());
                }
            }
        }
    }


}
