/*
 * Saves sessions as Gson JSON in the session table. The identifier, the type name and the shield
 * flag sit in their own columns so SQL can filter on them. insertSession stores the shield value
 * the caller passes. queryShieldDiscussionSessions filters on type and shield and parses the JSON
 * back into Session objects.
 */
package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.model.Session;
import com.selnotro.atwork.infrastructure.model.SessionType;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions kept locally, each with whether it is shielded (its notifications muted).
 */
public class SessionRepository {

    private static final SessionRepository sInstance = new SessionRepository();

    private final Gson mGson = new Gson();

    public static SessionRepository getInstance() {
        return sInstance;
    }

    /**
     * Inserts the session, or replaces the one with the same identifier.
     */
    public boolean insertSession(Session session, boolean shield) {
        ContentValues values = new ContentValues();
        values.put("identifier", session.identifier);
        // The type is stored by enum name(), the same form the query compares with
        // SessionType.Discussion.name(). A null type is stored as NULL and never matches.
        values.put("type", null == session.type ? null : session.type.name());
        // shield lives only in this column, not in the JSON, so it is set by each insert call.
        values.put("shield", shield ? 1 : 0);
        values.put("content", mGson.toJson(session));
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        return -1 != db.insertWithOnConflict(AtworkDBHelper.TABLE_SESSION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The shielded group (discussion) sessions, in the order kept.
     */
    public List<Session> queryShieldDiscussionSessions() {
        List<Session> sessions = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        // Only content is selected, so the returned Session objects do not carry the shield flag.
        Cursor cursor = db.rawQuery("SELECT content FROM " + AtworkDBHelper.TABLE_SESSION + " WHERE type = ? AND shield = ? ORDER BY rowid",
                new String[]{SessionType.Discussion.name(), "1"});
        try {
            while (cursor.moveToNext()) {
                sessions.add(mGson.fromJson(cursor.getString(0), Session.class));
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }
}
