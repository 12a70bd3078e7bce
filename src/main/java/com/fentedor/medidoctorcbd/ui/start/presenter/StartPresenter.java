/*
 * Drives the start screen. start() first shows any banner cached from a previous run, then asks
 * StartModel to fetch fresh data and a token. Because the model only saves the fetched result, a
 * newly fetched banner appears on the next start, not on this one.
 */
package com.fentedor.medidoctorcbd.ui.start.presenter;

import android.content.Context;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseStartImageBean;
import com.fentedor.medidoctorcbd.ui.start.contract.StartContract;
import com.fentedor.medidoctorcbd.ui.start.model.StartModel;

public class StartPresenter implements StartContract.presenter {

    private Context mContext;
    private StartContract.view mView;
    private StartModel model;

    public StartPresenter(Context mContext, StartContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = new StartModel();
    }

    @Override
    public void start() {
        //首先本地拿到数据
        checkLocal();
        // 然后请求数据
        model.getAdvertising();
        model.getToken();
    }

    private void checkLocal(){
        // Defaults to an empty string, so a missing key counts as blank and nothing is parsed.
        String start_data = (String) SharedPrefUtils.readTempData(mContext, "start_data", "");
        if(!StringUtil.isBlank(start_data)){
            ParseStartImageBean bannerBean = JsonUtil.getObject(start_data, ParseStartImageBean.class);
            // Both the parsed bean and its image must be non-null. Otherwise the view is left
            // without data.
            if(bannerBean != null && bannerBean.getImage()!=null){
                mView.showData(bannerBean.getImage());
            }
        }
    }

}
