package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.model.app.App;
import com.selnotro.atwork.infrastructure.model.app.LightApp;

/**
 * The apps kept locally; light apps are marked so that they read back as light apps.
 */
public class AppRepository {

    private static final AppRepository sInstance = new AppRepository();

    private final Gson mGson = new Gson();

    public static AppRepository getInstance() {
        return sInstance;
    }

    /**
     * Inserts the app, or replaces the one with the same id.
     */
    public boolean insertApp(App app) {
        ContentValues values = new ContentValues();
        values.put("app_id", app.mAppId);
        values.put("light_app", app instanceof LightApp ? 1 : 0);
        values.put("content", mGson.toJson(app));
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        return -1 != db.insertWithOnConflict(AtworkDBHelper.TABLE_APP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The light app kept first; null when none is kept.
     */
    public LightApp queryFirstLightApp() {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT content FROM " + AtworkDBHelper.TABLE_APP + " WHERE light_app = ? ORDER BY rowid LIMIT 1", new String[]{"1"});
        try {
            return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), LightApp.class) : null;
        } finally {
            cursor.close();
        }
    }
}
