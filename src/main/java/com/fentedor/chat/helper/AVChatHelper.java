package com.fentedor.chat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentedor.chat.common.IMChatSDKManager;
import com.fentedor.chat.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Starts NIM audio/video calls: checks that a call can be made (a peer, a logged-in NIM session,
 * no other call running) and opens AVChatActivity, which runs the call and reports its end to the
 * app's IMChatInitCallBack. Only one call runs at a time.
 */
public final class AVChatHelper {

    private static volatile boolean inCall;

    private AVChatHelper() {
    }

    /**
     * Calls parameter's account with its call type (AVChatType value). Returns false, with a toast,
     * when the call cannot be started.
     */
    public static boolean startAudioVideoCall(CallParameter parameter) {
        if (parameter == null || parameter.getContext() == null) {
            return false;
        }
        String account = parameter.getAccount();
        if (account == null || account.length() == 0) {
            ToastUtil.showMessage("对方账号无效，无法发起通话");
            return false;
        }
        String self = IMChatSDKManager.getInstance().getAccount();
        if (account.equals(self)) {
            ToastUtil.showMessage("不能和自己通话");
            return false;
        }
        if (!checkCanCall()) {
            return false;
        }
        Intent intent = AVChatActivity.createCallIntent(parameter.getContext(), account,
                parameter.getCallType(), parameter.getSessionId());
        return launch(parameter.getContext(), intent);
    }

    /**
     * Opens a video room for parameter's team and invites its accounts. Returns false, with a
     * toast, when the call cannot be started.
     */
    public static boolean startTeamAudioVideoCall(CallParameter parameter) {
        if (parameter == null || parameter.getContext() == null) {
            return false;
        }
        if (!checkCanCall()) {
            return false;
        }
        ArrayList<String> accounts = parameter.getAccounts() != null
                ? new ArrayList<>(parameter.getAccounts()) : new ArrayList<String>();
        Intent intent = AVChatActivity.createTeamIntent(parameter.getContext(), parameter.getTeamId(),
                parameter.getTeamName(), accounts, parameter.getSessionId());
        return launch(parameter.getContext(), intent);
    }

    static void setInCall(boolean value) {
        inCall = value;
    }

    private static boolean checkCanCall() {
        if (inCall) {
            ToastUtil.showMessage("正在通话中");
            return false;
        }
        if (!IMChatSDKManager.getInstance().isLogined()) {
            ToastUtil.showMessage("音视频服务未登录，请稍后再试");
            return false;
        }
        return true;
    }

    private static boolean launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            ToastUtil.showMessage("无法打开通话界面");
            return false;
        }
    }
}
