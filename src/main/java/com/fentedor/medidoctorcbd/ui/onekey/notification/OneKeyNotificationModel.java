/*
 * Sends the two server requests of the one-key notification screen: fetching the patient selection
 * page URL and saving a notification for a list of patient ids. Successes go to the listener set
 * at construction. Failures are only shown as a toast, so the listener hears nothing about them.
 * Both requests use the tag "one_key_notification_activity", which the Activity cancels in
 * onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyNotificationBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class OneKeyNotificationModel {
    private OneKeyNotificationContract.getOneKeyNotificationListener getOneKeyNotificationListener;

    public OneKeyNotificationModel(OneKeyNotificationContract.getOneKeyNotificationListener listern) {
        this.getOneKeyNotificationListener=listern;
    }

    public void getUrl()
    {

        RequestParams params=new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_ONE_KEY_EDU_URL, params, new ParseCallBack<EduRecordUrlBean>() {
            @Override
            public void onSuccess(EduRecordUrlBean eduRecordUrlBean, ResponseCode response, int id) {
                // A null bean is dropped, so setUrl is not called and the Activity keeps its
                // previous urlBean.
                if(eduRecordUrlBean!=null)
                {
                    getOneKeyNotificationListener.onGetUrlSuccess(eduRecordUrlBean);
                }

            }

            @Override
            public void onFailure(ResponseCode response, int id) {
                ToastUtil.showMessage(response.getMsg());
            }
        },"one_key_notification_activity",103);
    }

    /**
     * 发送数据到服务器
     * @param bean
     */
    public void saveOneKeyNotificationContent(OneKeyNotificationBean bean) {
        RequestParams params=new RequestParams();
        params.put("notification",bean.getNotification());
        // The list must be non-null, since the loop reads its size; the Activity sets it before
        // sending becomes possible.
        List<String> list=bean.getPatientList();
        // Joins the ids with commas and no trailing comma; for example, "a","b","c" give "a,b,c",
        // a single id is sent alone, and an empty list leaves webValue unchanged.
        String webValue="";
        for(int i=0;i<list.size();i++)
        {
            webValue=webValue+list.get(i);
            if(i<list.size()-1)
            {
                webValue+=",";
            }
        }
        params.put("patientList",webValue);
        // The save goes through httGet like the read request, with notification and patientList as
        // its parameters.
        HttpUtil.getInstance().httGet(Urls.SAVE_ONE_KEY_NOTIFICATION, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String reponse, ResponseCode isNullData, int id) {
                // The response body is not read; any success resets the screen through the
                // presenter.
                getOneKeyNotificationListener.onSaveNotificationDataSuccess();
            }

            @Override
            public void onFailure(ResponseCode response, int id) {
                ToastUtil.showMessage(response.getMsg());
            }
        },"one_key_notification_activity",124);
    }
}
