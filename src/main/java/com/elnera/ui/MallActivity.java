/*
 * Shows the points mall: the user's stored point balance, a pageable list of exchangeable items
 * fetched from the server, and links to the coupon and earn-points screens. onCreate wires the
 * views, and initRecyclerView builds the adapter over the shared mMallInfo list and requests page
 * "0". Pulling up at the end of the list requests the page held in mPage and appends the results
 * to that same list. An exchange tapped in the adapter posts the item id; on success it subtracts
 * the price from the locally stored balance, and the server's text is shown in a centered popup
 * that dims the window until it is dismissed.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.SimpleXRefreshListener;
import com.alrefen.jingcai.R;
import com.elnera.adapter.MallAdapter;
import com.elnera.bean.MallInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MallActivity extends BaseActivity implements View.OnClickListener{

	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Set only by getPX to 85% of the screen width, for example 1080 px gives 918 px. Both popups
	 * use it as their width.
	 */
	private int mPopWidth;
	private int mPopHeight;
	
	private TextView tv_num;
	private LinearLayout ll_coupon;
	private LinearLayout ll_get_more;
	private RecyclerView mRecyclerView;
	private MallAdapter mAdapter;
	private XRefreshView mXrefreshview;
	/**
	 * Next page number for load-more. It starts at 1 because the initial load already asked for
	 * page "0", and it only advances when a page returns at least one item.
	 */
	private int mPage =1;
	/**
	 * The one list the adapter displays. The initial load and every load-more append into it in
	 * place.
	 */
	private ArrayList<MallInfo> mMallInfo = new ArrayList<MallInfo>();
	/**
	 * Holds whichever popup was shown last. The popup button handlers dismiss through this field,
	 * so they act on the most recent popup.
	 */
	private PopupWindow mPopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		initView();
		setTitle();
		// Popups read mPopWidth, which is set here. They open only from later network callbacks,
		// after onCreate has returned.
		getPX();
	}
	
	private void initView(){
		tv_num = (TextView) findViewById(R.id.tv_num);
		// The balance comes straight from preferences. The exchange handler later rewrites both
		// the preference and this view.
		tv_num.setText(PreferenceUtil.getInstance(this).getPoints());
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		ll_get_more = (LinearLayout) findViewById(R.id.ll_get_more);
		
		ll_coupon.setOnClickListener(this);
		ll_get_more.setOnClickListener(this);
		
		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
		setRefreshView();
		initRecyclerView();
	}
	/**
	 * Posts page "0" and only reports an errMsg or closes the dialog. It parses no items and
	 * leaves the list untouched.
	 */
	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(this).postMallInfo("0",
				new Listener<String>() {
					@Override
					public void onResponse(String result) {
						Log.e("wq", "result=" + result);
						try {
							JSONObject resultObject = new JSONObject(result);
							// Errors are detected by a substring test on the raw body, so the key
							// name appearing anywhere in the text counts as an error.
							if (result.contains("errMsg")) {
								Toast.makeText(MallActivity.this,
										resultObject.getString("errMsg"),
										Toast.LENGTH_SHORT).show();
							}
							closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeLoadingDialog();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
					}
				});
	}

	private void setTitle(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("积分商城");

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	private void setRefreshView() {
		// Only pull-up loading is enabled. Pull-down refresh and auto refresh are off, and
		// onRefresh below does nothing.
		mXrefreshview.setPullLoadEnable(true);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setPullRefreshEnable(false);
		mXrefreshview.setXRefreshViewListener(new SimpleXRefreshListener() {
			@Override
			public void onLoadMore() {
				// Sends the current mPage as text. After the initial "0" request, the first pull
				// sends "1".
				HttpUtil.getInstance(MallActivity.this).postMallInfo(""+mPage,
						new Listener<String>() {
							@Override
							public void onResponse(String result) {
								Log.e("wq", "result=" + result);
								try {
									JSONObject resultObject = new JSONObject(
											result);
									if (!result.contains("errMsg")) {
										ArrayList<MallInfo> mMallInfo2 = JsonUtil.parseMallInfo(resultObject);
										if (mMallInfo2 != null
												&& mMallInfo2.size() > 0) {
											mMallInfo.addAll(mMallInfo2);
											// Advances only on a non-empty page. An empty page
											// shows the "no more data" toast and leaves mPage
											// unchanged, so the next pull asks for the same page
											// again.
											mPage++;
											mAdapter.notifyDataSetChanged();
										} else {
											Toast.makeText(MallActivity.this,
													"暂无更多数据",
													Toast.LENGTH_SHORT).show();
										}
										// Every branch here, as well as the JSON-exception and
										// network-error paths, calls stopLoadMore so the load-more
										// footer is released.
										mXrefreshview.stopLoadMore();
									} else {
										Toast.makeText(
												MallActivity.this,
												resultObject.getString("errMsg"),
												Toast.LENGTH_SHORT).show();
										mXrefreshview.stopLoadMore();
									}
									closeLoadingDialog();
								} catch (JSONException e) {
									e.printStackTrace();
									mXrefreshview.stopLoadMore();
									closeLoadingDialog();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("wq", "error=" + error.getMessage());
								mXrefreshview.stopLoadMore();
								closeLoadingDialog();
							}
						});
			}

			@Override
			public void onRefresh() {
			}
		});
	}
	private void initRecyclerView() {
		// Starts the shared list empty before the adapter wraps it.
		mMallInfo.clear();
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// 设置布局管理器
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// 设置分割线
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));

		// The adapter is built before page "0" is requested, so it exists even when that page is
		// empty or fails. It wraps mMallInfo itself, so the addAll and notifyDataSetChanged
		// calls update it in place.
		mAdapter = new MallAdapter(MallActivity.this, mMallInfo);
		// Runs when the adapter reports an exchange with the item id and its price as text. It
		// shows the loading dialog until the request settles.
		mAdapter.onExchargeListener(new MallAdapter.onExchargeListener() {
			@Override
			public void excharge(String exchange_id,final String price) {
				showLoadingDialog();
				HttpUtil.getInstance(MallActivity.this).postMallExcharge(exchange_id,
						new Listener<String>() {
							@Override
							public void onResponse(String result) {
								Log.e("wq", "result=" + result);
								try {
									JSONObject resultObject = new JSONObject(result);
									if (!result.contains("errMsg")) {
										// The balance is updated locally rather than re-read from
										// the server. Both strings must parse as integers: a
										// stored "500" and a price "120" store "380".
										int num = Integer.valueOf(PreferenceUtil.getInstance(MallActivity.this).getPoints());
										int pay = Integer.valueOf(price);
										PreferenceUtil.getInstance(MallActivity.this).setPoints(""+(num-pay));
										tv_num.setText(PreferenceUtil.getInstance(MallActivity.this).getPoints());
										// Success shows the "message" field and an error shows the
										// "errMsg" field, both in the same result popup.
										showSignSuccessWindow(resultObject.getString("message"));
									} else {
										showSignSuccessWindow(resultObject.getString("errMsg"));
									}
									closeLoadingDialog();
								} catch (JSONException e) {
									e.printStackTrace();
									closeLoadingDialog();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("wq", "error=" + error.getMessage());
								closeLoadingDialog();
							}
						});
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		//发出请求
		showLoadingDialog();
		// Requests page "0" and appends the result without touching mPage, so the first load-more
		// asks for page 1.
		HttpUtil.getInstance(this).postMallInfo("0",
				new Listener<String>() {
					@Override
					public void onResponse(String result) {
						Log.e("wq", "result=" + result);
						try {
							JSONObject resultObject = new JSONObject(result);
							// An empty or null parse result leaves the list as it is, and the
							// dialog is still closed.
							if (!result.contains("errMsg")) {
								ArrayList<MallInfo> mMallInfo2 = JsonUtil.parseMallInfo(resultObject);
								if (mMallInfo2 != null
										&& mMallInfo2.size() > 0) {
									mMallInfo.addAll(mMallInfo2);
									mAdapter.notifyDataSetChanged();
								}
								closeLoadingDialog();
							} else {
								// Only a toast is shown here. The closeLoadingDialog after the
								// if/else closes the dialog on this branch too.
								Toast.makeText(
										MallActivity.this,
										resultObject.getString("errMsg"),
										Toast.LENGTH_SHORT).show();
							}
							closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeLoadingDialog();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
					}
				});
		// 设置分割线
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));

		// 设置Item增加、移除动画
		mRecyclerView
				.setItemAnimator(new DefaultItemAnimator());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// The coupon entry opens CouponActivity and the earn-points entry opens MissionActivity.
		switch (v.getId()){
		case R.id.ll_coupon:
			//跳转到礼券页面
			Intent intent = new Intent(MallActivity.this,CouponActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_get_more:
			//跳转赚积分页面
			Intent intent2 = new Intent(MallActivity.this,MissionActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	//获取屏幕的尺寸等信息
	public void getPX(){
		// Reads the default display size in pixels. Only the width feeds the popup size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.aaa);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.width = mScreenWidth;
		layoutParams.height = mScreenWidth;
		
		// Truncates toward zero when cast, for example 720 × 0.85 = 612.
		mPopWidth = (int) (mScreenWidth * 0.85);
	}
	//获取更多弹出窗
	private void showMoreWindow(){
		// Dims the activity behind the popup. Dismissing it restores full opacity.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
		View popview = LayoutInflater.from(this).inflate(R.layout.popwindow_getmore, null);
		setMorePopView(popview);
		// The popup is mPopWidth wide and as tall as its content. The dismiss listener restores
		// full opacity however the popup closes.
		mPopupWindow = new PopupWindow(popview, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// This resets the dim when the popup is closed by something other than its own button.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_mall, null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}
	private void setMorePopView(View popview){
		TextView tv_confirm = (TextView) popview.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing fires the listener above, and the alpha is then set to 1.0 again
				// directly.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});

	}
	
	//兑换结果弹出窗
	private void showSignSuccessWindow(String text){
		// Dims the whole activity window to 30% opacity while the result popup is shown.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
		View popview = LayoutInflater.from(this).inflate(R.layout.popwindow_mall, null);
		setPopSeccessView(popview,text);
		// Replaces the reference in mPopupWindow, so later dismiss calls target this popup.
		mPopupWindow = new PopupWindow(popview, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_mall, null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * The popup title gets the text passed in, either the server's success message or its error.
	 */
	private void setPopSeccessView(View popview , String text){
		TextView tv_remain = (TextView) popview.findViewById(R.id.tv_remain);
		TextView tv_confirm = (TextView) popview.findViewById(R.id.tv_confirm);
		TextView tv_title = (TextView) popview.findViewById(R.id.tv_title);
		tv_title.setText(text);
		// This button only closes the popup and restores opacity.
		tv_remain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
		// Closes the popup, opens CouponActivity, then restores opacity.
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(MallActivity.this,CouponActivity.class);
				startActivity(intent);
				setActivityDark(1.0f);
			}
		});
		
	}
	

	
	/**
	 * Changes the alpha in the activity window's layout attributes and writes them back, which
	 * fades everything behind the popup. Callers pass 0.3 to dim and 1.0 to restore.
	 */
	private void setActivityDark(float alpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = alpha;  
        getWindow().setAttributes(lp);  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts paging back at its starting value of 1.
		mPage = 1;
	}
}
