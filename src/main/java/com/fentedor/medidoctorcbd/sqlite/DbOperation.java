/*
 * Static helpers over the chat tables, each getting the DaoSession from DBManager. Messages are
 * read per session ten at a time, newest first, with a Created bound for older pages. They are
 * written by insert-or-replace and patched by raw SQL on the chat table. User rows are stored and
 * looked up by memberId, and a private mapper turns a raw cursor into message beans.
 */
package com.fentedor.medidoctorcbd.sqlite;

import android.database.Cursor;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.dao.ChatMessageBeanDao;
import com.fentedor.medidoctorcbd.dao.ChatUserBeanDao;
import com.fentedor.medidoctorcbd.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：数据库操作工作类
 */
public class DbOperation {

    public static ArrayList<ChatMessageBean> queryChatHistoryList(String chatTime,String sessionId,boolean isFirstQuery){
        // A null or empty session id returns an empty list without touching the database.
        if(StringUtil.isEmpty(sessionId)){
            return new ArrayList<>();
        }
        DaoSession daoSession = DBManager.getInstance().getSession();
        ChatMessageBeanDao chatDao = daoSession.getChatMessageBeanDao();
        List<ChatMessageBean> list;
        // The first page is the session's ten newest messages. Later pages are the ten newest with
        // Created strictly below chatTime, so paging backwards uses the Created value of the
        // oldest message already loaded. For example, a session with 25 messages gives messages 25
        // to 16, then 15 to 6 when chatTime is message 16's Created value, then 5 to 1.
        if (isFirstQuery){
            list = chatDao.queryBuilder()
                    .where(
                            ChatMessageBeanDao.Properties.SessionId.eq(sessionId)
                    )
                    .orderDesc(ChatMessageBeanDao.Properties.Created)
                    .limit(10)
                    .list();
        } else {
            list = chatDao.queryBuilder()
                    .where(
                            ChatMessageBeanDao.Properties.SessionId.eq(sessionId),ChatMessageBeanDao.Properties.Created.lt(chatTime)
                    )
                    .orderDesc(ChatMessageBeanDao.Properties.Created)
                    .limit(10)
                    .list();
        }
        ArrayList<ChatMessageBean> messageList = (ArrayList<ChatMessageBean>) list;

        messageList = changeMessageStatus(messageList);
        return messageList;
    }

    /**
     * Each loaded message with status 1 is changed to status 2 in memory only; the stored rows are
     * not updated here.
     */
    private static ArrayList<ChatMessageBean> changeMessageStatus(ArrayList<ChatMessageBean> historyList) {
        for (ChatMessageBean messageBean:historyList){
            if(messageBean.getStatus() == 1){
                messageBean.setStatus(2);
            }
        }
        return historyList;
    }


    public static void insertMessageList( List<ChatMessageBean> msgList){

        // A null or empty list does nothing.
        if(msgList != null && msgList.size() > 0){
            DaoSession daoSession = DBManager.getInstance().getSession();
            ChatMessageBeanDao dataDao = daoSession.getChatMessageBeanDao();

            for(ChatMessageBean chatMessageBean : msgList){
                // type 3: voice message
                if(chatMessageBean.getType() == 3 ){
                    // Before a voice message replaces its stored row, the stored read flag is
                    // checked. If the row already has AcceptVoiceIsRead 0, the incoming bean is
                    // set to 0 as well, so the replace keeps that value instead of the incoming
                    // one.
                    if(DbOperation.queryVoiceStatus(chatMessageBean.getId())){
                        chatMessageBean.setAcceptVoiceIsRead(0);
                    }
                }
                MaxLog.d("TAG",
                        "插入消息集合消息" + chatMessageBean.getSessionId());
                // insertOrReplace overwrites any row with the same primary key, so a message
                // received again updates its row instead of adding a second one.
                dataDao.insertOrReplace(chatMessageBean);
            }
        }
    }

    /**
     * Returns true only when a row with this message id exists and its AcceptVoiceIsRead is 0; a
     * missing row gives false. greenDAO's unique() throws if more than one row matches.
     */
    public static boolean queryVoiceStatus(String messageId){
        DaoSession daoSession = DBManager.getInstance().getSession();
        ChatMessageBeanDao dataDao = daoSession.getChatMessageBeanDao();
        ChatMessageBean messageBean = dataDao.queryBuilder()
                .where(ChatMessageBeanDao.Properties.Id.eq(messageId))
                .build()
                .unique();
        if(messageBean != null && messageBean.getAcceptVoiceIsRead() == 0 ){
            return true;
        }
        return false;
    }

    public static void updateVoiceStatus(ChatMessageBean message){
        DaoSession daoSession = DBManager.getInstance().getSession();
        // The update only changes a row whose voiceStatus is still 0, so once that column holds
        // another value, later calls leave it alone. The new value is taken from the bean's
        // AcceptVoiceIsRead, while the id is bound as a parameter.
        String sql = " update chat set voiceStatus = " + message.getAcceptVoiceIsRead() +" where " +
                "voiceStatus = 0 and id = ?";
        daoSession.getDatabase().execSQL(sql, new Object[]{message.getId()});
    }

