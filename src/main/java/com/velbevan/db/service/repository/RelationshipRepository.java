/*
 * Keeps one row per flagged user in the relationship table, with the type column always set to
 * TYPE_FLAG by these methods. Adding uses insert-or-replace, removing deletes that user's flag
 * row, and the query lists the flagged ids ordered by rowid.
 */
package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.db.AtworkDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's relationships with other users; the "flag" relationship marks a friend.
 */
public class RelationshipRepository {

    private static final String TYPE_FLAG = "flag";

    private static final RelationshipRepository sInstance = new RelationshipRepository();

    public static RelationshipRepository getInstance() {
        return sInstance;
    }

    public boolean addFlagRelationShip(String userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("type", TYPE_FLAG);
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // Only an insert that reports -1 gives false. A row that clashes on a unique key is
        // replaced rather than rejected.
        return -1 != db.insertWithOnConflict(AtworkDBHelper.TABLE_RELATIONSHIP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean removeFlagRelationShip(String userId) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // delete returns the number of rows removed, so false means the user had no flag row.
        return 0 < db.delete(AtworkDBHelper.TABLE_RELATIONSHIP, "user_id = ? AND type = ?", new String[]{userId, TYPE_FLAG});
    }

    /**
     * The ids of the users marked as friends.
     */
    public List<String> queryFlagRelationShipUserIds() {
        List<String> userIds = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        // Only rows of the flag type are read, so other relationship types in the same table are
        // ignored.
        Cursor cursor = db.rawQuery("SELECT user_id FROM " + AtworkDBHelper.TABLE_RELATIONSHIP + " WHERE type = ? ORDER BY rowid", new String[]{TYPE_FLAG});
        try {
            while (cursor.moveToNext()) {
                userIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return userIds;
    }
}
