/*
 * Process-wide state for the app. onCreate stores the single instance for getInstance and starts
 * the activity tracking that finishActivity relies on. The static cart fields are shared by every
 * caller. The instance lists and counters are reached through getInstance.
 */
package com.elnera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnera.bean.BannalInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.GoodsType;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.bean.RewardMan;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static MyApplication instance;

	/**
	 * Static, so the cart lives as long as the process, apart from any instance.
	 */
	public static ArrayList<GoodsInfo> mShopCartList = new ArrayList<>();
	public static HashMap<Long, Integer> mShopCartCount = new HashMap<>();
	public static ArrayList<Long> goodsIdList = new ArrayList<>();

	public ArrayList<GoodsInfo> AllGoodList = new ArrayList<>();
	public ArrayList<GoodsInfo> AllGoodListHot = new ArrayList<>();
	public ArrayList<GoodsInfo> AllGoodListProgress = new ArrayList<>();
	public ArrayList<GoodsInfo> AllGoodListLatest = new ArrayList<>();
	public ArrayList<GoodsInfo> AllGoodListPriceUp = new ArrayList<>();
	public ArrayList<GoodsInfo> AllGoodListPriceDown = new ArrayList<>();
	public ArrayList<GoodsInfo> mGoodsTypeGood = new ArrayList<>();
	public ArrayList<GoodsType> mGoodsType = new ArrayList<>();
	public ArrayList<BannalInfo> mBannalList = new ArrayList<>();
	public ArrayList<RewardMan> mRewardMan = new ArrayList<>();
	public ArrayList<MyJoinedDuobao> mAllMyJoinedDuobao = new ArrayList<>();
	public ArrayList<MyJoinedDuobao> mRunningJoinedDuobao = new ArrayList<>();
	public ArrayList<MyJoinedDuobao> mFinishJoinedDuobao = new ArrayList<>();
	public int mHotNumber = 1, mProgress = 1, mUpPrice = 1, mDownPrice = 1;
	public long mIssueId;
	public boolean isShowMan;

	/**
	 * Every activity created and not yet destroyed, in creation order; only the lifecycle
	 * callbacks change it.
	 */
	private final ArrayList<Activity> mActivities = new ArrayList<>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance already works in anything the later setup calls.
		instance = this;
		x.Ext.init(this);
		// Application.onCreate runs before any activity is created, so the callbacks see every
		// activity.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { mActivities.add(a); }
			public void onActivityDestroyed(Activity a) { mActivities.remove(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}

	/** Exits the app: finishes every open activity. */
	public void finishActivity() {
		// finish() leads to onActivityDestroyed, which removes the activity from mActivities;
		// looping over a copy keeps that removal out of the iteration.
		for (Activity a : new ArrayList<>(mActivities)) {
			a.finish();
		}
	}
}
