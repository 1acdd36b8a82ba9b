/*
 * Serves as the launch screen, which decides where the app goes after start-up. onCreate prepares
 * the database helper, updates two stored launch counters in checkLocal and, when a push
 * registration id is stored, sends it to the server. onResume asks once for the phone-state
 * permission and otherwise calls initData. initData starts the server data load, whose callback
 * opens MainActivity on success or NoNetWorkActivity when the failure count is 1. Beside it, a
 * counter request stores audit and apply flags, and a trial-user request runs when no token is
 * stored. initView builds a three-page welcome pager whose last page runs initData when its image
 * is tapped.
 */
package com.elnera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.db.DBHelper;
import com.elnera.util.DataUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.PermissionUtil;
import com.elnera.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {
	private RelativeLayout rl_bg, rl_welcome;
	private ViewPager pager;
	private PagerAdapter mAdapter;
	private ImageView iv_point,iv;
	/**
	 * Holds the same three page views for the pager's whole life; the adapter adds and removes
	 * these instances.
	 */
	private List<View> mViews = new ArrayList<View>();
	/**
	 * Keeps onResume from asking for the permission more than once per activity instance.
	 */
	private boolean mPermissionAsked = false;

	private static final int INIT_DATA = 0;
	/**
	 * An INIT_DATA message opens MainActivity and finishes this screen; other message codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==INIT_DATA){
				Intent intent = new Intent(FirstActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		// The result is discarded; the call only obtains the shared database helper with this
		// activity as context.
		DBHelper.getInstance(FirstActivity.this);
		// checkLocal reads the launch count before raising it, so its first-launch branch sees 0
		// on a fresh install.
		checkLocal();
		setJpush();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		iv_point = (ImageView) findViewById(R.id.iv_point);
		rl_welcome = (RelativeLayout) findViewById(R.id.rl_welcome);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

		LayoutInflater inflater = LayoutInflater.from(this); 
		View view1 = inflater.inflate(R.layout.welcome1, null);
		View view2 = inflater.inflate(R.layout.welcome2, null);
		View view3 = inflater.inflate(R.layout.welcome3, null);
		iv = (ImageView) view3.findViewById(R.id.iv);
		
		
		// The image on the third page closes the welcome overlay and starts the data load.
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rl_welcome.setVisibility(View.GONE);
				initData();
			}
		});

		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);

		mAdapter = new PagerAdapter() {

			// Pages are never recreated: destroyItem detaches the stored view and instantiateItem
			// attaches it again.
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mViews.get(position));
			}

			public Object instantiateItem(ViewGroup container, int position) {

				View view = mViews.get(position);

				container.addView(view);

				return view;
			}

			public int getCount() {
				return mViews.size();
			}

			// Identity is the right check because instantiateItem returns the page view itself as
			// its key.
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

		};

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Swaps the dot indicator to match the page; indexes outside 0..2 leave it unchanged.
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					iv_point.setImageResource(R.drawable.point1);
					break;
				case 1:
					iv_point.setImageResource(R.drawable.point2);
					break;
				case 2:
					iv_point.setImageResource(R.drawable.point3);
					break;
				default:
					break;
				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}

		});

		pager.setAdapter(mAdapter);
	}

	/**
	 * Starts three independent requests; only the DataUtil callback decides which screen opens
	 * next.
	 */
	private void initData() {
		DataUtil.getInstance(FirstActivity.this).getDataForServer(new DataUtil.onDataListener() {
			
			public void success() {
				Log.e("wq", "times=" + PreferenceUtil.getInstance(FirstActivity.this).getTimes());
				Intent intent = new Intent(FirstActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void failed(String error, int num) {
				Log.e("Xue", "time"+num);
				PreferenceUtil.getInstance(FirstActivity.this).getTimes();
				if(num==1) {
					Intent intent = new Intent(FirstActivity.this, NoNetWorkActivity.class);
					startActivity(intent);
					finish();
				}

			}		
		});
		HttpUtil.getInstance(FirstActivity.this).setTimesCount(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("Xue", "[FirstActivity]setTimesCount"+"response="+response);
				try {
					JSONObject object = new JSONObject(response);
					// On status 0 the two flags are stored as strings; optString stores an empty
					// string for a missing key.
					if (object.getInt("status") == 0) {
						JSONObject object2 = object.optJSONObject("data");
						PreferenceUtil.getInstance(FirstActivity.this).setAuditing(object2.optString("auditing"));
						PreferenceUtil.getInstance(FirstActivity.this).setApplystatus(object2.optString("applyStatus"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Xue", "[FirstActivity]setTimesCount"+"error=" + error.getMessage());
			}
		});
		String token=PreferenceUtil.getInstance(FirstActivity.this).getToken();
		// A trial user is requested only when no token is stored; its response saves the new token
		// and the trial-user flag.
		if(TextUtils.isEmpty(token)) {
		HttpUtil.getInstance(FirstActivity.this).setTryUser(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("Xue", "[FirstActivity]setTryUser="+response);
		
				try {
					JSONObject obj=new JSONObject(response);
					if(obj.getInt("status")==0) {
						JSONObject data=obj.optJSONObject("data");
						String token=data.optString("token");
						PreferenceUtil.getInstance(FirstActivity.this).setToken(token);
						PreferenceUtil.getInstance(FirstActivity.this).setTryuser(data.optString("tryUser"));
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Xue", "[FirstActivity]setTimesCount"+"error=" + error.getMessage());
			}
		});
		}
	}

	/**
	 * Counts launches in two stored counters. On a fresh install both are 0, so the push id is
	 * sent and the saved login is cleared; both are then stored as 1, and on later launches
	 * neither branch runs.
	 */
	private void checkLocal() {
		int times = PreferenceUtil.getInstance(FirstActivity.this).getTimes();
		int newVersionTime = PreferenceUtil.getInstance(FirstActivity.this).getNewVersion();
		if(times==0){
			String registerId = PreferenceUtil.getInstance(FirstActivity.this).getRegisterId();
			Log.e("wq", "[FirstActivity]registerId="+registerId);
			HttpUtil.getInstance(FirstActivity.this).getJpush(registerId, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.e("wq", "[FirstActivity]response="+response);
					try {
						JSONObject object = new JSONObject(response);
						// A status of 0 records in preferences that push registration succeeded.
						if(object.getInt("status")==0){
							PreferenceUtil.getInstance(FirstActivity.this).setJpush(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "[FirstActivity]error="+error.getMessage());
				}
			});
		}
		if (newVersionTime == 0) {
			PreferenceUtil.getInstance(FirstActivity.this).setUserName("");
			PreferenceUtil.getInstance(FirstActivity.this).setMemberId(0);
			PreferenceUtil.getInstance(FirstActivity.this).setToken("");
		}
		times = times + 1;
		newVersionTime = newVersionTime + 1;
		PreferenceUtil.getInstance(FirstActivity.this).setTimes(times);
		PreferenceUtil.getInstance(FirstActivity.this).setNewVersion(
				newVersionTime);
		
	}
	/**
	 * Sends the stored push registration id on every launch where it is non-empty; the getMemberId
	 * result is discarded.
	 */
	private void setJpush(){
		final String registerId = PreferenceUtil.getInstance(FirstActivity.this).getRegisterId();
		Log.e("wq", "[FirstActivity]registerId="+registerId);
		PreferenceUtil.getInstance(FirstActivity.this).getMemberId();
		if(!TextUtils.isEmpty(registerId)){
			HttpUtil.getInstance(FirstActivity.this).getJpush(registerId, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.e("wq", "[FirstActivity]response="+response);
					try {
						JSONObject object = new JSONObject(response);
						if(object.getInt("status")==0){
							PreferenceUtil.getInstance(FirstActivity.this).setJpush(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "[FirstActivity]error="+error.getMessage());
				}
			});
		}

	}
    /**
     * Runs on every resume, so initData and its requests repeat each time the screen returns. Only
     * the first entry of PERMISSION_READ_STATE is checked. When it is missing and has not yet been
     * requested, the permission is requested with code 18 and initData is not called here. Later
     * resumes call initData whatever the result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //判断读取手机状态权限
        if (!mPermissionAsked && PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION_READ_STATE[0])) {
            mPermissionAsked = true;
            ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION_READ_STATE, 18);
        }else {
            initData();
        }
    }
}
