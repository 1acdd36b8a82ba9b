/*
 * Loads the app's shared data into the MyApplication singleton and reports the server result to an
 * onDataListener. The data comes either from the server through HttpUtil or from local database
 * tables. getDataForServer posts a banner request and JsonUtil parses the response into the
 * application object. Success fires through isGetDataOk, while a parse or network error calls
 * failed with a running count. getDataFormDB1 and the private updata methods copy query results
 * from the goods, price and banner tables into the application's lists. DataUtil itself is one
 * lazily created instance for the whole process.
 */
package com.elnera.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elnera.MyApplication;
import com.elnera.bean.BannalInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.db.AllGoodsDB;
import com.elnera.db.BannalDB;
import com.elnera.db.GoodsHotDB;
import com.elnera.db.GoodsPriceDB;
import com.elnera.db.GoodsProgressDB;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {
	private static DataUtil instance;
	private Context mContext;
	private onDataListener mListener;
	/**
	 * These instance lists share names with the lists on MyApplication, but the loading methods in
	 * this class write only to the MyApplication copies.
	 */
	public ArrayList<GoodsInfo> AllGoodList = new ArrayList<GoodsInfo>(); 
	public ArrayList<GoodsInfo> AllGoodListHot = new ArrayList<GoodsInfo>(); 
	public ArrayList<GoodsInfo> AllGoodListProgress = new ArrayList<GoodsInfo>(); 
	public ArrayList<GoodsInfo> AllGoodListLatest = new ArrayList<GoodsInfo>(); 
	public ArrayList<GoodsInfo> AllGoodListPriceUp = new ArrayList<GoodsInfo>(); 
	public ArrayList<GoodsInfo> AllGoodListPriceDown = new ArrayList<GoodsInfo>(); 	
	public static long NormalCountDown;
	public ArrayList<GoodsInfo> mShopCartList = new ArrayList<GoodsInfo>(); 
	public HashMap<Integer,Integer> mShopCartCount = new HashMap<Integer,Integer>(); 
	public ArrayList<BannalInfo> mBannalList = new ArrayList<BannalInfo>();
	//所有数据请求成功标示
	private boolean isBannalOk = false;
	private boolean isAllGoodsOk = false;
	private boolean isHotGoodsOk = false;
	private boolean isProgressGoodsOk = false;
	private boolean isLatestGoodsOk = false;
	private boolean isPriceGoodsOk = false;
	
	private int times = 0;
	
	
	
	public DataUtil(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Synchronized so two threads can't both create an instance; only the context passed on the
	 * first call is kept, and later contexts are ignored.
	 */
	public static synchronized DataUtil getInstance(Context context){
		if(instance == null){
			instance = new DataUtil(context);
		}
		return instance;
	}
	
	/**
	 * Only the banner request is sent, and success is reported once its response parses. The times
	 * counter is reset to 0 and counts the failures passed to failed.
	 */
	public void getDataForServer(onDataListener listener){
		// Kept in a field because the callbacks read mListener when they run, so calling again
		// before a response arrives routes the earlier response to the newer listener.
		this.mListener = listener;
		times = 0;
		
		HttpUtil.getInstance(mContext).postBannal(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// The parsed banners go to the MyApplication list, not to this object's
					// mBannalList.
					MyApplication.getInstance().mBannalList = JsonUtil.parseBannal(object);
					Log.e("wq1", "3msg=" + object.toString());
					// The flag must be set before the check, because isGetDataOk reports success
					// only while isBannalOk is true.
					isBannalOk = true;
					isGetDataOk(mListener);
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that isn't valid JSON goes through the same failed path as a network
					// error, with the counter incremented first.
					mListener.failed(e.getMessage(),++times);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq1","1error="+error.getMessage());
				mListener.failed(error.getMessage(),++times);
			}
		});
	}
	
	
	
	
	/**
	 * Fires success at most once per set flag: clearing isBannalOk after the callback means a
	 * repeated call does nothing until another banner response sets it again.
	 */
	private void isGetDataOk(onDataListener listener){
		if(isBannalOk){
			listener.success();
			isBannalOk = false;
		}
	}
	
	private void updataAllGood(){
		MyApplication.getInstance().AllGoodList = AllGoodsDB.getInstance(mContext).queryAll();
		
	}
	private void updataGoodHot(){
		MyApplication.getInstance().AllGoodListHot = GoodsHotDB.getInstance(mContext).queryAll();
		
	}
	private void updataGoodProgress(){
		MyApplication.getInstance().AllGoodListProgress = GoodsProgressDB.getInstance(mContext).queryAll();
		
	}
	private void updataGoodLatest(){
		MyApplication.getInstance().AllGoodListLatest = 
				GoodsProgressDB.getInstance(mContext).queryAll();
		
	}
	/**
	 * PriceDown is emptied, then gets the PriceUp items appended in reverse, e.g. PriceUp [a,b,c]
	 * gives c,b,a.
	 */
	private void updataGoodPrice(){
		MyApplication.getInstance().AllGoodListPriceUp = GoodsPriceDB.getInstance(mContext).queryAll();
		// Cleared rather than replaced, so any code holding the existing PriceDown list sees the
		// new contents.
		MyApplication.getInstance().AllGoodListPriceDown.clear();
		ArrayList<GoodsInfo> mList = MyApplication.getInstance().AllGoodListPriceUp;
		int num = mList.size();
		for (int i = 0; i < num; i++) {
			// Index num-i-1 walks from the last element down: with num = 3, i = 0,1,2 reads
			// indices 2,1,0. An empty table gives num = 0 and leaves PriceDown empty.
			MyApplication.getInstance().AllGoodListPriceDown.add((GoodsInfo) mList.get(num-i-1));
		}
	}
	private void updataBannal(){
		MyApplication.getInstance().mBannalList = BannalDB.getInstance(mContext).queryAll();
		
	}
	
	/**
	 * getNum receives the times counter: 1 for the first failure of a getDataForServer call.
	 */
	public interface onDataListener{
		public void success();
		public void failed(String msg,int getNum);
	}
	
	
	/**
	 * Reloads every list from its local table in one pass; PriceDown is emptied, then refilled with
	 * the same reverse append as updataGoodPrice.
	 */
	public void getDataFormDB1(){
		// Each query result replaces the application's list object, so references held elsewhere
		// to the old lists keep their old contents.
		MyApplication.getInstance().AllGoodList = AllGoodsDB.getInstance(mContext).queryAll();
		MyApplication.getInstance().AllGoodListHot = GoodsHotDB.getInstance(mContext).queryAll();
		MyApplication.getInstance().AllGoodListProgress = GoodsProgressDB.getInstance(mContext).queryAll();
		MyApplication.getInstance().AllGoodListLatest = GoodsProgressDB.getInstance(mContext).queryAll();
		MyApplication.getInstance().AllGoodListPriceUp = GoodsPriceDB.getInstance(mContext).queryAll();
		MyApplication.getInstance().AllGoodListPriceDown.clear();
		ArrayList<GoodsInfo> mList = MyApplication.getInstance().AllGoodListPriceUp;
		int num = mList.size();
		for (int i = 0; i < num; i++) {
			MyApplication.getInstance().AllGoodListPriceDown.add((GoodsInfo) mList.get(num-i-1));
		}
	}
	
	
	

}
