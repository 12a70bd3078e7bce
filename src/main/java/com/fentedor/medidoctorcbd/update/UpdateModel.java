/*
 * Requests the latest version info from the server and passes the first entry, or null, to the
 * listener, with onStart before the request and onAfter after it.
 */
package com.fentedor.medidoctorcbd.update;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseUpdateInfoBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class UpdateModel {

    private  UpdateContract.onCheckUpdateListener mUpdateListener;

    public UpdateModel(UpdateContract.onCheckUpdateListener mUpdateListener) {
        this.mUpdateListener = mUpdateListener;
    }

    /**
     * 检查更新接口
     */
    public  void update(){
         // No parameters are added to the GET request.
         RequestParams params = new RequestParams();
         HttpUtil.getInstance().httGet(Urls.CHECK_UPDATE, params, new ParseCallBack<ParseUpdateInfoBean>() {
             @Override
             public void onBefore(int requestId) {
                 super.onBefore(requestId);
                 mUpdateListener.onStart();
             }

             @Override
             public void onSuccess(ParseUpdateInfoBean parseUpdateInfoBean, ResponseCode retCode, int requestId) {
                   // Only the first list element is used; a null result or an empty list is
                   // reported as onSuccess(null), which the presenter ignores.
                   if (parseUpdateInfoBean!=null&&parseUpdateInfoBean.getList().size()!=0){
                       mUpdateListener.onSuccess(parseUpdateInfoBean.getList().get(0));
                   }else {
                       mUpdateListener.onSuccess(null);
                   }
             }

             @Override
             public void onFailure(ResponseCode retCode, int requestId) {
                 // On failure the server's message is toasted and onSuccess is not called from
                 // here.
                 ToastUtil.showMessage(retCode.getMsg());
             }

             @Override
             public void onAfter(int requestId) {
                 super.onAfter(requestId);
                 mUpdateListener.onAfter();
             }
         },"update_activity",18);


    }
}
