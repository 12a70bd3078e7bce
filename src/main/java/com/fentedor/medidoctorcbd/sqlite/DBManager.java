package com.fentedor.medidoctorcbd.sqlite;

import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.dao.DaoMaster;
import com.fentedor.medidoctorcbd.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Process-wide holder of the chat database "fentedor_doctor.db": opens it once on the
 * application context and hands out the single DaoSession.
 */
public class DBManager {

    public static final String DB_NAME = "fentedor_doctor.db";

    private static volatile DBManager instance;

    private final DaoMaster.DevOpenHelper helper;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private DBManager() {
        helper = new DaoMaster.DevOpenHelper(DoctorApplication.getmContext().getApplicationContext(), DB_NAME);
        Database db = helper.getWritableDb();
        daoMaster = new DaoMaster(db);
        // No identity scope: DbOperation also updates rows with raw SQL, and cached entities
        // would hide those changes from later queries.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    /**
     * Returns the single instance, opening (and on first run creating) the database on first use.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * The session shared by all callers.
     */
    public DaoSession getSession() {
        return daoSession;
    }
}
