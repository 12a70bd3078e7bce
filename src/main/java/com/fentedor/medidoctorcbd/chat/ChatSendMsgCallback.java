/*
 * Callback through which the socket layer reports a send result by message id, and a fetched
 * message list or a failure.
 */
package com.fentedor.medidoctorcbd.chat;

public interface ChatSendMsgCallback {
    public  void sendCahtMsgStatus(String id , boolean isSuccess);
    /**回调消息列表
     * @param data
     * @param isSuccess
     */
    public void getChatMsgList(String data , boolean isSuccess);
}
