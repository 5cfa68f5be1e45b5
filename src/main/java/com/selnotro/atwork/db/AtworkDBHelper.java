/*
 * Owns the app's single SQLite database file through one lazily created helper bound to the
 * application context. onCreate runs only when the file does not exist yet, and it builds all
 * seven tables in one go. Users are keyed by user and domain, and organizations by org code.
 * Messages are keyed by delivery id, with an index for reading a chat in time order. The remaining
 * tables hold relationships, favorites, apps and sessions.
 */
package com.selnotro.atwork.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;

/**
 * The app's one database, with the tables of the DAO services and repositories.
 */
public class AtworkDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "atwork.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade, not
     * onCreate, when this one is higher.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_USER = "user_";

    public static final String TABLE_ORGANIZATION = "organization_";

    public static final String TABLE_MESSAGE = "message_";

    public static final String TABLE_RELATIONSHIP = "relationship_";

    public static final String TABLE_FAVORITE = "favorite_";

    public static final String TABLE_APP = "app_";

    public static final String TABLE_SESSION = "session_";

    /**
     * volatile lets a thread that skips the lock in getInstance see a fully built helper, as
     * double-checked locking requires.
     */
    private static volatile AtworkDBHelper sInstance;

    private AtworkDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static AtworkDBHelper getInstance() {
        // When no helper exists yet, this depends on BaseApplicationLike.baseContext having been
        // set. A null there fails at getApplicationContext in the other overload.
        return getInstance(BaseApplicationLike.baseContext);
    }

    /**
     * The context matters only on the first call. Later calls return the existing helper whatever
     * context they pass.
     */
    public static AtworkDBHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (AtworkDBHelper.class) {
                if (null == sInstance) {
                    // The application context is kept so that the process-long helper holds no
                    // Activity.
                    sInstance = new AtworkDBHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because domain_id is NOT NULL DEFAULT '', a row written without a domain is stored under
        // ''. It still conflicts with another such row for the same user_id.
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "user_id TEXT NOT NULL, "
                + "domain_id TEXT NOT NULL DEFAULT '', "
                + "username TEXT, "
                + "name TEXT, "
                + "nickname TEXT, "
                + "avatar TEXT, "
                + "pinyin TEXT, "
                + "phone TEXT, "
                + "email TEXT, "
                + "gender TEXT, "
                + "status TEXT, "
                + "online INTEGER NOT NULL DEFAULT 0, "
                + "PRIMARY KEY (user_id, domain_id))");

        // org_code is the key, so OrganizationDaoService's CONFLICT_REPLACE inserts overwrite an
        // organization with the same code instead of adding a row.
        db.execSQL("CREATE TABLE " + TABLE_ORGANIZATION + " ("
                + "org_code TEXT PRIMARY KEY, "
                + "org_id TEXT, "
                + "domain_id TEXT, "
                + "name TEXT, "
                + "logo TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + "delivery_id TEXT PRIMARY KEY, "
                + "chat_id TEXT, "
                + "from_id TEXT, "
                + "from_domain TEXT, "
                + "to_id TEXT, "
                + "to_domain TEXT, "
                + "to_type TEXT, "
                + "body_type TEXT, "
                + "delivery_time INTEGER NOT NULL DEFAULT 0, "
                + "content TEXT)");
        // The index on (chat_id, delivery_time) lets one chat's messages be read in time order
        // without scanning the whole table.
        db.execSQL("CREATE INDEX message_chat_id_index ON " + TABLE_MESSAGE + " (chat_id, delivery_time)");

        // The composite key allows at most one row per user and relationship type.
        db.execSQL("CREATE TABLE " + TABLE_RELATIONSHIP + " ("
                + "user_id TEXT NOT NULL, "
                + "type TEXT NOT NULL, "
                + "PRIMARY KEY (user_id, type))");

        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " ("
                + "favorite_id TEXT PRIMARY KEY, "
                + "message_id TEXT, "
                + "type TEXT, "
                + "date INTEGER NOT NULL DEFAULT 0, "
                + "source_id TEXT, "
                + "source_domain TEXT, "
                + "source TEXT, "
                + "source_type TEXT, "
                + "data TEXT, "
                + "tags TEXT, "
                + "keyword TEXT, "
                + "searchable TEXT, "
                + "disabled INTEGER NOT NULL DEFAULT 0, "
                + "cost INTEGER NOT NULL DEFAULT 0, "
                + "media_ids TEXT, "
                + "extension TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_APP + " ("
                + "app_id TEXT PRIMARY KEY, "
                + "light_app INTEGER NOT NULL DEFAULT 0, "
                + "content TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_SESSION + " ("
                + "identifier TEXT PRIMARY KEY, "
                + "type TEXT, "
                + "shield INTEGER NOT NULL DEFAULT 0, "
                + "content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
