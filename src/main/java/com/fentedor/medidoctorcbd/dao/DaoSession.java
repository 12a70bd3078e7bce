/*
 * Builds the per-session DAOs for chat messages and chat users from the configs DaoMaster
 * registered. Each config is cloned before its identity scope is created. Sessions opened from one
 * master therefore keep separate entity caches while sharing the database.
 */
package com.fentedor.medidoctorcbd.dao;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the chat store: holds one DAO per entity, each with its own identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMessageBeanDaoConfig;
    private final DaoConfig chatUserBeanDaoConfig;

    private final ChatMessageBeanDao chatMessageBeanDao;
    private final ChatUserBeanDao chatUserBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache out of the master's shared config.
        // initIdentityScope then creates a cache of the requested type on the copy.
        chatMessageBeanDaoConfig = daoConfigMap.get(ChatMessageBeanDao.class).clone();
        chatMessageBeanDaoConfig.initIdentityScope(type);

        chatUserBeanDaoConfig = daoConfigMap.get(ChatUserBeanDao.class).clone();
        chatUserBeanDaoConfig.initIdentityScope(type);

        chatMessageBeanDao = new ChatMessageBeanDao(chatMessageBeanDaoConfig, this);
        chatUserBeanDao = new ChatUserBeanDao(chatUserBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls reach the matching DAO.
        registerDao(ChatMessageBean.class, chatMessageBeanDao);
        registerDao(ChatUserBean.class, chatUserBeanDao);
    }

    public void clear() {
        // After this, loads read rows from the database again instead of returning cached objects.
        chatMessageBeanDaoConfig.clearIdentityScope();
        chatUserBeanDaoConfig.clearIdentityScope();
    }

    public ChatMessageBeanDao getChatMessageBeanDao() {
        return chatMessageBeanDao;
    }

    public ChatUserBeanDao getChatUserBeanDao() {
        return chatUserBeanDao;
    }

}
