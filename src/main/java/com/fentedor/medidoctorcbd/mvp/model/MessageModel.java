package com.fentedor.medidoctorcbd.mvp.model;

import java.util.HashMap;

/**
 * Description: 获取消息Model
 */
public interface MessageModel {
    /*获取消息列表*/
    public void getMessageList(HashMap<String, Object> map);
}
