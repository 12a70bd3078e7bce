/*
 * Sends the chat screen's network calls: loading a user's base info, checking the order status,
 * marking messages read up to a given message, ending the order and loading room info. Every
 * request is tagged with the same chat_activty string, and every reported result goes through the
 * single onGetChatListener given at construction. Only endOrder shows and hides loading. User info
 * and order status show failures as a toast with the server message, while the other calls report
 * nothing on failure.
 */
package com.fentedor.medidoctorcbd.ui.chat.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.chat.ChatOrder;
import com.fentedor.medidoctorcbd.bean.chat.ChatRoomBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseChatUserBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

public class ChatModel {
    /**
     * The single listener for every result and loading call of this model, set once in the
     * constructor.
     */
    private ChatContract.onGetChatListener onGetChatListener;

    public ChatModel(ChatContract.onGetChatListener onGetChatListener) {
        this.onGetChatListener = onGetChatListener;
    }

    /**
     * 获取用户信息
     * @param memberId
     * @param id
     */
    public void getChatUser(String memberId, String id){
        // Sends both the member id and the abstract id to the base info endpoint.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("abstractId", id);
        HttpUtil.getInstance().httGet(Urls.GET_BASE_INFO, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                ParseChatUserBean parseChatUserBean = (ParseChatUserBean) JsonUtil.parseObject(responseCode.getResponseStr(),ParseChatUserBean.class);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // The server message from the failed response is shown directly to the user.
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "chat_activty",20);
    }

    /**
     * 获取聊天状态
     * @param memberId
     * @param id
     */
    public void getChatOrderStatus(String memberId, String id){
        RequestParams params = new RequestParams();
        params.put("abstractId", id);
        params.put("memberId", memberId);
        // The callback is typed as String, and the order is parsed from the raw response string
        // below.
        HttpUtil.getInstance().httGet(Urls.GET_CHAT_ORDER_STATUS, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // If getObject yields null, nothing is reported, so the view keeps its previous
                // status.
                ChatOrder chatOrder = JsonUtil.getObject(responseCode.getResponseStr(),ChatOrder.class);
                if(chatOrder != null){
                    boolean isFinish = false;
                    String payStatus = chatOrder.getPayStatus();
                    // isEmpty guards the equals call. For example, payStatus "SERVICE_DONE" gives
                    // isFinish true, while null, empty or any other status leaves it false.
                    if(!StringUtil.isEmpty(payStatus) && payStatus.equals("SERVICE_DONE")){
                        isFinish = true;
                    }
                    // The argument order matters: the session id becomes the view's roomId,
                    // closeable fills the isPrescription slot, and isFinish becomes isEndOrder.
                    onGetChatListener.showChatOrderStatus(chatOrder.getSessionId(), chatOrder.isCloseable(), isFinish);
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "chat_activty",21);
    }
    /**
     * 重置批量聊天记录状态
     * @param groupId
     * @param lastMsgId
     * @param lastMsgTime
     */
    public void resetUnread(String groupId, String lastMsgId, String lastMsgTime) {
        // Posts the group id with the id and time of the last message read. The reply is ignored
        // on both success and failure.
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        params.put("lastReadMsgId", lastMsgId);
        params.put("lastReadMsgTime", lastMsgTime);
        HttpUtil.getInstance().httPost(Urls.RESET_CHAT_MESSAGE_STATUS, params, new ParseCallBack<String>(){
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {

            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        }, "chat_activty",23);
    }

    /**
     * Posts only the abstract id to finish the order. Success triggers onGetEndOrderSuccess, and
     * failure makes no listener call.
     */
    public void endOrder(String id) {
        RequestParams params = new RequestParams();
        params.put("abstractId",id);
        HttpUtil.getInstance().httPost(Urls.FINISH_CHAT_ORDER, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                // The super call runs first so ParseCallBack's own onBefore handling is kept
                // before showing loading.
                super.onBefore(id);
                onGetChatListener.showLoading();
            }

            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                onGetChatListener.onGetEndOrderSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Pairs with the showLoading in onBefore so the indicator is removed when the
                // request ends.
                onGetChatListener.hideLoading();
            }
        },"chat_activty",23);
    }

    public void getChatRoomInfo(String sessionId) {
        RequestParams params = new RequestParams();
        params.put("sessionId",sessionId);
        // Raw ParseCallBack, so onSuccess receives an Object and the bean is parsed from the
        // response string instead.
        HttpUtil.getInstance().httGet(Urls.GET_CHAT_ROOM_INFO, params, new ParseCallBack() {
            @Override
            public void onSuccess(Object o, ResponseCode responseCode, int id) {
                ChatRoomBean chatRoomBean = (ChatRoomBean) JsonUtil.parseObject(responseCode.getResponseStr(),
                                                                    ChatRoomBean.class);
                // The parsed bean is forwarded exactly as parseObject returned it, so the listener
                // must cope with whatever that is.
                onGetChatListener.onGetChatRoomInfo(chatRoomBean);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {

            }
        },"chat_activty");
    }
}
