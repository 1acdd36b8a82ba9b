/*
 * Shows the user's coupons in three swipeable tabs, with a radio group and a sliding underline
 * kept in step with the pager. onCreate reads the "location" and "isUsable" extras, wires the
 * views and starts a load that goes to the server only when the network is up. The response is
 * split by status into three static lists and the count badges are filled; only then is the pager
 * adapter attached. setNoNetWork switches between the content, no-network and no-data panels. The
 * underline position lives in mBeginPosition and mEndPosition, which the three page callbacks
 * share, and a help popup dims the window while it is open.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.bean.CouponInfo;
import com.elnera.fragment.CouponFragment1;
import com.elnera.fragment.CouponFragment2;
import com.elnera.fragment.CouponFragment3;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的优惠券页面
 */
public class CouponActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/** 按状态分组的优惠券列表 */
	public static ArrayList<CouponInfo> mCouponInfos1;
	/**
	 * These lists and mCouponInfos1 are replaced with new empty lists at the start of each
	 * response, before parsing, so they stay null until the first response arrives.
	 */
	public static ArrayList<CouponInfo> mCouponInfos2;
	public static ArrayList<CouponInfo> mCouponInfos3;

	private ImageView mImageBack;

	private RadioGroup mRadioGroup;

	private View mViewLine;

	/** ViewPager显示tab的下标 */
	private int currentItem = 0;

	private ViewPager mViewPager;

	/**
	 * The pager adapter hands out these same three instances, and setTabLine divides the screen
	 * width by their count.
	 */
	private Fragment[] mFragments = { new CouponFragment1(),
			new CouponFragment2(), new CouponFragment3() };

	/**
	 * Left offset in pixels where the next underline translate animation starts; the page
	 * callbacks set it from the tab width and the scroll offset.
	 */
	private int mBeginPosition;

	/**
	 * Left offset where the underline last ended; onPageSelected and the settling branch start
	 * their animations from here.
	 */
	private int mEndPosition;

	/** 页面切换时不允许移动导航横线 */
	private boolean isEnd;

	/**
	 * Index of the page last reported by onPageSelected; it drives the underline, while
	 * currentItem holds the tab last chosen from either the radio group or the pager.
	 */
	private int mCurrentItem;

	/** 每个tab的宽度 */
	private int mViewTabWidth;

	private TextView tv_couponNum1;// 全部优惠券个数

	private TextView tv_couponNum2;// ”进行中“的优惠券个数

	private TextView tv_couponNum3;// 已到期的优惠券个数

	private ListView mCouponList1;

	private ListView mCouponList2;

	private TextView tv_no_coupon1;

	private TextView tv_no_coupon2;

	private PopupWindow mPopupWindow;

	private TextView tv_detail;

	private int location = -1;// 不为-1时返回MainActivity

	/**
	 * When the activity is opened with isUsable 0, the first setViewPager opens tab 1 and then
	 * resets this to -1, so later loads use currentItem.
	 */
	private int isUsable = -1;

	private LinearLayout ll_content, ll_no_network, ll_no_data;
	private TextView tv_reload;

	private int mScreenWidth;

	private int mScreenHeight;

	private int mPopWidth;

	private int mPopHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		// Both extras default to -1 when absent, which keeps the normal back behaviour and opens
		// on the first tab.
		location = getIntent().getIntExtra("location", -1);
		isUsable = getIntent().getIntExtra("isUsable", -1);
		// initView ends by calling getContentData, so the load starts here; getPX runs afterwards
		// and only feeds the popup size.
		initView();
		getPX();
	}

	/**
	 * 找布局容器-View
	 */
	private void initView() {
		// 找container布局容器-View
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The panels must be looked up before getContentData runs at the end of initView, because
		// the offline branch switches them immediately.
		setNoNetWorkView();
		setRadioGroup();
		setTabLine();
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);
		tv_couponNum1 = (TextView) findViewById(R.id.tv_couponNum1);
		tv_couponNum2 = (TextView) findViewById(R.id.tv_couponNum2);
		tv_couponNum3 = (TextView) findViewById(R.id.tv_couponNum3);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		getContentData();
	}

	/**
	 * RadioGroup切换View
	 */
	private void setRadioGroup() {
		// RadioGroup选项卡监听
		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		// Each radio button moves the pager to its page, and onPageSelected checks the matching
		// button back, so the two stay in step whichever side changes.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						// 切换到全部优惠券
						case R.id.rbtn_all:
							currentItem = 0;
							mViewPager.setCurrentItem(0);
							break;

						// 切换到进行中的优惠券
						case R.id.rbtn_processing:
							currentItem = 1;
							mViewPager.setCurrentItem(1);
							break;

						// 切换到及到期的优惠券
						case R.id.rbtn_announced:
							currentItem = 2;
							mViewPager.setCurrentItem(2);
							break;
						default:
							break;
						}
					}
				});
		// 切换全部优惠券的选项卡
		mRadioGroup.check(R.id.rbtn_all);
	}

	/**
	 * ViewPager切换 切换viewpager(fragment)
	 */
	private void setViewPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentPagerAdapter adapter = new MyFragmentAdapter(fragmentManager);
		// adapter:Fragment适配器,加载ViewPager页
		mViewPager.setAdapter(adapter);
		// A limit equal to the page count keeps all three fragments alive while swiping between
		// them.
		mViewPager.setOffscreenPageLimit(mFragments.length);
		mViewPager.addOnPageChangeListener(this);
		if (isUsable == 0) {
			mViewPager.setCurrentItem(1);
			isUsable = -1;
		} else {
			mViewPager.setCurrentItem(currentItem);
		}

	}

	/**
	 * 设置tab下导航线 获取屏幕的高宽
	 */
	private void setTabLine() {
		mViewLine = findViewById(R.id.tab_line);

		// 获取手机屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// 设置每个tab选项卡的宽度
		mViewTabWidth = screenWidth / mFragments.length;
		// Each tab is the screen width divided by three, e.g. 1080 px gives 360 px, and the
		// underline is sized to one tab.
		mViewLine.getLayoutParams().width = mViewTabWidth;
	}

	/**
	 * viewpager滚动状态改变回调
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// 1.开始拖动
		if (state == 1) {
			// State 1 is dragging: onPageScrolled may now move the underline with the finger.
			isEnd = false;
		}
		// 2.松手后自动滑向目标页
		else if (state == 2) {
			// State 2 is settling: stop following the offset, and if the pager settles back on the
			// same page, snap the underline to that tab's left edge from wherever the drag left
			// it.
			isEnd = true;
			// 点击RadioButton左右边距为0，计算当前起点位置的距离
			mBeginPosition = mCurrentItem * mViewTabWidth;
			// 滚动为传动ViewPager，判断滚动位置
			if (mViewPager.getCurrentItem() == mCurrentItem) {
				// 设置移动动画
				mViewLine.clearAnimation();
				Animation animation = new TranslateAnimation(mEndPosition,
						mCurrentItem * mViewTabWidth, 0f, 0f);
				// 动画停留在结束位置----true
				animation.setFillAfter(true);
				animation.setDuration(1);
				mViewLine.startAnimation(animation);
				// 回到画面(滑动回来)，重新设置结束的位置
				mEndPosition = mCurrentItem * mViewTabWidth;
			}
		}
	}

	/**
	 * viewpager滚动回调
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Follows the finger only while dragging. Forward example with 360 px tabs: on page 0,
		// position 0 with offset 0.5 gives 0 + 180 = 180.
		if (!isEnd) {
			// 向后滑动
			if (mCurrentItem == position) {
				mEndPosition = mCurrentItem * mViewTabWidth + (int) (positionOffset* mViewTabWidth);
			}

			// 向前滑动
			if (mCurrentItem == position + 1) {
				// Backward example: on page 1, position 0 with offset 0.25 gives 360 - (int)(360 *
				// 0.75) = 90.
				mEndPosition = mCurrentItem * mViewTabWidth- (int) (mViewTabWidth * (1 - positionOffset));
			}

			// 添加平移动画
			Animation animation = new TranslateAnimation(mBeginPosition,
					mEndPosition, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(0);
			mViewLine.startAnimation(animation);
			// 重置起始位置
			mBeginPosition = mEndPosition;
		}
	}

	/**
	 * viewpager(Fragment)切换回调----改变RadioButton选项卡显示
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentItem = position;
		// 根据Viewpager切换不同的Fragment选项卡----改变RadioButton选项卡显示状态号
		switch (position) {
		// 切换到全部优惠券
		case 0:
			currentItem = 0;
			// Checking the button fires the radio listener, which calls setCurrentItem with the
			// same index.
			mRadioGroup.check(R.id.rbtn_all);
			break;
		// 切换到进行中的优惠券
		case 1:
			currentItem = 1;
			mRadioGroup.check(R.id.rbtn_processing);
			break;
		// 切换到即将到期的优惠券
		case 2:
			currentItem = 2;
			mRadioGroup.check(R.id.rbtn_announced);
			break;

		default:
			break;
		}

		// 添加平移动画
		Animation animation = new TranslateAnimation(
		// 起点位置-----在宽度上移动
				mEndPosition,
				// 结束位置
				mViewTabWidth * mCurrentItem, 0f, 0f);
		// 重置起始位置
		mBeginPosition = mCurrentItem * mViewTabWidth;

		// Jumps the underline from its last end point to the new tab's left edge with zero
		// duration, e.g. page 2 with 360 px tabs lands at 720.
		if (animation != null) {
			animation.setFillAfter(true);
			animation.setDuration(0);
			mViewLine.startAnimation(animation);
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(CouponActivity.this).requestCoupon(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("Xue", "[CouponActivity]respose="
								+ response.toString());
						ArrayList<CouponInfo> coupons = new ArrayList<CouponInfo>();
						// New lists are made on every response, so a reload does not append to
						// earlier results.
						mCouponInfos1 = new ArrayList<CouponInfo>();
						mCouponInfos2 = new ArrayList<CouponInfo>();
						mCouponInfos3 = new ArrayList<CouponInfo>();
						coupons = JsonUtil.parseCoupon(response);
						if (coupons != null && coupons.size() > 0) {
							for (CouponInfo coupon : coupons) {
								// Status 0 goes to the first list, -1 to the second and any other
								// value to the third.
								int status = Integer.valueOf(coupon
										.getCoupStatus());
								Log.e("wq", "[MyFragment]status" + status);
								if (status == 0) {
									mCouponInfos1.add(coupon);
								} else if (status == -1) {
									mCouponInfos2.add(coupon);
								} else {
									mCouponInfos3.add(coupon);
								}
							}
							// A badge is hidden when its group is empty; otherwise it shows the
							// count, e.g. three coupons show "3".
							if (mCouponInfos1 == null
									|| mCouponInfos1.size() == 0) {
								tv_couponNum1.setVisibility(View.GONE);
							} else {
								tv_couponNum1.setText(mCouponInfos1.size() + "");
								tv_couponNum1.setVisibility(View.VISIBLE);
							}
							if (mCouponInfos2 == null
									|| mCouponInfos2.size() == 0) {
								tv_couponNum2.setVisibility(View.GONE);
							} else {
								tv_couponNum2.setText(mCouponInfos2.size() + "");
								tv_couponNum2.setVisibility(View.VISIBLE);
							}
							if (mCouponInfos3 == null
									|| mCouponInfos3.size() == 0) {
								tv_couponNum3.setVisibility(View.GONE);
							} else {
								tv_couponNum3.setText(mCouponInfos3.size() + "");
								tv_couponNum3.setVisibility(View.VISIBLE);
							}
							// The adapter is attached only after the lists are filled; a null or
							// empty parse result shows the no-data panel instead and never
							// attaches it.
							setViewPager();
							setNoNetWork(1);
						} else {
							setNoNetWork(2);
						}
						closeLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "[RewardRecordActivity]error="
								+ error.getMessage());
						closeLoadingDialog();
						// A failed request is shown with the same panel as having no connection.
						setNoNetWork(0);
					}
				});
	}

	private void setNoNetWorkView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reload link runs the whole check-and-load path again.
				getContentData();
			}
		});
	}

	/**
	 * Shows one panel and hides the other two; a value other than 0, 1 or 2 leaves all three as
	 * they are.
	 */
	public void setNoNetWork(int i) {
		// 0-无网络，1-有网络，2-无数据
		switch (i) {
		case 0:
			ll_no_network.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 1:
			ll_content.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 2:
			ll_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}

	}

	public void getContentData() {
		if (CommonUtil.isNetworkConnected(CouponActivity.this)) {
			initData();
		} else {
			setNoNetWork(0);
		}
	}

	// 返回按钮和说明按钮的点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// location -1 means no location extra was given; any other value opens MainActivity on
			// tab 2, as onBackPressed does.
			if (location == -1) {
				super.onBackPressed();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("tab", 2);
				startActivity(intent);
			}
			break;
		case R.id.tv_detail:
			showPopWindow();
			break;

		}
	}

	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

	}

	public void getPX() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		// The popup is 80% of the screen width; e.g. a 1080 x 1920 screen gives 864 px wide and
		// 1344 px high.
		mPopWidth = (int) (mScreenWidth * 0.8);
		mPopHeight = (int) (mScreenHeight * 0.7);
	}

	private void showPopWindow() {
		// The window is dimmed to 30% while the popup shows. Dismissing the popup sets it back to
		// full opacity.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		this.getWindow().findViewById(android.R.id.content)
				.getDrawingRect(frame);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_coupon_detail, null);
		setPopView(contentView);

		
		// The width is fixed to mPopWidth and the height wraps the layout. Being focusable and
		// outside-touchable lets a tap outside or the back key dismiss it, and the dismiss
		// listener then restores full opacity.
		mPopupWindow = new PopupWindow(contentView, mPopWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_coupon, null);
		mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	private void setPopView(View view) {
		TextView tv_confirm;
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also fires the dismiss listener, so opacity is set back to 1.0 twice
				// on this path.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}

	private void setActivityDark(float light) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha runs from 0 to 1: 0.3 dims the activity and 1.0 is fully opaque.
		lp.alpha = light;
		getWindow().setAttributes(lp);
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void onBackPressed() {
		if (location == -1) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
		}

	}

}
