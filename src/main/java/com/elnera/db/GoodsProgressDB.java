/*
 * Loads every row of the goodsprogress table as GoodsInfo objects. getInstance lazily creates the
 * one instance, whose constructor opens a writable database. Each queryAll runs under a lock on
 * the helper and inside a transaction, and closes the database when done, so each later call
 * starts by reopening it.
 */
package com.elnera.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnera.bean.GoodsInfo;

import java.util.ArrayList;

/**
 * Cache of the "goodsprogress" table, read as GoodsHotDB reads its own.
 */
public class GoodsProgressDB {
    private static final String TABLE_NAME = "goodsprogress";

    /**
     * Built on the first getInstance call and kept for the process; later contexts are ignored.
     */
    private static GoodsProgressDB mDao;

    private DBHelper dbHelper;
    private SQLiteDatabase db;

    public static GoodsProgressDB getInstance(Context context) {
        if (mDao == null) {
            mDao = new GoodsProgressDB(context);
        }
        return mDao;
    }

    private GoodsProgressDB(Context context) {
        dbHelper = DBHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
    }

    public ArrayList<GoodsInfo> queryAll() {
        ArrayList<GoodsInfo> list = new ArrayList<>();

        // Synchronizes on the helper, so other code locking that same helper cannot interleave
        // with this read.
        synchronized (dbHelper) {
            // The previous call closed the database in its finally, so calls after the first
            // reopen it here.
            if (!db.isOpen())
                db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            try {
                // A failure partway through, e.g. a missing column, is printed, and the list keeps
                // the rows read before it.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String issueSale = cursor.getString(cursor.getColumnIndex("issueSale"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    String icon = cursor.getString(cursor.getColumnIndex("icon"));
                    long goodsId = cursor.getLong(cursor.getColumnIndex("goodsId"));
                    long price = cursor.getLong(cursor.getColumnIndex("price"));
                    int goodsStep = cursor.getInt(cursor.getColumnIndex("goodsStep"));
                    // The constructor order differs from the column order: issueSale first, the
                    // row id sixth, goodsId seventh.
                    list.add(new GoodsInfo(issueSale, title, imgUrl, icon, price, id, goodsId, goodsStep));
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The transaction ends before the cursor and database are closed; an empty table
                // gives an empty list.
                db.endTransaction();
                cursor.close();
                db.close();
            }
            return list;
        }
    }
}
