/*
 * Sends the message-center HTTP requests and reports each outcome to the listener given in the
 * constructor: a paged GET for the list, and POSTs to mark a message read, delete one, or clear
 * them all. The list, delete and clear requests wrap themselves in showLoading and hideLoading
 * through onBefore and onAfter; the read-status update does not. Every failure is shown as a toast
 * with the server's message and is not passed on to the listener.
 */
package com.fentedor.medidoctorcbd.ui.message;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.medidoctorcbd.bean.parse.ParseMessageCenterBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class MessageCenterModel {
    private MessageCenterContract.onGetMesssageCenterListener mListener;

    public MessageCenterModel(MessageCenterContract.onGetMesssageCenterListener listener){
        mListener = listener;
    }

    /**
     * 获取消息列表
     * @param indexPage
     */
    public void getMesssageList(int indexPage){
        // page is the page number as given; the presenter passes 1 for a refresh and the
        // activity's next page for load-more.
        RequestParams params = new RequestParams();
        params.put("page",indexPage);
        HttpUtil.getInstance(). httGet(Urls.MESSAGE_CENTER, params, new ParseCallBack<String>(){

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // The next-page flag is read from the raw body, while the list is parsed from the
                // response string, and both go to the listener together.
                boolean hasnextpage = JsonUtils.hasNextpage(s);
                ParseMessageCenterBean bean = (ParseMessageCenterBean)
                        JsonUtil.parseObject(responseCode.getResponseStr(), ParseMessageCenterBean.class);
                // An unparsable body gives no list callback. The view keeps its current rows, and a
                // pending refresh flag stays set until the next list arrives or a load-more is sent.
                if(bean == null){
                    return;
                }
                mListener.onGetMesssageList(bean.getMessage(),hasnextpage);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // A failed list request changes nothing in the view; only a toast is shown.
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                // Pairs with onBefore so the loading view shown for this request is hidden again.
                super.onAfter(id);
                mListener.hideLoading();
            }
        }, "messsage_center_activity", 0x5c);
    }

    /**
     * 改变消息状态
     * @param id
     */
    public void updateMessageStatus(String id){
        // Sent without loading callbacks and with an empty success handler. The activity marks the
        // row read itself, so on failure only a toast appears and the row stays marked read.
        RequestParams params = new RequestParams();
        params.put("id",id);
        HttpUtil.getInstance().httPost(Urls.UPDATE_MESSAGE_CENTER_STATUS, params,
                new ParseCallBack<String>() {
                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }
                } , "messsage_center_activity", 0x60);
    }

    /**
     * 删除单个消息
     * @param id
     */
    public void deleteMessage(String id){
        RequestParams params = new RequestParams();
        params.put("id",id);
        HttpUtil.getInstance().httPost(Urls.DELTETE_MESSAGE_CENTER, params,
                new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                        // The body is not read; success alone tells the listener, and the activity
                        // then removes the row at its stored position.
                        mListener.onGetDeleteMessage();
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, "messsage_center_activity", 0x60);
    }

    /**
     * 清空所有消息
     */
    public void clearMEssage(){
        RequestParams params = new RequestParams();
        // Clearing posts to the delete URL with id 0, and its success is reported as a clear,
        // which empties the whole list on screen.
        params.put("id",0);
        HttpUtil.getInstance().httPost(Urls.DELTETE_MESSAGE_CENTER, params,
                new ParseCallBack<String>() {
                    @Override
                    public void onBefore(int id) {
                        super.onBefore(id);
                        mListener.showLoading();
                    }

                    @Override
                    public void onSuccess(String s, ResponseCode responseCode, int id) {
                        mListener.onGetClearMessage();
                    }

                    @Override
                    public void onFailure(ResponseCode responseCode, int id) {
                        ToastUtil.showMessage(responseCode.getMsg());
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mListener.hideLoading();
                    }
                }, "messsage_center_activity", 0x60);
    }
}
