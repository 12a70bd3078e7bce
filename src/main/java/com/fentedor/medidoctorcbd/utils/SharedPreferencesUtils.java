/*
 * Wraps the private medidoctor_data preferences file with typed save and get pairs for user,
 * session and settings values. One Editor, created in the constructor, is reused by every save,
 * and each save commits synchronously. Three getters read elsewhere. getMemberId and getDoctorTyoe
 * read the keys MemberId and DoctorType through SharedPrefUtils, and getIsLogin asks Utils,
 * instead of reading the keys memberId, doctorType and isLogin that the matching save methods
 * write.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedor.maxim.util.SharedPrefUtils;

public class SharedPreferencesUtils {
    public static final String FILE_NAME="medidoctor_data";
    private SharedPreferences sp;
    // the login state, member id and doctor type are the ones the login stores (SharedPrefUtils)
    private final Context context;
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context mContext){
        // The application context is kept for the SharedPrefUtils and Utils lookups, falling back
        // to the given context when it is null.
        context=mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        sp=mContext.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        editor=sp.edit();
    }
    /**
     * 保存用户手机第一次进入的记录
     * @param isFirst
     */
    public void saveIsFirst(boolean isFirst){
        editor.putBoolean("isFirst",isFirst);
        editor.commit();
    }
    /**
     * Returns false when saveIsFirst has never been called.
     */
    public boolean getIsFirst(){
        return sp.getBoolean("isFirst",false);
    }


    /**
     * 保存用户是否登录的信息
     * @param isLogin
     */
    public void saveIsLogin(boolean isLogin){
        editor.putBoolean("isLogin",isLogin);
        editor.commit();
    }
    public boolean getIsLogin(){
        return Utils.isLogin(context);
    }

    /**
     * 保存登录用户的用户名
     * @param username
     */
    public void saveUserName(String username){
        editor.putString("username",username);
        editor.commit();
    }
    public String getUserName(){
        return sp.getString("username","");
    }
    /**
     * 保存登录用户
     * @param memberId
     */
    public void saveMemberId(String memberId){
        editor.putString("memberId",memberId);
        editor.commit();
    }
    public String getMemberId(){
        return String.valueOf(SharedPrefUtils.readTempData(context, "MemberId", ""));
    }
    /**
     * 保存登录用户头像
     * @param url
     */
    public void saveMemberUrl(String url){
        editor.putString("portrait",url);
        editor.commit();
    }
    public String getMemberUrl(){
        return sp.getString("portrait","");
    }

    /**
     * 设置提现后是否添加银行卡
     * @param isSucess
     */
    public void saveAddBank(boolean isSucess){
        editor.putBoolean("addCard",isSucess);
        editor.commit();
    }
    public boolean getAddBank(){
        return sp.getBoolean("addCard",false);
    }


    /**
     * 保存用户的搜索记录
     * @param history
     */
    public void saveSearchHistory(String history){
        editor.putString("history",history);
        editor.commit();
    }
    public String getSearchHistory(){
        return sp.getString("history","");
    }

    /**
     * 保存聊天的服务器地址
     * @param url
     */
    public void saveChatUrl(String url){
        if (!StringUtils.isEmpty(url)) {
            if(url.contains("ws://")){
                editor.putString("chatUrl", url.replace("ws://","http://"));
            }else {
                editor.putString("chatUrl", url);
            }
            editor.commit();
        }
    }
    public String getChatUrl(){
        return sp.getString("chatUrl","");
    }
    /**
     * 保存推送key
     * @param key
     */
    public void savePushKey(String key){
        editor.putString("pushKey",key);
        editor.commit();
    }
    public String getPushKey(){
        return sp.getString("pushKey","");
    }

    /**
     * 保存医生类型
     * @param status
     */
    public void saveDoctorType(int status){
        editor.putInt("doctorType",status);
        editor.commit();
    }
    public int getDoctorTyoe(){
        // Falls back to 1 when SharedPrefUtils has no DoctorType; the cast expects an Integer to
        // be stored.
        return (int) SharedPrefUtils.readTempData(context, "DoctorType", 1);
    }
    /**
     * 清除当前用户的所有数据
     */
    public void clearSharedContent(){
        // Removes every key in medidoctor_data through the shared editor and commits at once.
        editor.clear();
        editor.commit();
    }

}
