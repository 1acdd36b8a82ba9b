/*
 * Shows one goods item, looked up by the "goodsId" intent extra, and lets the user redeem it
 * through a confirm popup. onCreate binds the views, starts the detail request and measures the
 * screen; when the response arrives, the JSON is parsed into goodsInfo, which the text fields, the
 * detail image list and the carousel all read from. The carousel pads its URL list with one
 * wrap-around copy at each end, and a Handler advances it on a timer. Popups dim the window by
 * lowering its alpha, and each one restores full alpha from its dismiss listener.
 */
package com.elnera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshView.SimpleXRefreshListener;
import com.alrefen.jingcai.R;
import com.elnera.adapter.ADGoodDetailAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtilBig;
import com.elnera.util.JsonUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for several header and footer views and as the ViewPager's page
 * listener, so the onClick and onPageSelected overrides below handle both.
 */
public class GoodsDetailActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener {

	private Button mBtnJoin;
	private ImageView mImageBack;
	private TextView mTvAdd;
	private TextView mTvTitle;
	private TextView mTvTotalNeed;
	private TextView mTvSurplus;
	private GoodsInfo goodsInfo;
	private RelativeLayout mRLPicTextDetail;

	private LinearLayout llPoint;
	private LinearLayout mLLViewPager;
	private ListView mListView;
	private ADGoodDetailAdapter mAdAdapter;
	private ViewPager mViewPager;
	private ArrayList<ImageView> mImagePoints;// 所有的圆点图标集合图片集合
	/**
	 * Zero-based index of the real carousel image on screen; because of the padding, it equals the
	 * ViewPager position minus one.
	 */
	private int mCurrentItem;
	/**
	 * What codes for mHandler: PLAY_PICTURE advances the carousel, and SHOW_VIEW_DATA renders the
	 * loaded goods.
	 */
	private static final int PLAY_PICTURE = 20;
	private static final int SHOW_VIEW_DATA = 21;
	/**
	 * Detail image URLs split from getGoodsTopIcon(), shown top to bottom by MyAdapter.
	 */
	private ArrayList<String> mImageList = new ArrayList<String>();
	/**
	 * Carousel URLs split from getImgUrl(); after setPoint it holds n real entries plus one copy
	 * at each end, so n + 2 in total.
	 */
	private ArrayList<String> mUrlList = new ArrayList<String>();
	private String mGoodsId;
	private String mGoodsDetail;
	String urls[];
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Width of the notice popup, set in getPX to 85% of the screen width.
	 */
	private int mPopWidth;
	/**
	 * Upper bound on each detail image's height, three screen widths, used by MyAdapter.
	 */
	private int mMaxHeight;
	private RelativeLayout ll_top;
	private XRefreshView mXrefreshview;
	private TextView tv_gold;
	private LinearLayout ll_mychange;
	private ImageView iv_share;
	private ScrollView sv_goods_detail;
	private RelativeLayout rl_content;
	private LinearLayout ll_no_network;
	private LinearLayout ll_bottom;
	private PopupWindow mNoticeWindow;
	private int mPopHeight;
	private TextView tv_reload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id has to be read before getData, and views have to be bound by initView before the
		// response callback touches them.
		mGoodsId = getIntent().getStringExtra("goodsId");
		setContentView(R.layout.activity_goods_detail);
		initView();
		getData(mGoodsId);
		getPX();
	}

	/**
	 * Fetches the goods detail. On status 0 it fills goodsInfo and mImageList, swaps the
	 * no-network view for the content and renders the page. On any other status it toasts the
	 * server's message. A parse failure or a network error closes the activity with a generic
	 * error toast. Calling this again from the reload button appends to the same lists.
	 */
	private void getData(String goodsid) {
		Log.e("wq", "[GoodsDetailActivity]goodsId=" + goodsid);
		HttpUtil.getInstance(GoodsDetailActivity.this).getGoodsDetail(goodsid,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "[GoodsDetailActivity]response=" + response);
						try {
							JSONObject obj = new JSONObject(response);
							int status = obj.getInt("status");
							if (status == 0) {
								goodsInfo = JsonUtil.parseGoodsDetail(obj);
								mGoodsDetail = goodsInfo.getGoodsTopIcon();
								// The top-icon field is a comma-separated list; a value with no
								// comma gives a single-element array.
								urls = mGoodsDetail.split(",");
								for (int i = 0; i < urls.length; i++) {
									mImageList.add(urls[i]);
								}
								// Sorted as plain strings, so the display order is lexicographic:
								// "img10" comes before "img2".
								Collections.sort(mImageList);
								// 1 shows rl_content and hides the no-network layout, which covers
								// a page reached through the reload button.
								setNoNetWork(1);
								setViewData();
							} else {
								Toast.makeText(GoodsDetailActivity.this,
										obj.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("wq", "Exception" + e.getMessage());
							GoodsDetailActivity.this.finish();
							Toast.makeText(GoodsDetailActivity.this,
									getResources().getString(R.string.main_system_error),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Runs on both the success and the non-zero-status paths; only the
						// exception path returns before this.
						closeLoadingDialog();
						sv_goods_detail.setVisibility(View.VISIBLE);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request ends the screen instead of showing the no-network
						// layout.
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
						GoodsDetailActivity.this.finish();
						Toast.makeText(GoodsDetailActivity.this,
								getResources().getString(R.string.main_system_error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Fills the text fields and the detail image list from goodsInfo, then builds the carousel
	 * through initData. It needs goodsInfo to be non-null, so it runs only after a successful
	 * parse.
	 */
	private void setViewData() {
		mTvTitle.setText(goodsInfo.getTitle());
		setTitle(getString(R.string.goodsdetail));
		mTvTotalNeed.setText(goodsInfo.getPrice() + "");
		mTvSurplus.setText(goodsInfo.getLastMenSale());
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setFocusable(false);
		mListView.setAdapter(new MyAdapter());
		// When the stored auditing flag is exactly "0", the top block and the bottom bar holding
		// the join button are hidden.
		if (PreferenceUtil.getInstance(this).getAuditing().equals("0")) {
			ll_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
		initData();
	}

	/**
	 * Replaces the click listener that initView put on iv_back; both versions finish the activity.
	 */
	private void setTitle(String title) {
		TextView titlebar = (TextView) findViewById(R.id.tv_title);
		titlebar.setText(title);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailActivity.this.finish();
			}
		});
	}

	/**
	 * Binds the views and wires their clicks, then sets up the refresh view, the empty square
	 * ViewPager and the no-network reload button. Data-dependent parts are filled later by
	 * setViewData.
	 */
	private void initView() {
		sv_goods_detail = (ScrollView) findViewById(R.id.sv_goods_detail);
		mBtnJoin = (Button) findViewById(R.id.btn_join);
		mBtnJoin.setOnClickListener(this);
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		mTvAdd = (TextView) findViewById(R.id.tv_add);
		mTvAdd.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_goods_title);
		mTvTotalNeed = (TextView) findViewById(R.id.tv_need);
		mTvSurplus = (TextView) findViewById(R.id.tv_surplus);
		mRLPicTextDetail = (RelativeLayout) findViewById(R.id.rl_pic_text_detail);
		mRLPicTextDetail.setOnClickListener(this);

		ll_top = (RelativeLayout) findViewById(R.id.ll_top);
		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
		tv_gold = (TextView) findViewById(R.id.tv_gold);
		tv_gold.setOnClickListener(this);
		ll_mychange = (LinearLayout) findViewById(R.id.ll_mychange);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		ll_mychange.setOnClickListener(this);
		setRefreshView();
		setViewPager();
		setNoNetWorkView();
	}

	/**
	 * Every pull gesture and auto-refresh is switched off, so the XRefreshView acts as a plain
	 * container and its refresh callback is empty.
	 */
	private void setRefreshView() {
		mXrefreshview.setPullLoadEnable(false);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setPullRefreshEnable(false);
		mXrefreshview.setXRefreshViewListener(new SimpleXRefreshListener() {

			public void onRefresh() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_gold.setText(PreferenceUtil.getInstance(this).getBlance1());
		// Restarts the carousel timer on each return to the screen. If no URLs have loaded yet,
		// the handler's size check makes the tick do nothing.
		mHandler.removeMessages(PLAY_PICTURE);
		mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 4000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();

			break;
		case R.id.btn_join:
			showExchangeWindow();

			break;
		case R.id.ll_mychange:
			Intent intent = new Intent(this, RewardRecordActivity.class);
			intent.putExtra("goodsType", "1");
			startActivity(intent);
			break;
		case R.id.tv_gold:
			// A non-empty stored token opens MainActivity with tab 20; an empty token opens it
			// with tab 22.
			if (!"".equals(PreferenceUtil.getInstance(this).getToken())) {
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tab", 20);
				startActivity(intent);
			} else {
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("tab", 22);
				startActivity(intent);
			}

			break;
		}

	}

	/**
	 * Shows a bottom-anchored notice popup, dims the window to 0.3 alpha while it is open, and
	 * restores 1.0 alpha in the dismiss listener, whether it closes through btn_know or an outside
	 * touch.
	 */
	private void showPopWindow() {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.goods_detail_popwindow, null);
		Button btnKnow = (Button) contentView.findViewById(R.id.btn_know);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);

			}
		});
		btnKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_goods_detail, null);
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		setActivityDark(0.3f);
	}

	/**
	 * Changes the whole activity window's alpha; 0.3 is used as the dimmed backdrop behind popups
	 * and 1.0 restores it.
	 */
	private void setActivityDark(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;// 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds the carousel data from getImgUrl(), then starts the first auto-advance five seconds
	 * out. Removing pending ticks first keeps the timer from onResume from queuing a second one.
	 */
	private void initData() {
		String imgurl = goodsInfo.getImgUrl();
		String[] url = imgurl.split(",");
		for (int i = 0; i < url.length; i++) {
			mUrlList.add(url[i]);
		}
		Log.e("wq", "urllist=" + goodsInfo.getImgUrl());
		// Same lexicographic ordering as the detail list, so the carousel order and the dot order
		// follow URL text.
		Collections.sort(mUrlList);
		for (String string : mUrlList) {
			Log.e("wq", "urllist=" + string);
		}

		// 设置点
		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		setPoint();

		mHandler.removeMessages(PLAY_PICTURE);
		mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 5000);
	}

	/******************************************************************************
	 ************************ 轮播图在此开始 ***********************************************
	 ******************************************************************************/

	public void setViewPager() {
		// Adds the ViewPager in code as a square side by side with the screen width; on a
		// 1080-pixel-wide screen it is 1080 x 1080.
		mLLViewPager = (LinearLayout) findViewById(R.id.ll_viewpager);
		mViewPager = new ViewPager(this);
		mViewPager.setBackgroundResource(R.drawable.default_pic);

		// 获得屏幕的默认分辨率
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度
		mScreenHeight = metric.heightPixels; // 屏幕高度

		// 设置VIewPager的宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.width = mScreenWidth;
		params.height = mScreenWidth;
		mLLViewPager.addView(mViewPager, params);
	}

	/**
	 * Does nothing until both the pager and at least one URL exist. Otherwise it pads the list,
	 * creates one dot per real image, attaches the adapter and starts on position 1, the first
	 * real image.
	 */
	private void setPoint() {
		if (mViewPager == null || mUrlList == null || mUrlList.size() == 0) {
			return;
		}
		int pointCount = mUrlList.size();
		if (pointCount > 0) {
			// Wrap-around padding: the last URL goes to the front, then the first real URL, now at
			// index 1, is appended. For [a, b, c] this gives [c, a, b, c, a], so swiping past
			// either end lands on a copy of the image at the other end.
			mUrlList.add(0, mUrlList.get(mUrlList.size() - 1));
			mUrlList.add(mUrlList.get(1));
		}
		initDotView();

		mAdAdapter = new ADGoodDetailAdapter(this, mUrlList); // 适配器
		mViewPager.setAdapter(mAdAdapter); // 设置适配器
		mViewPager.addOnPageChangeListener(GoodsDetailActivity.this); // 监听器
		mViewPager.setCurrentItem(1);// 设置到第一项
	}

	/**
	 * Creates size - 2 dots, one per real image, so it has to run after the padding has been
	 * added; clearing the container first stops repeated calls from stacking dots.
	 */
	private void initDotView() {
		llPoint.removeAllViews(); // 将所有的子View移除，防止数据暴增
		mImagePoints = new ArrayList<ImageView>();
		// 根据广告图个数，设置几个点 ,初始化圆点图片
		for (int i = 0; i < (mUrlList.size() - 2); i++) {

			// 设置圆点图片的 布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置间隔
			params.leftMargin = 12;

			// 创建圆点图片
			ImageView point = new ImageView(this);

			// The first dot starts selected to match the initial position 1.
			if (i == 0) {
				point.setImageResource(R.drawable.circle_selected);
			} else {
				point.setImageResource(R.drawable.circle);
			}

			llPoint.addView(point, params);
			mImagePoints.add(point);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the leading copy of the last image, so the pager jumps without animation
		// to the real last image at size - 2. The trailing copy at size - 1 jumps to the real
		// first image at 1. Each jump selects a real page, and that in turn updates the dots and
		// the timer.
		if (position < 1) {
			int max = mUrlList.size() - 2;
			mViewPager.setCurrentItem(max, false);
		} else if (position == mUrlList.size() - 1) {
			mViewPager.setCurrentItem(1, false);
		} else {
			// Example with [c, a, b, c, a]: position 2 gives mCurrentItem 1, so the dot for b is
			// selected.
			mCurrentItem = position - 1;
			if (mImagePoints != null) {
				try {
					for (int i = 0; i < (mUrlList.size() - 2); i++) {
						if (mCurrentItem == i) {
							mImagePoints.get(i).setImageResource(
									R.drawable.circle_selected);
						} else {
							mImagePoints.get(i).setImageResource(
									R.drawable.circle);
						}
					}
				} catch (Exception e) {
				}
			}
			// Each real page selection pushes the next auto-advance four seconds out, so a manual
			// swipe also resets the timer.
			mHandler.removeMessages(PLAY_PICTURE);
			mHandler.sendEmptyMessageDelayed(PLAY_PICTURE, 4000);
		}
	}

	/**
	 * 定义消息处理器
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIEW_DATA:
				setViewData();
				break;
			case PLAY_PICTURE:
				try {
					if (mUrlList.size() != 0) {
						// Moves one page on: real index i sits at position i + 1, so the next is i
						// + 2. From the last real image (i = n - 1) this goes to the trailing copy
						// at n + 1, which onPageSelected turns into position 1.
						mViewPager.setCurrentItem(mCurrentItem + 2);
					}
				} catch (Exception e) {
					if (mUrlList.size() != 0) {
						mViewPager.setCurrentItem(0);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.e("test", "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.e("test", "onRestart");
	}

	@Override
	protected void onDestroy() {
		// Drops pending carousel ticks so the handler does not drive a ViewPager whose activity
		// has been destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Lists mImageList as full-width images; views are reused through a ViewHolder kept in the
	 * row's tag.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GoodsDetailActivity.this)
						.inflate(R.layout.item_list_pictext_detail, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置图片 的 宽高
			android.view.ViewGroup.LayoutParams layoutParams = holder.img
					.getLayoutParams();
			// Width is fixed to the screen and height follows the image, capped at mMaxHeight; on
			// a 1080-pixel screen that cap is 3240.
			layoutParams.width = mScreenWidth;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			holder.img.setLayoutParams(layoutParams);
			holder.img.setMaxWidth(mScreenWidth);
			holder.img.setMaxHeight(mMaxHeight);

			// 绑定图片
			ImageUtilBig.getInstance(GoodsDetailActivity.this).showImageView(
					holder.img, mImageList.get(position));

			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}

	/************************** ViewPager在此结束 **************************************/

	/*****************************************************************************************************************************************************
	 * 断网刷新机制开始
	 *****************************************************************************************************************************************************/
	private void setNoNetWorkView() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getContentData();
			}
		});
	}

	/**
	 * 0 shows the no-network layout and hides the content, and 1 does the reverse; any other value
	 * changes nothing.
	 */
	public void setNoNetWork(int state) {
		switch (state) {
		case 0:// 显示网络中断界面
			ll_no_network.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			break;
		case 1:
			rl_content.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Reload handler: re-requests the detail only when a connection is reported, and otherwise
	 * keeps showing the no-network layout.
	 */
	private void getContentData() {
		if (CommonUtil.isNetworkConnected(this)) {
			getData(mGoodsId);
		} else {
			setNoNetWork(0);
		}
	}

	// 获取系统分辨率
	public void getPX() {
		// 首先创建一个显示类
		DisplayMetrics dm = new DisplayMetrics();
		// 借助wm服务类，将当前设备的分辨率信息存储到dm中。
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels; // 屏幕宽度
		mScreenHeight = dm.heightPixels; // 屏幕高度

		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.aaa);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.width = mScreenWidth;
		params.height = mScreenWidth;
		// On a 1080-pixel-wide screen: popup width (int)(1080 * 0.85) = 918 and maximum image
		// height 3240.
		mPopWidth = (int) (mScreenWidth * 0.85);
		mMaxHeight = 3 * mScreenWidth;
	}

	/**
	 * 显示公告
	 */
	private void showNoticeWindow(String noticeContent) {
		// The window is restored by the dismiss listener below, whichever way the popup closes.
		setActivityDark(0.3f);
		Rect outRect = new Rect();
		getWindow().findViewById(android.R.id.content)
				.getDrawingRect(outRect);
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindow_sign_success, null);
		setPopSeccessView(view, noticeContent);
		// Width comes from mPopWidth, so getPX has to have run before this is shown.
		mNoticeWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mNoticeWindow.setFocusable(true);
		mNoticeWindow.setOutsideTouchable(true);
		mNoticeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		view = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail,
				null);

		mNoticeWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * 为点击公告弹出的popupwindow设置相应的view
	 */
	private void setPopSeccessView(View view, String noticeContent) {
		TextView btnConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(noticeContent);
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores alpha here as well, though dismiss also fires the listener set in
				// showNoticeWindow.
				mNoticeWindow.dismiss();
				setActivityDark(1f);
			}
		});
	}

	/**
	 * 显示兑换界面
	 */
	private void showExchangeWindow() {
		// Ignores the join button until the detail has loaded, since the dialog text needs the
		// price and title.
		if (goodsInfo == null) {
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_exchange, null);

		final PopupWindow mPopupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		Button mRewardBtn = (Button) contentView.findViewById(R.id.btn_get_goods);
		TextView tv_content = (TextView) contentView
				.findViewById(R.id.tv_content);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button sends the redemption request. The exchange popup is dismissed
				// only when a response arrives, so on a network error it stays open and just the
				// loading dialog is closed.
				showLoadingDialog();
				HttpUtil.getInstance(GoodsDetailActivity.this).getReward(mGoodsId,
						new Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.e("wq", "[RewardFragment]response="
										+ response);
								mPopupWindow.dismiss();
								try {
									JSONObject obj = new JSONObject(response);
									// Status 0 shows the localized success text with isSuccess
									// true. Any other status shows the server's message with
									// isSuccess false, so confirming it does not navigate.
									if (obj.getInt("status") == 0) {
										showSignSuccessWindow(
												getResources().getString(R.string.main_exchange_success),
												true);
									} else {
										showSignSuccessWindow(
												obj.getString("message"), false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								closeLoadingDialog();
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network error no result popup appears, and the exchange
								// popup stays open for another try or a cancel.
								Log.e("wq1", "6error=" + error.getMessage());
								closeLoadingDialog();
							}

						});

			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// Builds the prompt from the cost string, the price, the gold string and the title wrapped
		// in quotation marks, ending in a question mark.
		tv_content.setText(getResources().getString(R.string.exchange_cost)
				+ goodsInfo.getPrice()
				+ getResources().getString(R.string.exchange_gold)
				+ "“"
				+ goodsInfo.getTitle()
				+ "“？");
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});

		contentView = LayoutInflater.from(GoodsDetailActivity.this).inflate(
				R.layout.activity_goods_detail, null);
		mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

		setActivityDark(0.3f);
	}

	/**
	 * 显示兑换结果界面
	 */
	private void showSignSuccessWindow(String content, final boolean isSuccess) {
		// Dims the window first; the dismiss listener below restores it, including when the popup
		// is closed by an outside touch.
		setActivityDark(0.3f);
		Rect outRect = new Rect();
		getWindow().findViewById(android.R.id.content)
				.getDrawingRect(outRect);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_sign_success, null);
		final PopupWindow mPopupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		TextView btnConfirm = (TextView) contentView
				.findViewById(R.id.tv_confirm);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText(content);
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Only a successful redemption opens the reward records, passing the item's class
				// id as goodsType; the ll_mychange button passes a fixed "1" instead.
				if (isSuccess) {
					Intent intent = new Intent(GoodsDetailActivity.this,
							RewardRecordActivity.class);
					intent.putExtra("goodsType", goodsInfo.getClassId());
					startActivity(intent);
				}
			}
		});
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		contentView = LayoutInflater.from(GoodsDetailActivity.this).inflate(
				R.layout.activity_goods_detail, null);
		mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}
}
