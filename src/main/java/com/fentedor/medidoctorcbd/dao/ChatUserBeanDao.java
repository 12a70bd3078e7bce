/*
 * Maps ChatUserBean objects to rows of "CHAT_USER_BEAN" for greenDAO, keyed by a long id held in
 * the "_id" column. Property ordinals set the column order: bindValues writes property n into slot
 * n+1 and readEntity reads column offset+n. Reading builds an empty bean and fills it through
 * setters, so the cursor-to-field mapping exists in one place. After an insert,
 * updateKeyAfterInsert writes the row id back into the entity.
 */
package com.fentedor.medidoctorcbd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for {@link ChatUserBean}, stored in the table "CHAT_USER_BEAN" keyed by the numeric id.
 * Callers look rows up by MemberId.
 */
public class ChatUserBeanDao extends AbstractDao<ChatUserBean, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_USER_BEAN";

    /**
     * Properties of entity ChatUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it the table's
         * rowid; the key is a primitive long, so it is never null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * A boolean property stored as INTEGER: bindValues writes 1 or 0, and readEntity turns any
         * non-zero value back into true.
         */
        public final static Property ButtonShow = new Property(1, boolean.class, "buttonShow", false, "BUTTON_SHOW");
        public final static Property ButtonRouter = new Property(2, String.class, "buttonRouter", false, "BUTTON_ROUTER");
        public final static Property ButtonTitle = new Property(3, String.class, "buttonTitle", false, "BUTTON_TITLE");
        public final static Property SelfRouter = new Property(4, String.class, "selfRouter", false, "SELF_ROUTER");
        public final static Property OtherRouter = new Property(5, String.class, "otherRouter", false, "OTHER_ROUTER");
        public final static Property SelfPortrait = new Property(6, String.class, "selfPortrait", false, "SELF_PORTRAIT");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Portrait = new Property(8, String.class, "portrait", false, "PORTRAIT");
        public final static Property Realname = new Property(9, String.class, "realname", false, "REALNAME");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        /**
         * The CREATE statement puts no UNIQUE constraint or index on MEMBER_ID, so this table
         * alone does not stop two rows sharing one member id.
         */
        public final static Property MemberId = new Property(11, String.class, "memberId", false, "MEMBER_ID");
        public final static Property Router = new Property(12, String.class, "router", false, "ROUTER");
    }


    public ChatUserBeanDao(DaoConfig config) {
        super(config);
    }

    public ChatUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS " so repeated creation does nothing; false makes an
        // existing table an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BUTTON_SHOW\" INTEGER NOT NULL ," + // 1: buttonShow
                "\"BUTTON_ROUTER\" TEXT," + // 2: buttonRouter
                "\"BUTTON_TITLE\" TEXT," + // 3: buttonTitle
                "\"SELF_ROUTER\" TEXT," + // 4: selfRouter
                "\"OTHER_ROUTER\" TEXT," + // 5: otherRouter
                "\"SELF_PORTRAIT\" TEXT," + // 6: selfPortrait
                "\"PHONE\" TEXT," + // 7: phone
                "\"PORTRAIT\" TEXT," + // 8: portrait
                "\"REALNAME\" TEXT," + // 9: realname
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"MEMBER_ID\" TEXT," + // 11: memberId
                "\"ROUTER\" TEXT);"); // 12: router
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes dropping a missing table throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserBean entity) {
        // Clearing first matters because bindText skips null strings; a skipped slot must be NULL,
        // not the previous entity's value.
        stmt.clearBindings();
        // The id is always bound, so the row gets the entity's own id rather than one SQLite
        // chooses; an entity still holding 0 is stored with rowid 0.
        stmt.bindLong(1, entity.getId());
        // Example: buttonShow true binds 1 and false binds 0; the NOT NULL column always gets one
        // of these.
        stmt.bindLong(2, entity.isButtonShow() ? 1L : 0L);
        bindText(stmt, 3, entity.getButtonRouter());
        bindText(stmt, 4, entity.getButtonTitle());
        bindText(stmt, 5, entity.getSelfRouter());
        bindText(stmt, 6, entity.getOtherRouter());
        bindText(stmt, 7, entity.getSelfPortrait());
        bindText(stmt, 8, entity.getPhone());
        bindText(stmt, 9, entity.getPortrait());
        bindText(stmt, 10, entity.getRealname());
        stmt.bindLong(11, entity.getType());
        bindText(stmt, 12, entity.getMemberId());
        bindText(stmt, 13, entity.getRouter());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserBean entity) {
        // Identical bindings for the platform statement type; both overloads must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.isButtonShow() ? 1L : 0L);
        bindText(stmt, 3, entity.getButtonRouter());
        bindText(stmt, 4, entity.getButtonTitle());
        bindText(stmt, 5, entity.getSelfRouter());
        bindText(stmt, 6, entity.getOtherRouter());
        bindText(stmt, 7, entity.getSelfPortrait());
        bindText(stmt, 8, entity.getPhone());
        bindText(stmt, 9, entity.getPortrait());
        bindText(stmt, 10, entity.getRealname());
        stmt.bindLong(11, entity.getType());
        bindText(stmt, 12, entity.getMemberId());
        bindText(stmt, 13, entity.getRouter());
    }

    /** Binds a nullable string, leaving the slot NULL when the value is null. */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        // Relies on the clearBindings call in bindValues so that null values end up NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Binds a nullable string, leaving the slot NULL when the value is null. */
    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed: "_id" is a NOT NULL primary key, and offset is where this
        // entity's columns start in the cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserBean readEntity(Cursor cursor, int offset) {
        // The bean's only full constructor covers five fields, so the rest go through setters.
        ChatUserBean entity = new ChatUserBean();
        // Sharing the setter path keeps a single column mapping for both readEntity forms.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Reads the 0/1 flag as a short; any non-zero stored value becomes true.
        entity.setButtonShow(cursor.getShort(offset + 1) != 0);
        entity.setButtonRouter(readText(cursor, offset + 2));
        entity.setButtonTitle(readText(cursor, offset + 3));
        entity.setSelfRouter(readText(cursor, offset + 4));
        entity.setOtherRouter(readText(cursor, offset + 5));
        entity.setSelfPortrait(readText(cursor, offset + 6));
        entity.setPhone(readText(cursor, offset + 7));
        entity.setPortrait(readText(cursor, offset + 8));
        entity.setRealname(readText(cursor, offset + 9));
        // TYPE is NOT NULL, so getInt reads it directly; TEXT columns go through readText and come
        // back null when NULL.
        entity.setType(cursor.getInt(offset + 10));
        entity.setMemberId(readText(cursor, offset + 11));
        entity.setRouter(readText(cursor, offset + 12));
    }

    /** Reads a nullable TEXT column. */
    private static String readText(Cursor cursor, int index) {
        // A NULL TEXT column maps to a null field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUserBean entity, long rowId) {
        // With INTEGER PRIMARY KEY the returned rowId equals the stored "_id"; for example, an
        // entity bound with id 42 gets rowId 42, and setting it back keeps entity and row in step.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserBean entity) {
        // Null-safe: a null entity yields a null key; otherwise the long id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatUserBean entity) {
        // The key is a primitive long, so every entity carries one.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