    public static void insertMessage(ChatMessageBean messageBean){
        // Null input is ignored. Any exception from the insert is logged and swallowed, so callers
        // never see a failed write.
        if(messageBean == null){
            return;
        }
        DaoSession daoSession = DBManager.getInstance().getSession();
        ChatMessageBeanDao dataDao = daoSession.getChatMessageBeanDao();
        try {
            MaxLog.d("TAG",
                    "插入消息id:" + messageBean.getId() + ">>>>" + "sessionId:" + messageBean.getSessionId());
            dataDao.insertOrReplace(messageBean);
        }catch (Exception e){
            MaxLog.d("TAG",
                    "插入数据库异常" + e.getMessage());
        }

    }

    public static void updateMessage(ChatMessageBean message){

        DaoSession daoSession = DBManager.getInstance().getSession();
        // Writes the message's Created value into the _id column and its status into the status
        // column, matching the row on the id column. The cursor mapper below reads Created back
        // from _id in the same way.
        String sql = " update chat set _id = " + message.getCreated() + " , status = " + message.getStatus() +
                " where id = ?";
        daoSession.getDatabase().execSQL(sql, new Object[]{message.getId()});

    }
    public static void insertUserImage(ChatUserBean userBean){
        if(userBean == null){
            return;
        }
        DaoSession daoSession = DBManager.getInstance().getSession();
        ChatUserBeanDao userBeanDao = daoSession.getChatUserBeanDao();
        // A plain insert with no earlier delete; updateChatUser is the path that first removes
        // rows with the same memberId.
        userBeanDao.insertInTx(userBean);
    }

    /**
     * Delete-then-insert keeps one row per memberId. Every existing row with that memberId is
     * removed. If the lookup throws, the error is ignored and the insert still runs.
     */
    public static void updateChatUser(ChatUserBean userBean){
        if(userBean != null){
            DaoSession daoSession = DBManager.getInstance().getSession();
            ChatUserBeanDao userBeanDao = daoSession.getChatUserBeanDao();
            try {
                List<ChatUserBean> queryMessage = userBeanDao.queryBuilder()
                        .where(ChatUserBeanDao.Properties.MemberId.eq(userBean.getMemberId()))
                        .build()
                        .list();
                if(queryMessage != null){
                    userBeanDao.deleteInTx(queryMessage);
                }
            }catch (Exception e){
            }
            userBeanDao.insert(userBean);
        }

    }

    public static ChatUserBean queryUserImage(String toUserName){

        if(toUserName == null){
            return null;
        }
        DaoSession daoSession = DBManager.getInstance().getSession();
        ChatUserBeanDao userBeanDao = daoSession.getChatUserBeanDao();
        // Matches memberId against toUserName and returns null when no row matches. unique()
        // throws if several rows share the memberId, which updateChatUser's delete-then-insert
        // prevents.
        ChatUserBean unique = userBeanDao.queryBuilder().where(ChatUserBeanDao.Properties.MemberId.eq(toUserName)).build().unique();
        return unique;
    }

    /**
     * 将数据库内容封装成对象
     */
    private static ArrayList<ChatMessageBean> getDoctorToDoctorMessage(Cursor cursor){
        // Reads every row from the cursor's current position onward, then closes the cursor, so
        // the caller must not use it afterwards. The cursor must include every column named below,
        // and Created is read from _id to match updateMessage.
        ArrayList<ChatMessageBean> messageList = new ArrayList<ChatMessageBean>();
        while(cursor.moveToNext()){
            ChatMessageBean messageBean = new ChatMessageBean();
            messageBean.setId(cursor.getString(cursor.getColumnIndex("id")));
            messageBean.setServeId(cursor.getString(cursor.getColumnIndex("serveId")));
            messageBean.setPortrait(cursor.getString(cursor.getColumnIndex("portrait")));
            messageBean.setToUser(cursor.getString(cursor.getColumnIndex("toUser")));
            messageBean.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
            messageBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            messageBean.setAttach(cursor.getString(cursor.getColumnIndex("attach")));
            messageBean.setCreated(cursor.getLong(cursor.getColumnIndex("_id")));
            messageBean.setMedialen(cursor.getString(cursor.getColumnIndex("medialen")));
            messageBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
            messageBean.setExt(cursor.getString(cursor.getColumnIndex("ext")));
            messageBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            messageBean.setLast(cursor.getLong(cursor.getColumnIndex("last")));
            messageBean.setLocalAudioAddress(cursor.getString(cursor.getColumnIndex("localAudioAddress")));
            messageBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            messageList.add(messageBean);
        }
        cursor.close();
        return messageList;
    }
}
