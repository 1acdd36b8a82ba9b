/*
 * Caches GoodsInfo rows in the goodshot table with the same structure as the other goods DAO,
 * using a lazily created single instance that holds a handle from the shared DBHelper. Writes and
 * the full read lock on that helper, wrap their work in a transaction and close the database when
 * finished. The isOpen check at the top of each method reopens it for the next call. insertAll
 * relies on getcount, delete and insert to swap in a fresh list.
 */
package com.elnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elnera.bean.GoodsInfo;

import java.util.ArrayList;

public class GoodsHotDB {
    private static final String TABLE_NAME = "goodshot";

    /**
     * Built on the first getInstance call and reused afterwards, so the context of later calls is
     * ignored.
     */
    private static GoodsHotDB mDao;

    private DBHelper dbHelper;
    /**
     * Replaced with a reopened handle whenever a method finds it closed.
     */
    private SQLiteDatabase db ;

    /**
     * 获取Dao实例, 单例模式
     *
     * @param context Context
     * @return Dao
     */
    public static GoodsHotDB getInstance(Context context) {
        if (mDao == null) {
            mDao = new GoodsHotDB(context);
        }

        return mDao;
    }

    /**
     * Constructor
     *
     * @param context Context
     */
    private GoodsHotDB(Context context) {
        dbHelper = DBHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * True when a query on the id returns at least one row. It runs outside the helper lock and
     * leaves the database open.
     */
    public boolean isExist(GoodsInfo bosLog) {
        if (!db.isOpen())
            db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, "id = ?", new String[]{bosLog.getId() + ""}, null, null, null);

        if (cursor.getCount() > 0) { // 如果数据存在
            cursor.close();
            return true;
        }
        cursor.close();

        return false; // 不存在
    }

    /**
     * 添加一条数据
     *
     * @param bosLog
     * @return 新行的行号, 失败为 -1
     */
    public int insert(GoodsInfo bosLog) {
        // Returned unchanged as -1 if anything in the try block throws.
        int mFlag = -1;
        // The lock object is the one DBHelper shared by all DAOs, so writes to different tables
        // from different classes are serialized too.
        synchronized (dbHelper) {
            if (!db.isOpen())
                db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("id", bosLog.getId());
                values.put("title",bosLog.getTitle());
                values.put("imgUrl", bosLog.getImgUrl());
                values.put("icon", bosLog.getIcon());
                values.put("goodsId", bosLog.getGoodsId());
                values.put("issueSale",bosLog.getIssueSale());
                values.put("price",bosLog.getPrice());
                values.put("goodsStep",bosLog.getGoodsStep());

                // db.insert yields the row id or -1, and narrowing to int keeps -1 and small row
                // ids unchanged.
                mFlag =(int) db.insert(TABLE_NAME, null, values);
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
            return mFlag;
        }
    }

    /**
     * 添加多条数据
     *
     * @param bosLogList
     * @return
     */
    public boolean insertAll(ArrayList<GoodsInfo> bosLogList) {
        // Existing rows are removed first so the table mirrors the given list, and counting loads
        // all rows through queryAll.
        if (getcount() > 0){
            delete();
        }
        for (int i = 0; i < bosLogList.size(); i++) {
            // Inserts commit one by one. For example, with items a, b, c where b fails, the result
            // is false and only a remains stored. An empty list just empties the table and returns
            // true.
            if (insert(bosLogList.get(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除所有数据
     */
    public void delete() {
        synchronized (dbHelper) {
            if (!db.isOpen())
                db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // A null where clause deletes every row of the table.
                db.delete(TABLE_NAME, null, null);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 查询所有数据
     *
     * @return 数据列表
     */
    public ArrayList<GoodsInfo> queryAll() {
        ArrayList<GoodsInfo> list = new ArrayList<>();

        synchronized (dbHelper) {
            if (!db.isOpen())
                db = dbHelper.getWritableDatabase();
            // The transaction is always ended in finally, after which the cursor and the database
            // are closed.
            db.beginTransaction();
            Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    null);
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String issueSale = cursor.getString(cursor.getColumnIndex("issueSale"));
                    String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                    String icon = cursor.getString(cursor.getColumnIndex("icon"));
                    long goodsId = cursor.getInt(cursor.getColumnIndex("goodsId"));
                    long price = cursor.getLong(cursor.getColumnIndex("price"));
                    int goodsStep = cursor.getInt(cursor.getColumnIndex("goodsStep"));
                    // Constructor argument order is issueSale, title, imgUrl, icon, price, id,
                    // goodsId, goodsStep.
                    list.add(new GoodsInfo(issueSale,title, imgUrl,icon,price,id,goodsId,goodsStep));
                }
                db.setTransactionSuccessful();
                // The finally block runs before this value reaches the caller. The later return
                // serves only the exception path, with whatever rows were read.
                return list;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
                cursor.close();
                db.close();
            }
            return list;
        }
    }


    /**
     * 按id更新数据
     *
     * @param id
     */
    public void update(int id) {
        synchronized (dbHelper) {
            if (!db.isOpen())
                db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.update(TABLE_NAME, null, "id=?", new String[]{id + ""});
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * Row count taken as the size of queryAll's list, so each call reads and builds every row and
     * closes the database.
     */
    public int getcount() {
        return queryAll().size();
    }


}
