/*
 * Implements the chat library's init callback. It supplies a new ChatMessageFragment as the
 * message screen and, when a session ends, sends a system message carrying the end code into that
 * session. The MediIMConversation it uses is built once, from the AppManager context, in the
 * constructor.
 */
package com.fentedor.medidoctorcbd.chat;

import android.support.v4.app.Fragment;

import com.fentedor.chat.common.IMChatInitCallBack;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.common.AppManager;
import com.fentedor.medidoctorcbd.ui.chat.ChatMessageFragment;

public class IMChatInitCallBackImpl implements IMChatInitCallBack {

    private MediIMConversation mMediIMConversation;

    public IMChatInitCallBackImpl() {
        mMediIMConversation = new MediIMConversation(AppManager.getInstance().getmContext());
    }

    @Override
    public Fragment getMessageFrgment() {
        return new ChatMessageFragment();
    }


    /**
     * 会话结束回调，发送一条系统消息
     *
     * @param code      系统消息内容
     * @param sessionId 当前会话ID
     */
    @Override
    public void callEnd(String code, String sessionId) {
        // Nothing is sent for a null or empty sessionId. The callback only defers to
        // ChatMessageCallback's empty done(), so the send result is not acted on.
        if (mMediIMConversation != null && !StringUtil.isEmpty(sessionId)) {
            ChatMessageBean messageBean = mMediIMConversation.createSystemMessage(sessionId);
            messageBean.setContent(code);
            mMediIMConversation.sendMessage(messageBean, new ChatMessageCallback() {
                @Override
                public void done(int type) {
                    super.done(type);
                }
            });
        }
    }
}
