package com.fentedor.chat.helper;

import android.content.Context;

import java.util.ArrayList;

/**
 * What AVChatHelper needs to start a call: the screen to start from, the chat session the call
 * belongs to, and either one peer account with a call type (AVChatType value) or, for a team
 * call, the team and the accounts to invite.
 */
public class CallParameter {

    private Context context;
    private String account;
    private int callType;
    private String sessionId;
    private String teamId;
    private String teamName;
    private ArrayList<String> accounts;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The NIM account of the peer of a one-to-one call.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * AVChatType.AUDIO or VIDEO, as getValue().
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * The chat session that is told when the call ends; may be null.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * The NIM accounts invited to a team call; may be null.
     */
    public ArrayList<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<String> accounts) {
        this.accounts = accounts;
    }
}
