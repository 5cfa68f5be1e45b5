/*
 * Stores and reads the organization table of the app database through the AtworkDBHelper
 * singleton. batchInsertOrganizations writes a whole list inside one transaction on the calling
 * thread. queryLoginOrgCodeList reads every org code on the database thread pool and delivers the
 * list on the main thread.
 */
package com.selnotro.atwork.db.daoService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.AtworkApplicationLike;
import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.model.orgization.Organization;
import com.velbevan.threadGear.DbThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the organizations the logged-in user belongs to.
 */
public class OrganizationDaoService {

    private static final OrganizationDaoService sInstance = new OrganizationDaoService();

    public static OrganizationDaoService getInstance() {
        return sInstance;
    }

    public interface OnQueryLoginOrgCodeListListener {
        void onResult(List<String> orgCodeList);
    }

    /**
     * Inserts the organizations, replacing those with the same org code.
     */
    public void batchInsertOrganizations(List<Organization> organizationList) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
        // back every row of the batch. A null list also throws inside the try, so the transaction
        // is still ended.
        db.beginTransaction();
        try {
            for (Organization organization : organizationList) {
                ContentValues values = new ContentValues();
                values.put("org_code", organization.mOrgCode);
                values.put("org_id", organization.mId);
                values.put("domain_id", organization.mDomainId);
                values.put("name", organization.mName);
                values.put("logo", organization.mLogo);
                // CONFLICT_REPLACE deletes the row with the same org_code and inserts the new one.
                // If the list holds two organizations with one code, the later one is what
                // remains.
                db.insertWithOnConflict(AtworkDBHelper.TABLE_ORGANIZATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads the org codes on the database thread and hands them to the listener on the main thread.
     */
    public void queryLoginOrgCodeList(Context context, OnQueryLoginOrgCodeListListener listener) {
        DbThreadPoolExecutor.getInstance().execute(() -> {
            List<String> orgCodeList = queryLoginOrgCodeListInSync(context);
            // The listener gets the list on the main thread, and gets an empty list, never null,
            // when the table is empty.
            AtworkApplicationLike.runOnMainThread(() -> listener.onResult(orgCodeList));
        });
    }

    /**
     * The context is used only to create the helper if none exists yet.
     */
    private List<String> queryLoginOrgCodeListInSync(Context context) {
        List<String> orgCodeList = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance(context).getReadableDatabase();
        // ORDER BY rowid returns codes in insertion order. A replaced organization gets a new
        // rowid, so after re-inserting "A" into [A, B] the result is [B, A].
        Cursor cursor = db.rawQuery("SELECT org_code FROM " + AtworkDBHelper.TABLE_ORGANIZATION + " ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                orgCodeList.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return orgCodeList;
    }
}
