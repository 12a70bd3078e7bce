package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;
import com.fentedor.medidoctorcbd.utils.Utils;

/**
 * The signed-in doctor as the older screens see it, read from the values the login stores
 * ("is_Login", "MemberUrl", ...); the chat server address lives in the older preference file.
 */
public class BasePresenter {

    private final Context context;

    public BasePresenter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isLoggedIn() {
        return Utils.isLogin(context);
    }

    /**
     * A login completes only for a certified doctor (isCertified 2), so a signed-in doctor is a
     * certified one.
     */
    public boolean isCertified() {
        return isLoggedIn();
    }

    /**
     * The signed-in doctor's type: 1 general practitioner, others specialists (0 before login).
     */
    public int getUserType() {
        Object type = SharedPrefUtils.readTempData(context, "DoctorType", 0);
        return type instanceof Integer ? (Integer) type : 0;
    }

    /**
     * The signed-in doctor's mobile number ("" before login).
     */
    public String getPhone() {
        return String.valueOf(SharedPrefUtils.readTempData(context, "userPhone", ""));
    }

    /**
     * Keeps the newly uploaded portrait as the doctor's avatar.
     */
    public void updateAvatar(String url) {
        SharedPrefUtils.saveTempData(context, "MemberUrl", url == null ? "" : url);
    }

    /**
     * Stores the chat server address from the update info (empty values are ignored).
     */
    public void setChatUrl(String url) {
        new SharedPreferencesUtils(context).saveChatUrl(url);
    }

    public String getChatUrl() {
        return new SharedPreferencesUtils(context).getChatUrl();
    }
}
