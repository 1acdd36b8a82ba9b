/*
 * Defines the on-disk database "duobao.db" at schema version 1 and is shared as one process-wide
 * instance by the DAO classes, which also lock on it. onCreate makes five tables: four goods
 * tables with identical columns and one banner table. onUpgrade drops all five and recreates them,
 * discarding stored rows.
 */
package com.elnera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{
	private static DBHelper mInstance;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing file is opened.
	 */
	private static final int VERSION = 1;

	private SQLiteDatabase db;

	private DBHelper(Context context) {
		super(context, "duobao.db", null, VERSION);
	}

	@Override
	public synchronized void close() {
		// db is only set when onCreate ran in this process
		if (db != null) {
			db.close();
		}
		super.close();
	}

	private String DROP_BANNAL = "drop table if exists bannal";

	private String DROP_ALLGOODS = "drop table if exists allgoods";
	private String DROP_GOODS_HOT = "drop table if exists goodshot";

	private String DROP_GOODS_PROGRESS = "drop table if exists goodsprogress";

	private String DROP_GOODS_PRICE = "drop table if exists goodsprice";


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Kept so that close can close this handle as well.
		this.db = db;
		Log.e("wq","oncreate");
		// None of the tables declares a primary key or unique constraint, so the same id may be
		// stored more than once.
		db.execSQL("create table if not exists allgoods(id long,issueSale varchar(30),title varchar(30),imgUrl TEXT,icon TEXT,price long,goodsId long,goodsStep integer)");
		db.execSQL("create table if not exists goodshot(id long,issueSale varchar(30),title varchar(30),imgUrl TEXT,icon TEXT,price long,goodsId long,goodsStep integer)");

		db.execSQL("create table if not exists goodsprogress(id long,issueSale varchar(30),title varchar(30),imgUrl TEXT,icon TEXT,price long,goodsId long,goodsStep integer)");

		db.execSQL("create table if not exists goodsprice(id long,issueSale varchar(30),title varchar(30),imgUrl TEXT,icon TEXT,price long,goodsId long,goodsStep integer)");

		db.execSQL("create table if not exists bannal(id long,BanTarget varchar(30),BanTitle varchar(30),BanUrl TEXT,BanImg TEXT)");
	}



	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
						  int newVersion) {
		database.execSQL(DROP_ALLGOODS);
		database.execSQL(DROP_GOODS_HOT);
		database.execSQL(DROP_GOODS_PROGRESS);
		database.execSQL(DROP_GOODS_PRICE);
		database.execSQL(DROP_BANNAL);
		// Recreates the empty schema after the drops, so every cached row is lost on any version
		// change.
		onCreate(database);
	}

	/**
	 * Synchronized so concurrent first calls still build only one helper. Later calls ignore their
	 * context.
	 */
	public synchronized static  DBHelper getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}


}
