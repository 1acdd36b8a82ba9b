/*
 * Keeps banner records (BannalInfo) in the bannal table using the same pattern as the goods DAOs.
 * It holds one lazily created instance and a handle from the shared DBHelper, and its methods lock
 * on the helper, run in a transaction and close the database afterwards. insertAll replaces the
 * stored banners: it clears the table when getcount finds rows, then inserts each item in turn.
 */
package com.elnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elnera.bean.BannalInfo;

import java.util.ArrayList;

public class BannalDB
{
	private static final String TABLE_NAME = "bannal";

	private static BannalDB mDao;

	private DBHelper dbHelper;
	/**
	 * Reopened at the start of each method when found closed, because every locked method closes
	 * it in its finally block.
	 */
	private SQLiteDatabase db ;

	/**
	 * 获取Dao实例, 单例模式
	 *
	 * @param context Context
	 * @return Dao
	 */
	public static BannalDB getInstance(Context context)
	{
		if (mDao == null)
		{
			mDao = new BannalDB(context);
		}

		return mDao;
	}

	/**
	 * Constructor
	 *
	 * @param context Context
	 */
	private BannalDB(Context context)
	{
		dbHelper = DBHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Counts matches on id without locking and returns true when at least one row has it.
	 * Duplicates are possible because the table has no unique key.
	 */
	public boolean isExist(BannalInfo bosLog)
	{
		if (!db.isOpen())
			db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "id = ?", new String[] {bosLog.getId() + ""}, null, null, null);

		if (cursor.getCount() > 0)
		{ // 如果数据存在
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
	public int insert(BannalInfo bosLog)
	{
		int mFlag = -1;
		// Shares its monitor with all DAOs built on the same DBHelper, so their writes never
		// interleave.
		synchronized (dbHelper)
		{
			if (!db.isOpen())
				db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try
			{
				ContentValues values = new ContentValues();
				values.put("id", bosLog.getId());
				values.put("BanTitle", bosLog.getBanTitle());
				values.put("BanTarget", bosLog.getBanTarget());
				values.put("BanUrl", bosLog.getBanUrl());
				values.put("BanImg", bosLog.getBanImg());

				// Holds -1 on failure, otherwise the new row id cast to int.
				mFlag = (int) db.insert(TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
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
	public boolean insertAll(ArrayList<BannalInfo> bosLogList)
	{
		// getcount reads every row just to decide whether the delete is needed.
		if (getcount() > 0){
			delete();
		}
		for (int i = 0; i < bosLogList.size(); i++)
		{
			// Stops at the first failed insert and returns false. Earlier items stay stored
			// because each insert commits on its own.
			if (insert(bosLogList.get(i)) < 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * 删除所有数据
	 */
	public void delete()
	{
		synchronized (dbHelper)
		{
			if (!db.isOpen())
				db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try
			{
				db.delete(TABLE_NAME, null, null);
				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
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
	public ArrayList<BannalInfo> queryAll()
	{
		ArrayList<BannalInfo> list = new ArrayList<BannalInfo>();

		synchronized (dbHelper)
		{
			if (!db.isOpen())
				db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
					null);
			try
			{
				while (cursor.moveToNext())
				{
					long id = cursor.getLong(cursor.getColumnIndex("id"));
					String BanTitle = cursor.getString(cursor.getColumnIndex("BanTitle"));
					String BanTarget = cursor.getString(cursor.getColumnIndex("BanTarget"));
					String BanUrl = cursor.getString(cursor.getColumnIndex("BanUrl"));
					String BanImg = cursor.getString(cursor.getColumnIndex("BanImg"));

					// Arguments go to BannalInfo in the order target, title, url, id, image, not
					// in column order.
					list.add(new BannalInfo(BanTarget, BanTitle, BanUrl,id,BanImg));
				}
				db.setTransactionSuccessful();
				// finally still runs after this return, and the return below is reached only when
				// reading throws.
				return list;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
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
	public void update(int id)
	{
		synchronized (dbHelper)
		{
			if (!db.isOpen())
				db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try
			{
				db.update(TABLE_NAME, null, "id=?", new String[] {id + ""});
				db.setTransactionSuccessful();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Size of a full queryAll result, which also leaves the database closed.
	 */
	public int getcount()
	{
		return queryAll().size();
	}


}
