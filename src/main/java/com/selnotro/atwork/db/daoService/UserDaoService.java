/*
 * Stores fetched users in a local SQLite table and reads them back as User objects. insertUser
 * turns a User into column values. The two query methods run parameterised SELECTs and turn each
 * row back into a User through fromCursor, so the column names written and read must stay the
 * same. All calls go through the shared AtworkDBHelper instance and the one eager singleton.
 */
package com.selnotro.atwork.db.daoService;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.model.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the users the app has fetched.
 */
public class UserDaoService {

    private static final UserDaoService sInstance = new UserDaoService();

    public static UserDaoService getInstance() {
        return sInstance;
    }

    /**
     * Inserts the user, or replaces the one with the same id and domain.
     */
    public boolean insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.mUserId);
        // A null domain id is stored as "", so it reads back as "" rather than null. A user
        // inserted with no domain is found by queryUser(id, "").
        values.put("domain_id", null == user.mDomainId ? "" : user.mDomainId);
        values.put("username", user.mUsername);
        values.put("name", user.mName);
        values.put("nickname", user.mNickName);
        values.put("avatar", user.mAvatar);
        values.put("pinyin", user.mPinyin);
        values.put("phone", user.mPhone);
        values.put("email", user.mEmail);
        values.put("gender", user.mGender);
        values.put("status", user.mStatus);
        // SQLite has no boolean type, so true is stored as 1 and false as 0. fromCursor reads any
        // non-zero value back as true.
        values.put("online", user.mOnline ? 1 : 0);

        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // insertWithOnConflict returns the new row id, or -1 on error, so true means the row was
        // written. With CONFLICT_REPLACE, a row that clashes on a unique constraint is deleted
        // first and the new row is inserted in its place.
        return -1 != db.insertWithOnConflict(AtworkDBHelper.TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The user with the id, in the domain when one is given; null when none is kept.
     */
    public User queryUser(String userId, String domainId) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor;
        // With no domain the query matches the id in every domain, and LIMIT 1 keeps only one of
        // those rows.
        if (null == domainId) {
            cursor = db.rawQuery("SELECT * FROM " + AtworkDBHelper.TABLE_USER + " WHERE user_id = ? LIMIT 1", new String[]{userId});
        } else {
            cursor = db.rawQuery("SELECT * FROM " + AtworkDBHelper.TABLE_USER + " WHERE user_id = ? AND domain_id = ? LIMIT 1", new String[]{userId, domainId});
        }
        // The finally block closes the cursor even when fromCursor throws.
        try {
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The users whose name holds the key, by name.
     */
    public List<User> queryUsersByName(String key) {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        // The key is wrapped in wildcards: "li" becomes "%li%", and an empty key becomes "%%",
        // which matches every row with a non-null name. SQLite's LIKE ignores case only for ASCII
        // letters by default.
        Cursor cursor = db.rawQuery("SELECT * FROM " + AtworkDBHelper.TABLE_USER + " WHERE name LIKE ? ORDER BY name", new String[]{"%" + key + "%"});
        try {
            while (cursor.moveToNext()) {
                users.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Columns are looked up by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException instead of reading the wrong one. The caller must already have
     * moved the cursor onto a row.
     */
    private static User fromCursor(Cursor cursor) {
        User user = new User();
        user.mUserId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        user.mDomainId = cursor.getString(cursor.getColumnIndexOrThrow("domain_id"));
        user.mUsername = cursor.getString(cursor.getColumnIndexOrThrow("username"));
        user.mName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        user.mNickName = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
        user.mAvatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
        user.mPinyin = cursor.getString(cursor.getColumnIndexOrThrow("pinyin"));
        user.mPhone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
        user.mEmail = cursor.getString(cursor.getColumnIndexOrThrow("email"));
        user.mGender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
        user.mStatus = cursor.getString(cursor.getColumnIndexOrThrow("status"));
        user.mOnline = cursor.getInt(cursor.getColumnIndexOrThrow("online")) != 0;
        return user;
    }
}
