/*
 * Runs the quick-draw area. A header polls the current draw every five seconds and shows either a
 * live countdown or the last winner, and below it is a pull-to-refresh list of goods loaded page
 * by page. The list lives in mQuickGoods, which the adapter, the add-all button and paging all
 * share. Add-all merges each listed item into the cart held in MyApplication statics, and after a
 * fixed delay mHandler1 opens the cart tab. onDestroy stops the poll, the pending message and the
 * countdown, so no callback touches a finished activity.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.QuickGoodsAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuickGoodsActivity extends BaseActivity {
	private ImageView iv_quick_icon;
	private LinearLayout ll_progressed;
	private LinearLayout ll_progressing;
	private TextView tv_quick_title;
	private TextView tv_quick_issue;
	private TextView tv_quick_count;
	private TextView tv_quick_name;
	private TextView tv_quick_id;
	private TextView tv_quick_times;
	private TextView tv_quick_time;
	private TextView tv_quick_join;
	public static CountDownTimer timer;
	/**
	 * The countdown now on screen. It is kept so the next poll can cancel it before starting a
	 * fresh one; otherwise several timers would write to the same TextView.
	 */
	private CountDownTimer mCountTimer;
	private ImageView iv_icon;
	
 
	private RecyclerView mRecyclerView;
	private QuickGoodsAdapter adapter;
	private QuickGoodsAdapter mAdapter;
	/**
	 * Page index passed to getQuickGoodsNext. It is reset to 1 on refresh and goes up only after a
	 * non-empty page has been added.
	 */
	private int mPage = 1;
	private XRefreshView mXrefreshview;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
	 * sees the changes after notifyDataSetChanged.
	 */
	private ArrayList<GoodsInfo> mQuickGoods = new ArrayList<>();
	private 	LinearLayout mLLAllGoods;
	private TextView tv_info;
	private TextView tv_goods_num;
	private TextView tv_add_all;
	private int mScreenWidth;
	private int mScreenHeight;
	private PopupWindow mPopupWindow;
	private int mPopWidth;
	private int mPopHeight;
	private Handler mHandler;
	private TextView mTvShowCount;
	private FrameLayout fl_shopcart;
	/**
	 * Base delay in ms. The poll waits five times this, 5000 ms, between runs.
	 */
	private int DELYED = 1000;

	/**
	 * Message 0 is sent 1000 ms after add-all. It closes the loading dialog, shows the success
	 * toast, refreshes the cart badge and then opens the cart tab.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeLoadingDialog();
				Toast.makeText(QuickGoodsActivity.this, "添加成功", Toast.LENGTH_SHORT)
						.show();
				setShopCartCount();
				Intent intent = new Intent(QuickGoodsActivity.this,	MainActivity.class);
				intent.putExtra("tab", 3);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_goods);
		initView();
		setTitle();
		getPX();
	}

	private void initView() {
		iv_quick_icon = (ImageView) findViewById(R.id.iv_quick_icon);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ll_progressed = (LinearLayout) findViewById(R.id.ll_progressed);
		ll_progressing = (LinearLayout) findViewById(R.id.ll_progressing);
		tv_quick_title = (TextView) findViewById(R.id.tv_quick_title);
		tv_quick_issue = (TextView) findViewById(R.id.tv_quick_issue);
		tv_quick_count = (TextView) findViewById(R.id.tv_quick_count);
		tv_quick_name = (TextView) findViewById(R.id.tv_quick_name);
		tv_quick_id = (TextView) findViewById(R.id.tv_quick_id);
		tv_quick_times = (TextView) findViewById(R.id.tv_quick_times);
		tv_quick_time = (TextView) findViewById(R.id.tv_quick_time);
		tv_quick_join = (TextView) findViewById(R.id.tv_quick_join);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
		tv_add_all = (TextView) findViewById(R.id.tv_add_all);
		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
		mTvShowCount = (TextView) findViewById(R.id.tv_count);
		fl_shopcart = (FrameLayout) findViewById(R.id.fl_shopcart);
		
		fl_shopcart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent shopcart = new Intent(QuickGoodsActivity.this, MainActivity.class);
				shopcart.putExtra("tab", 		3);
				startActivity(shopcart);
				finish();
			}
		});
		tv_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInfoWindow();
			}
		});
		tv_add_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty list does nothing: no dialog opens and no navigation happens.
				if (mQuickGoods != null && mQuickGoods.size() != 0) {
					showLoadingDialog();
					// Each item is merged on its own. An item already in the cart gets a larger
					// quantity instead of a second entry.
					for(int i=0; i<mQuickGoods.size(); i++){ 
						addAllGoods(mQuickGoods.get(i));
					}
					mHandler1.sendEmptyMessageDelayed(0, 1000);
				}
			}
		});
		setRefreshView();
		initRecyclerView();
		// The poll runnable reposts itself, so it keeps running until onDestroy removes all
		// callbacks from mHandler.
		mHandler = new Handler();
		// Poll the current quick draw every five seconds
		mHandler.post(new  Runnable() {
			
			@Override
			public void run() {
				initData();
				mHandler.postDelayed(this, DELYED*5);
			}
		});
	}

	/**
	 * Merges one item into the shared cart. It first copies the ids from mShopCartList into
	 * goodsIdList to test membership. A new item gets goodsStart as its count, capped at the
	 * remaining amount (price minus issueSale), or goodsStep when goodsStart is 0. Example: price
	 * 100, issueSale 90 and goodsStart 20 leave 10 remaining, so the count is 10. getIssueSale
	 * must hold a decimal integer string, or Integer.valueOf throws NumberFormatException.
	 */
	private void addAllGoods(GoodsInfo list) {
		for (int i = 0; i < MyApplication.mShopCartList.size(); i++) {
			MyApplication.goodsIdList.add(MyApplication.mShopCartList.get(i)
					.getGoodsId());
		}

			if (!MyApplication.goodsIdList.contains(list.getGoodsId())) {
				MyApplication.mShopCartList.add(list);
				if (list.getGoodsStart() != 0) {

					if (list.getGoodsStart() < (int) list.getPrice()
							- Integer.valueOf(list.getIssueSale())) {
						MyApplication.mShopCartCount.put(list.getGoodsId(),
								(int) list.getGoodsStart());
					} else {
						MyApplication.mShopCartCount
								.put(list.getGoodsId(), (int) (list.getPrice())
										- Integer.valueOf(list.getIssueSale()));
					}

				} else {
					MyApplication.mShopCartCount.put(list.getGoodsId(),
							(int) list.getGoodsStep());
				}

			} else {

				// For an item already in the cart, the count goes up by goodsStart (or by
				// goodsStep when that is 0) only while the remaining amount exceeds the current
				// count. Example: remaining 10 and count 10 leave the count unchanged.
				int count = MyApplication.mShopCartCount.get(list.getGoodsId());
				int balance = (int) (list.getPrice())
						- Integer.valueOf(list.getIssueSale());
				Log.e("wq", "[AllGoodsActivity]balance=" + balance + "count="
						+ count);
				if (balance > count) {
					if (list.getGoodsStart() != 0) {
						MyApplication.mShopCartCount.put(list.getGoodsId(),
								count + (int) list.getGoodsStart());
					} else {
						MyApplication.mShopCartCount.put(list.getGoodsId(),
								count + (int) list.getGoodsStep());
					}
				}

		}
	}

	/**
	 * Fetches the current quick draw for the header. Only the first element of the data array is
	 * read.
	 */
	private void initData() {
		HttpUtil.getInstance(this).getQuickGoods1(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.e("wq", "[getQuickGoods1]response="+response.toString());
					// An empty data array throws here, and the catch below only logs it, so the
					// header keeps its previous content.
					JSONObject object = (JSONObject) (response.getJSONArray("data")).get(0);
					String time = object.getString("IssuePrizeTime");
					long mCountdown = object.getLong("Countdown");
					ImageUtil.getInstance(QuickGoodsActivity.this).showImageView(iv_quick_icon, object.getString("GoodsIcon"));
					// An empty IssuePrizeTime means the draw is still open, so the countdown panel
					// shows. Otherwise the last-result panel shows.
					if (time.equals("")) {
						ll_progressing.setVisibility(View.VISIBLE);
						ll_progressed.setVisibility(View.GONE);
						tv_quick_title.setText(object.getString("GoodsTitle"));
						tv_quick_issue.setText("期号："+object.getString("Id"));
						// Ticks every 100 ms and prints minutes:seconds:hundredths, each padded to
						// two digits. Example: 83456 ms left gives minute 1, second 23 and
						// hundredths 45, shown as 01:23:45.
						CountDownTimer mTimer = new CountDownTimer(mCountdown,100) {
							
							@Override
							public void onTick(long millisUntilFinished) {
								long minute = millisUntilFinished/1000/60;
								long second = millisUntilFinished/1000-minute*60;
								long millis = (millisUntilFinished%1000)/10;	
								String minuteStr = minute+"";
								String secondStr = second+"";
								String millisStr = millis+"";
								if(minute<10){
									minuteStr = "0"+minute;
								}
								if(second<10){
									secondStr = "0"+second;
								}
								if(millis<10){
									millisStr = "0"+millis;
								}
								tv_quick_count.setText(minuteStr+":"+secondStr+":"+millisStr);
							}
							
							@Override
							public void onFinish() {
								tv_quick_count.setText("正在计算中...");
								tv_quick_count.setTextSize(20);
							}
						};
						// Each poll builds a new timer, so the previous one is cancelled before it
						// is replaced.
						if (mCountTimer != null) {
							mCountTimer.cancel();
						}
						mCountTimer = mTimer;
						mTimer.start();
					} else {
						ll_progressing.setVisibility(View.GONE);
						ll_progressed.setVisibility(View.VISIBLE);
						// These last-winner fields come from the top-level response, not from the
						// data element.
						tv_quick_name.setText(response.getString("LastMemNickname"));
						tv_quick_id.setText(response.getString("LastMenId"));
						tv_quick_times.setText(response.getString("LastMenSale"));
						tv_quick_time.setText(response.getString("LastIssuePrizeTime"));
						final long GoodsId = object.getLong("GoodsId");
						// The listener is replaced on each poll, so it always opens the latest
						// GoodsId, with 0 for both issue extras.
						tv_quick_join.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent quickjoin = new Intent(QuickGoodsActivity.this, PkGoodsDetailActivity.class);
								quickjoin.putExtra("issue_id", 0l);
								quickjoin.putExtra("real_id", 0l);
								quickjoin.putExtra("goods_id", GoodsId);
								startActivity(quickjoin);
							}
						});
					}
				} catch (Exception e) {
					Log.e("wq", "Exception="+e.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				Log.e("wq", "error="+error.getMessage());
			}
		});
	}
	
	
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("秒开专区");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setRefreshView() {
		mXrefreshview.setPullLoadEnable(true);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setPullRefreshEnable(true);
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			// 下拉刷新
			@Override
			public void onRefresh() {
				// Refresh resets paging and reloads the first set through initRecyclerView, which
				// clears the list first.
				mPage = 1;
				initRecyclerView();
			}

			// 上拉加载
			@Override
			public void onLoadMore() {
				// 请求加载更多的数据
				HttpUtil.getInstance(QuickGoodsActivity.this).getQuickGoodsNext(
						mPage, new Response.Listener<JSONObject>() {
							

							@Override
							public void onResponse(JSONObject response) {
								Log.e("wq", "[DuobaoFragment]mPage=" + mPage);
								Log.e("wq", "[onLoadMore]response="+response.toString());
								try {
									ArrayList<GoodsInfo> temp = JsonUtil.parseQuickGoods(response);
									// A null or empty page leaves mPage unchanged, so the next
									// pull asks for the same page again.
									if (temp != null && temp.size() > 0) {
										mQuickGoods.addAll(temp);
										mPage++;
										// The existing adapter already holds mQuickGoods, so a
										// notify is enough to show the appended rows.
										mAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(QuickGoodsActivity.this, "暂无更多数据",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {

								}
								// stopLoadMore runs after both the success and the error reply, so
								// the footer spinner never stays on screen.
								mXrefreshview.stopLoadMore();
							}
						}, new com.android.volley.Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("wq", "error="+error.getMessage());
								mXrefreshview.stopLoadMore();
							}
						});
			}
		});
	}
	

	/**
	 * Clears the list and notifies the old adapter at once, so stale rows vanish before the
	 * reload. The count label then reads 0 until the response arrives.
	 */
	private void initRecyclerView() {
		mQuickGoods.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		tv_goods_num.setText("共"+mQuickGoods.size()+"件商品");
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this,
				1));
		showLoadingDialog();
		HttpUtil.getInstance(this).getQuickGoods(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					ArrayList<GoodsInfo> temp = JsonUtil.parseQuickGoods(response);
					if (temp != null && temp.size() > 0) {
						mQuickGoods.addAll(temp);
						tv_goods_num.setText("共"+mQuickGoods.size()+"件商品");
	
							// Each successful load makes a fresh adapter over the shared list. Its
							// updateData callback refreshes the cart badge.
							mAdapter = new QuickGoodsAdapter(QuickGoodsActivity.this, mQuickGoods);
							mAdapter.addGoodListener(new QuickGoodsAdapter.onAddGoodsListener() {
								
								@Override
								public void updateData() {
									setShopCartCount();
								}
								
								@Override
								public void startAnimation(Drawable drawable, int[] location) {
									
								}
							});
							mRecyclerView.setAdapter(mAdapter);
							
					
					}
					// The dialog and the refresh header are closed on success, on a parse failure
					// and on a request error alike.
					closeLoadingDialog();
					mXrefreshview.stopRefresh();
				} catch (Exception e) {
					Log.e("wq", "Exception="+e.getMessage());
					closeLoadingDialog();
					mXrefreshview.stopRefresh();
				}
				Log.e("wq", "[DuobaoFragment]response=" + response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error="+error.getMessage());
				closeLoadingDialog();
				mXrefreshview.stopRefresh();
			}
		});
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration (this,
				1));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}
	/**
	 * Hides the badge when the cart is empty. Otherwise it shows the number of entries in the cart
	 * list, not the sum of their quantities.
	 */
	private void setShopCartCount() {
		if (MyApplication.mShopCartList.size() == 0) {
			mTvShowCount.setVisibility(View.GONE);
		} else {
			mTvShowCount.setVisibility(View.VISIBLE);
			mTvShowCount.setText("" + MyApplication.mShopCartList.size());
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge on return, since the cart is shared through MyApplication and may
		// have changed elsewhere.
		setShopCartCount();
	}
	private void updataRecyclerView() {
		mPage = 1;
		mAdapter = new QuickGoodsAdapter(this,	mQuickGoods);
		mRecyclerView.setAdapter(mAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPage = 1;
		// Drops the pending add-all message, so it cannot start MainActivity after this activity
		// is gone.
		mHandler1.removeCallbacksAndMessages(null);
		if (mCountTimer != null) {
			mCountTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Reads the screen size and sets the popup width to 85% of the screen width. Example: a screen
	 * 1080 px wide gives 918 px.
	 */
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
		mScreenHeight = dm.heightPixels; // 获取屏幕分辨率高度
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.width = mScreenWidth;
		params.height = mScreenWidth;
		mPopWidth = (int) (mScreenWidth*0.85);
	}
	private void showInfoWindow() {
		// Dims the activity to 30% opacity while the popup is shown. Dismissing the popup sets it
		// back to 1.0.
		setActivityDark(0.3f);
		// mPopWidth must already be set by getPX, which onCreate calls before any click can
		// arrive.
		Rect frame = new Rect();
		getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popwindow_quick, null);
		setPopView(view);
		mPopupWindow = new PopupWindow(view, mPopWidth,LinearLayout.LayoutParams.WRAP_CONTENT);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(
				R.layout.activity_quick_goods, null), Gravity.CENTER, 0, 0);

	}
	private void setPopView(View view) {
		
		TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}
	
	/**
	 * alpha applies to the whole activity window: 1.0 is fully opaque and lower values let what
	 * lies behind show through.
	 */
	private void setActivityDark(float alpha) {
		WindowManager.LayoutParams lps = getWindow().getAttributes();
		lps.alpha = alpha;
		getWindow().setAttributes(lps);
	}
	 
	
}
