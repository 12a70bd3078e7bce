package com.fentedor.medidoctorcbd.ui.order.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.OldUserBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.order.contract.OldUserContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

public class OldUserModel {
    private OldUserContract.onGetOldUserListener mOldUserListener;

    public OldUserModel(OldUserContract.onGetOldUserListener oldUserListener) {
        this.mOldUserListener = oldUserListener;
    }

    public void getOldUser() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_OLD_USER, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String o, ResponseCode responseCode, int id) {
                ArrayList<OldUserBean> tempList = (ArrayList) JsonUtil.parseArrList(responseCode.getResponseStr(), OldUserBean.class);
                mOldUserListener.onOldUserList(tempList);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "old_user_activity", 108);
    }
}
