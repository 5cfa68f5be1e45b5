/*
 * Keeps favorites in the shared helper's favorite table and rebuilds them as Favorite objects.
 * Every read goes through query, which runs the SQL and turns each row into a Favorite with
 * fromCursor. Every insert maps a Favorite to columns with toValues. The tag and media id lists
 * are stored as JSON arrays in text columns and parsed back with the one Gson instance and
 * STRING_LIST_TYPE. Batched inserts and deletes each run inside a single transaction.
 */
package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.db.AtworkDBHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.w6s.FavoriteType;
import com.w6s.model.favorite.Favorite;
import com.w6s.model.favorite.FavoriteTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The favorites kept locally, newest first.
 */
public class FavoriteRepository {

    /**
     * Built once because Gson needs the element type to parse a JSON array back into a list of
     * strings.
     */
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {}.getType();

    private static final FavoriteRepository sInstance = new FavoriteRepository();

    private final Gson mGson = new Gson();

    public static FavoriteRepository getInstance() {
        return sInstance;
    }

    /**
     * All favorites that are not disabled.
     */
    public List<Favorite> queryFavorites() {
        // toValues writes disabled as 1 or 0, so this skips favorites whose getDisabled() was
        // true.
        return query("SELECT * FROM " + AtworkDBHelper.TABLE_FAVORITE + " WHERE disabled = 0 ORDER BY date DESC", null);
    }

    /**
     * The favorites of one type; all of them when the type is null.
     */
    public List<Favorite> queryFavoritesByType(FavoriteType favoriteType) {
        if (null == favoriteType) {
            return queryFavorites();
        }
        // The stored type comes from getType() in toValues and is compared with StringValueOf(),
        // so the two must give the same string for a row to match.
        return query("SELECT * FROM " + AtworkDBHelper.TABLE_FAVORITE + " WHERE disabled = 0 AND type = ? ORDER BY date DESC",
                new String[]{favoriteType.StringValueOf()});
    }

    public Favorite queryFavorite(String favoriteId) {
        // Unlike the list reads, this one does not filter on disabled, so a disabled favorite is
        // still found by its id; no match gives null.
        List<Favorite> list = query("SELECT * FROM " + AtworkDBHelper.TABLE_FAVORITE + " WHERE favorite_id = ?", new String[]{favoriteId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The tags in use on the favorites, each once, from the newest favorite on.
     */
    public List<FavoriteTag> queryFavoriteTags() {
        // A LinkedHashSet drops repeated names and keeps the order they were first seen in.
        // Example: newest favorite ["work", "a"] and an older one ["a", "b"] give work, a, b.
        Set<String> tagNames = new LinkedHashSet<>();
        for (Favorite favorite : queryFavorites()) {
            tagNames.addAll(favorite.getTags());
        }
        List<FavoriteTag> tags = new ArrayList<>();
        for (String tagName : tagNames) {
            tags.add(new FavoriteTag(tagName));
        }
        return tags;
    }

    /**
     * Inserts the favorites, replacing those with the same id.
     */
    public boolean insertOrUpdateFavorites(List<Favorite> favorites) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // whole batch back, so either every row lands or none does.
        db.beginTransaction();
        try {
            for (Favorite favorite : favorites) {
                db.insertWithOnConflict(AtworkDBHelper.TABLE_FAVORITE, null, toValues(favorite), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public void deleteFavorites(List<String> favoriteIds) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // The ids are deleted together in one transaction, with the same all-or-nothing rollback
        // on an exception.
        db.beginTransaction();
        try {
            for (String favoriteId : favoriteIds) {
                db.delete(AtworkDBHelper.TABLE_FAVORITE, "favorite_id = ?", new String[]{favoriteId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list, never null, when no row matches; the cursor is closed even if mapping
     * a row throws.
     */
    private List<Favorite> query(String sql, String[] args) {
        List<Favorite> favorites = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                favorites.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return favorites;
    }

    /**
     * The lists become JSON text and disabled becomes 1 or 0, the forms that fromCursor and the
     * disabled = 0 filter expect.
     */
    private ContentValues toValues(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite_id", favorite.getFavoriteId());
        values.put("message_id", favorite.getMessageId());
        values.put("type", favorite.getType());
        values.put("date", favorite.getDate());
        values.put("source_id", favorite.getSourceId());
        values.put("source_domain", favorite.getSourceDomain());
        values.put("source", favorite.getSource());
        values.put("source_type", favorite.getSourceType());
        values.put("data", favorite.getData());
        values.put("tags", mGson.toJson(favorite.getTags()));
        values.put("keyword", favorite.getKeyword());
        values.put("searchable", favorite.getSearchable());
        values.put("disabled", favorite.getDisabled() ? 1 : 0);
        values.put("cost", favorite.getCost());
        values.put("media_ids", mGson.toJson(favorite.getMediaIds()));
        values.put("extension", favorite.getExtension());
        return values;
    }

    /**
     * Columns are found by name, so SELECT * works in any column order; a missing column makes
     * getColumnIndexOrThrow throw.
     */
    private Favorite fromCursor(Cursor cursor) {
        return new Favorite(
                cursor.getString(cursor.getColumnIndexOrThrow("favorite_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("message_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                cursor.getString(cursor.getColumnIndexOrThrow("source_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("source_domain")),
                cursor.getString(cursor.getColumnIndexOrThrow("source")),
                cursor.getString(cursor.getColumnIndexOrThrow("source_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("data")),
                toStringList(cursor.getString(cursor.getColumnIndexOrThrow("tags"))),
                cursor.getString(cursor.getColumnIndexOrThrow("keyword")),
                cursor.getString(cursor.getColumnIndexOrThrow("searchable")),
                cursor.getInt(cursor.getColumnIndexOrThrow("disabled")) != 0,
                cursor.getLong(cursor.getColumnIndexOrThrow("cost")),
                toStringList(cursor.getString(cursor.getColumnIndexOrThrow("media_ids"))),
                cursor.getString(cursor.getColumnIndexOrThrow("extension")));
    }

    /**
     * A NULL column or a JSON null both end as an empty list, so favorites read here carry
     * non-null tag and media id lists.
     */
    private List<String> toStringList(String json) {
        List<String> list = null == json ? null : mGson.<List<String>>fromJson(json, STRING_LIST_TYPE);
        return null == list ? new ArrayList<>() : list;
    }
}
