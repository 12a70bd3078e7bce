/*
 * Maps chat messages between ChatMessageBean objects and rows of the "chat" table for greenDAO.
 * The Properties ordinals fix the column order: createTable declares the columns in that order,
 * bindValues writes property n into statement slot n+1, and readEntity reads it back from cursor
 * column offset+n. The key is the message's own string id, supplied by the caller and never
 * generated by the database. Changing a column means editing the property, the CREATE statement,
 * both bindValues overloads and both readEntity overloads together.
 */
package com.fentedor.medidoctorcbd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for {@link ChatMessageBean}, stored in the table "chat" keyed by the message id (TEXT).
 * Column names match the raw SQL in sqlite.DbOperation: the creation time lives in "_id" and
 * acceptVoiceIsRead in "voiceStatus".
 */
public class ChatMessageBeanDao extends AbstractDao<ChatMessageBean, String> {

    /**
     * Table name the DAO reports; it must match the quoted name in createTable and dropTable and
     * any raw SQL against this table.
     */
    public static final String TABLENAME = "chat";

    /**
     * Properties of entity ChatMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property: its column "id" is TEXT, so the row key is the message id string,
         * not SQLite's integer rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property ServeId = new Property(1, String.class, "serveId", false, "serveId");
        public final static Property Portrait = new Property(2, String.class, "portrait", false, "portrait");
        public final static Property FromUser = new Property(3, String.class, "fromUser", false, "fromUser");
        public final static Property ToUser = new Property(4, String.class, "toUser", false, "toUser");
        public final static Property Content = new Property(5, String.class, "content", false, "content");
        public final static Property Attach = new Property(6, String.class, "attach", false, "attach");
        /**
         * Property "created" lives in column "_id", so queries on Properties.Created filter "_id";
         * the column is NOT NULL because the long is always bound.
         */
        public final static Property Created = new Property(7, long.class, "created", false, "_id");
        public final static Property Last = new Property(8, long.class, "last", false, "last");
        public final static Property Medialen = new Property(9, String.class, "medialen", false, "medialen");
        public final static Property Type = new Property(10, int.class, "type", false, "type");
        public final static Property Ext = new Property(11, String.class, "ext", false, "ext");
        public final static Property Title = new Property(12, String.class, "title", false, "title");
        public final static Property Color = new Property(13, String.class, "color", false, "color");
        public final static Property LocalImageAddress = new Property(14, String.class, "localImageAddress", false, "localImageAddress");
        public final static Property LocalAudioAddress = new Property(15, String.class, "localAudioAddress", false, "localAudioAddress");
        public final static Property Status = new Property(16, int.class, "status", false, "status");
        /**
         * Property and column names differ here too: queries on AcceptVoiceIsRead use column
         * "voiceStatus".
         */
        public final static Property AcceptVoiceIsRead = new Property(17, int.class, "acceptVoiceIsRead", false, "voiceStatus");
        public final static Property PortraitLink = new Property(18, String.class, "portraitLink", false, "portraitLink");
        public final static Property SessionId = new Property(19, String.class, "sessionId", false, "sessionId");
        public final static Property GroupNick = new Property(20, String.class, "groupNick", false, "groupNick");
        /**
         * The last ordinal is 21, so a row has 22 columns and bindValues fills slots 1 to 22.
         */
        public final static Property ChatType = new Property(21, int.class, "chatType", false, "chatType");
    }


    public ChatMessageBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form hands the DAO its owning DaoSession; nothing in this class reads the
     * session.
     */
    public ChatMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "chat" (...), so
        // running it where the table already exists does nothing; with false an existing table is
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields (created, last, type, status, voiceStatus, chatType) are
        // NOT NULL since bindValues always binds them; TEXT columns other than id accept NULL from
        // null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"chat\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"serveId\" TEXT," + // 1: serveId
                "\"portrait\" TEXT," + // 2: portrait
                "\"fromUser\" TEXT," + // 3: fromUser
                "\"toUser\" TEXT," + // 4: toUser
                "\"content\" TEXT," + // 5: content
                "\"attach\" TEXT," + // 6: attach
                "\"_id\" INTEGER NOT NULL ," + // 7: created
                "\"last\" INTEGER NOT NULL ," + // 8: last
                "\"medialen\" TEXT," + // 9: medialen
                "\"type\" INTEGER NOT NULL ," + // 10: type
                "\"ext\" TEXT," + // 11: ext
                "\"title\" TEXT," + // 12: title
                "\"color\" TEXT," + // 13: color
                "\"localImageAddress\" TEXT," + // 14: localImageAddress
                "\"localAudioAddress\" TEXT," + // 15: localAudioAddress
                "\"status\" INTEGER NOT NULL ," + // 16: status
                "\"voiceStatus\" INTEGER NOT NULL ," + // 17: acceptVoiceIsRead
                "\"portraitLink\" TEXT," + // 18: portraitLink
                "\"sessionId\" TEXT," + // 19: sessionId
                "\"groupNick\" TEXT," + // 20: groupNick
                "\"chatType\" INTEGER NOT NULL );"); // 21: chatType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws, so the flag decides whether
        // absence is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageBean entity) {
        // Statements are reused across rows and bindText skips null strings; clearing first makes
        // those skipped slots NULL instead of holding the previous row's value.
        stmt.clearBindings();
        // Slot is property ordinal plus one, since SQLite bindings count from 1: id (ordinal 0)
        // goes to slot 1, created (ordinal 7) to slot 8.
        bindText(stmt, 1, entity.getId());
        bindText(stmt, 2, entity.getServeId());
        bindText(stmt, 3, entity.getPortrait());
        bindText(stmt, 4, entity.getFromUser());
        bindText(stmt, 5, entity.getToUser());
        bindText(stmt, 6, entity.getContent());
        bindText(stmt, 7, entity.getAttach());
        // Primitive longs and ints are bound with no null check; a message whose created is 0
        // still stores 0, never NULL.
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getLast());
        bindText(stmt, 10, entity.getMedialen());
        stmt.bindLong(11, entity.getType());
        bindText(stmt, 12, entity.getExt());
        bindText(stmt, 13, entity.getTitle());
        bindText(stmt, 14, entity.getColor());
        bindText(stmt, 15, entity.getLocalImageAddress());
        bindText(stmt, 16, entity.getLocalAudioAddress());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getAcceptVoiceIsRead());
        bindText(stmt, 19, entity.getPortraitLink());
        bindText(stmt, 20, entity.getSessionId());
        bindText(stmt, 21, entity.getGroupNick());
        stmt.bindLong(22, entity.getChatType());
    }

    /**
     * Same bindings for the platform statement type; both overloads must change together, or rows
     * written through one statement type would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageBean entity) {
        stmt.clearBindings();
        bindText(stmt, 1, entity.getId());
        bindText(stmt, 2, entity.getServeId());
        bindText(stmt, 3, entity.getPortrait());
        bindText(stmt, 4, entity.getFromUser());
        bindText(stmt, 5, entity.getToUser());
        bindText(stmt, 6, entity.getContent());
        bindText(stmt, 7, entity.getAttach());
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getLast());
        bindText(stmt, 10, entity.getMedialen());
        stmt.bindLong(11, entity.getType());
        bindText(stmt, 12, entity.getExt());
        bindText(stmt, 13, entity.getTitle());
        bindText(stmt, 14, entity.getColor());
        bindText(stmt, 15, entity.getLocalImageAddress());
        bindText(stmt, 16, entity.getLocalAudioAddress());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getAcceptVoiceIsRead());
        bindText(stmt, 19, entity.getPortraitLink());
        bindText(stmt, 20, entity.getSessionId());
        bindText(stmt, 21, entity.getGroupNick());
        stmt.bindLong(22, entity.getChatType());
    }

    /** Binds a nullable string, leaving the slot NULL when the value is null. */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        // Leaving the slot untouched yields NULL only because bindValues cleared all bindings
        // first.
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
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is column 0 of
        // that range and reads as null when the stored id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChatMessageBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ChatMessageBean constructor's parameter order, which must equal the
        // ordinal order; cursor column offset+n feeds parameter n.
        ChatMessageBean entity = new ChatMessageBean( //
                readText(cursor, offset + 0), // id
                readText(cursor, offset + 1), // serveId
                readText(cursor, offset + 2), // portrait
                readText(cursor, offset + 3), // fromUser
                readText(cursor, offset + 4), // toUser
                readText(cursor, offset + 5), // content
                readText(cursor, offset + 6), // attach
                cursor.getLong(offset + 7), // created
                cursor.getLong(offset + 8), // last
                readText(cursor, offset + 9), // medialen
                cursor.getInt(offset + 10), // type
                readText(cursor, offset + 11), // ext
                readText(cursor, offset + 12), // title
                readText(cursor, offset + 13), // color
                readText(cursor, offset + 14), // localImageAddress
                readText(cursor, offset + 15), // localAudioAddress
                cursor.getInt(offset + 16), // status
                cursor.getInt(offset + 17), // acceptVoiceIsRead
                readText(cursor, offset + 18), // portraitLink
                readText(cursor, offset + 19), // sessionId
                readText(cursor, offset + 20), // groupNick
                cursor.getInt(offset + 21) // chatType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageBean entity, int offset) {
        // Refills an existing entity from the row with the same offsets as the constructor form
        // above; every field is overwritten, including the local image and audio paths.
        entity.setId(readText(cursor, offset + 0));
        entity.setServeId(readText(cursor, offset + 1));
        entity.setPortrait(readText(cursor, offset + 2));
        entity.setFromUser(readText(cursor, offset + 3));
        entity.setToUser(readText(cursor, offset + 4));
        entity.setContent(readText(cursor, offset + 5));
        entity.setAttach(readText(cursor, offset + 6));
        // Primitive columns are NOT NULL, so getLong and getInt read them directly; only TEXT
        // columns go through readText.
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setLast(cursor.getLong(offset + 8));
        entity.setMedialen(readText(cursor, offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setExt(readText(cursor, offset + 11));
        entity.setTitle(readText(cursor, offset + 12));
        entity.setColor(readText(cursor, offset + 13));
        entity.setLocalImageAddress(readText(cursor, offset + 14));
        entity.setLocalAudioAddress(readText(cursor, offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setAcceptVoiceIsRead(cursor.getInt(offset + 17));
        entity.setPortraitLink(readText(cursor, offset + 18));
        entity.setSessionId(readText(cursor, offset + 19));
        entity.setGroupNick(readText(cursor, offset + 20));
        entity.setChatType(cursor.getInt(offset + 21));
    }

    /** Reads a nullable TEXT column. */
    private static String readText(Cursor cursor, int index) {
        // Checks isNull first so a NULL TEXT column maps to a null field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final String updateKeyAfterInsert(ChatMessageBean entity, long rowId) {
        // The key is the TEXT id the entity already carries, so rowId, SQLite's separate integer
        // row number, is ignored and the entity is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ChatMessageBean entity) {
        // Null-safe: a null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageBean entity) {
        // Only an entity with a non-null id counts as keyed; inserting one with a null id leaves
        // slot 1 NULL, which the NOT NULL primary key rejects.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
