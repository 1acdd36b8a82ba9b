/*
 * Shows another member's profile: a header filled from intent extras, and three tabs in a
 * ViewPager kept in step with a RadioGroup and a sliding underline. onCreate reads the member id,
 * then builds the title, the status panels, the radio group, the tab line, the network check and
 * the pager, in that order, and finally computes popup sizes. Other code can reach mHandler
 * through getHandler: a SHOW_LUCK_NUM message carries a comma-separated string that fills a
 * number-grid popup, and SHOW_COUPON opens a coupon popup. Both popups dim the window while they
 * are open and restore it when dismissed.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.AddressInfo;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.fragment.OthersJoinedDuobaoFragment;
import com.elnera.fragment.OthersRewardFragment;
import com.elnera.fragment.OthersShowFragment;
import com.elnera.util.CommonUtil;
import com.elnera.util.ImageUtil;
import com.elnera.widget.CircularImage;

import java.util.ArrayList;

public class OthersInfoActivity extends BaseFragmentActivity implements OnPageChangeListener {
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate overwrites it with
	 * the "memId" extra.
	 */
	public static String memId;
	private CircularImage iv_headimg;
	private TextView tv_username, tv_userid;

	private Button btn_duobao;
	private TextView tv_duobao;
	private TextView tv_confirm;

	/**
	 * Message codes that mHandler reacts to; any other code is ignored.
	 */
	private static final int SHOW_LUCK_NUM = 100;
	private static final int SHOW_COUPON = 200;
	// popupwindow
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Popup sizes come from getPX and are both based on screen width; a 1080 px wide screen gives
	 * 972 and 756.
	 */
	private int mPopWidth;
	private int mPopHeight;

	private int pageNo = 1;
	private LinearLayout ll_content, ll_no_network, ll_no_data;
	private TextView tv_reload;
	private GridView gv;

	// ViewPager tab标签切换
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private View mViewLine;
	/**
	 * Width of one tab in pixels, which is also the underline width and the step between tab
	 * positions.
	 */
	private int mViewTabWidth;
	private int mCurrentItem;
	/**
	 * True while the pager settles after a drag, so onPageScrolled stops moving the underline.
	 */
	private boolean isEnd;
	/**
	 * X offsets in pixels where the underline starts and ends; each animation starts from the
	 * previous end.
	 */
	private int mBeginPosition, mEndPosition;

	private String issueStatus = "";
	/**
	 * Tab index shared by the radio listener, onPageSelected and setViewPager.
	 */
	private int currentItem = 0;// 当前显示tab
	/**
	 * Built once with the activity; the adapter hands back these same instances for their
	 * positions.
	 */
	private Fragment[] mFragments = { new OthersJoinedDuobaoFragment(), new OthersRewardFragment(),
			new OthersShowFragment() };
	
	ArrayList<MyJoinedDuobao> mListDuobaoInfos=new ArrayList<MyJoinedDuobao>();

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_LUCK_NUM:
				String num = (String) msg.obj;
				Log.e("wq", "[MyJoinedDuobaoActivity]num=" + num);
				// msg.obj must be a non-null String. For example, "12,34" becomes two grid cells,
				// which showPopWindow reads through mNums.
				mNums = num.split(",");
				showPopWindow();
				break;
			case SHOW_COUPON:
				showCouponWindow();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_others);
		// Read first, because initView writes it into the ID label.
		memId=getIntent().getStringExtra("memId");
		setTitle();
		initView();
		// Runs after initView; the popups that use these sizes open only later, from handler
		// messages.
		getPX();
	}
	
	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("TA的个人中心");
		((View) findViewById(R.id.iv_back)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		iv_headimg = (CircularImage) findViewById(R.id.iv_headimg);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_userid.setText("ID："+memId);
		tv_username.setText(getIntent().getStringExtra("userName"));
		// A missing or empty "headimg" extra falls back to the bundled default avatar.
		if (TextUtils.isEmpty(getIntent().getStringExtra("headimg"))) {
			iv_headimg.setImageResource(R.drawable.my_head);
		} else {
			ImageUtil.getInstance(this).showHeadImage(iv_headimg,
					getIntent().getStringExtra("headimg"));
		}

		// Must run before getContentData, which toggles the panels this step finds.
		setNoNetWorkView();

		setRadioGroup();

		// Sets mViewTabWidth before the pager is attached, because the page callbacks multiply by
		// it.
		setTabLine();
		getContentData();

		setViewPager();

	}

	private void setRadioGroup() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking a button moves the pager, and the pager's onPageSelected checks the
				// button again. The round trip stops there, because checking an already checked
				// RadioButton does not notify again.
				switch (checkedId) {
				case R.id.rbtn_all:
					currentItem = 0;
					mViewPager.setCurrentItem(0);
					break;
				case R.id.rbtn_processing:
					currentItem = 1;
					mViewPager.setCurrentItem(1);
					break;
				case R.id.rbtn_announced:
					currentItem = 2;
					mViewPager.setCurrentItem(2);
					break;

				default:
					break;
				}

			}
		});
		// Leaves currentItem at 0, which setViewPager applies once the adapter exists.
		mRadioGroup.check(R.id.rbtn_all);

	}

	private void setViewPager() {
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new MyFragmentAdapter(fm));
		// The limit equals the page count, so all three fragments stay alive while the user swipes
		// between them.
		mViewPager.setOffscreenPageLimit(mFragments.length);
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setCurrentItem(currentItem);
	}

	private void setTabLine() {
		mViewLine = findViewById(R.id.tab_line);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, 1080 px / 3 tabs = 360 px per tab.
		mViewTabWidth = dm.widthPixels / mFragments.length;
		LayoutParams cursor_Params = mViewLine.getLayoutParams();
		// Changed in place during onCreate, before the view is first laid out.
		cursor_Params.width = mViewTabWidth;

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

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 is dragging and state 2 is settling. While settling, onPageScrolled stops, and
		// this branch positions the underline instead.
		if (state == 1) {
			isEnd = false;
		} else if (state == 2) {
			isEnd = true;
			mBeginPosition = mCurrentItem * mViewTabWidth;
			// The drag is springing back to the same page, so the line snaps from wherever the
			// drag left it to that tab's start.
			if (mViewPager.getCurrentItem() == mCurrentItem) {
				mViewLine.clearAnimation();
				Animation anim = new TranslateAnimation(mEndPosition,
						mCurrentItem * mViewTabWidth, 0, 0);
				anim.setFillAfter(true);
				anim.setDuration(1);
				mViewLine.startAnimation(anim);
				mEndPosition = mCurrentItem * mViewTabWidth;
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (!isEnd) {
			if (mCurrentItem == position) {
				// The finger moves toward the next page. With width 360, tab 0 and offset 0.5, the
				// line ends at 180.
				mEndPosition = mViewTabWidth * mCurrentItem + (int) (mViewTabWidth * positionOffset);
			}
			if (mCurrentItem == position + 1) {
				// The finger moves back toward the previous page. With tab 1, position 0 and
				// offset 0.25, the end is 360 - 270 = 90.
				mEndPosition = mViewTabWidth * mCurrentItem- (int) (mViewTabWidth * (1 - positionOffset));
			}

			// A zero-duration animation with fillAfter moves the line at once and keeps it there,
			// so it follows the finger frame by frame.
			Animation anim = new TranslateAnimation(mBeginPosition,
					mEndPosition, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(0);
			mViewLine.startAnimation(anim);
			mBeginPosition = mEndPosition;
		}

	}

	@Override
	public void onPageSelected(int position) {
		// mCurrentItem is what the scroll callbacks compare against, so it must change before the
		// next drag.
		mCurrentItem = position;
		switch (position) {
		case 0:
			currentItem = 0;
			mRadioGroup.check(R.id.rbtn_all);
			break;
		case 1:
			currentItem = 1;
			mRadioGroup.check(R.id.rbtn_processing);
			break;
		case 2:
			currentItem = 2;
			mRadioGroup.check(R.id.rbtn_announced);
			break;
		}

		// Jumps the line to the selected tab's start, for example position 2 with width 360 goes
		// to 720. mBeginPosition is reset so the next drag starts from there.
		Animation anim = new TranslateAnimation(mEndPosition, mViewTabWidth
				* mCurrentItem, 0, 0);
		mBeginPosition = mViewTabWidth * mCurrentItem;
		if (anim != null) {
			anim.setFillAfter(true);
			anim.setDuration(0);
			mViewLine.startAnimation(anim);
		}
	}

	private void setNoNetWorkView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		btn_duobao = (Button) findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OthersInfoActivity.this,
						MainActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);

			}
		});
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getContentData();

			}
		});
	}

	/**
	 * Type 0 shows the no-network panel, 1 the content and 2 the no-data panel; each shows one and
	 * hides the other two. Any other value leaves visibility unchanged.
	 */
	public void setNoNetWork(int type) {
		switch (type) {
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
		default:
			break;
		}
	}

	/**
	 * Offline shows the no-network panel. When connected, the content panel is shown.
	 */
	public void getContentData() {
		// The reload button calls this again, so reconnecting and tapping reload brings the
		// content back.
		if (!CommonUtil.isNetworkConnected(OthersInfoActivity.this)) {
			setNoNetWork(0);
		} else {
			setNoNetWork(1);
		}

	}

	public Handler getHandler() {
		return mHandler;
	}

	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// For example, a 1080 px screen gives a popup 972 px wide.
		mPopWidth = (int) (mScreenWidth * 0.9);
		mPopHeight = (int) (mScreenWidth * 0.7);
	}

	/**
	 * The coupon popup spans the full width and centers on screen with zero offsets.
	 */
	private void showCouponWindow() {
		setActivityDark(0.3f);
		Rect rect = new Rect();
		View view = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		view.getDrawingRect(rect);

		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.pop_show_couponinfo, null);
		setCouponView(view);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});

		mPopupWindow.showAtLocation(
				LayoutInflater.from(this).inflate(
						R.layout.activity_myjoined_duobao, null), Gravity.CENTER, 0,
				0);
	}
	private void setCouponView(View view) {
		tv_duobao = (TextView) view.findViewById(R.id.tv_duobao);
		tv_duobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses whichever popup was shown last, since each show replaces mPopupWindow.
				mPopupWindow.dismiss();
			}
		});

	}

	private void showPopWindow() {
		setActivityDark(0.3f);
		Rect rect = new Rect();
		View view = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		view.getDrawingRect(rect);

		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.pop_lucknum, null);
		setPopView(view);
		mPopupWindow = new PopupWindow(view, mPopWidth,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		// A background drawable is set so outside touches can dismiss this popup on older platform
		// versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.showAtLocation(
				LayoutInflater.from(this).inflate(
						R.layout.activity_myjoined_duobao, null), Gravity.CENTER, 0,
				0);
	}

	/**
	 * Filled by the SHOW_LUCK_NUM handler just before showPopWindow; the grid adapter reads it on
	 * every bind.
	 */
	String[] mNums;

	private void setPopView(View view) {
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		gv = (GridView) view.findViewById(R.id.gv);
		gv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MyHolder holder;
				// Inflates a cell only when none is recycled, and caches its label in a holder tag
				// so rebinding skips findViewById.
				if (convertView == null) {
					holder = new MyHolder();
					convertView = LayoutInflater.from(OthersInfoActivity.this).inflate(
							R.layout.item_gv, null);
					holder.tv_luck_num = (TextView) convertView
							.findViewById(R.id.tv_luck_num);
					convertView.setTag(holder);
				} else {
					holder = (MyHolder) convertView.getTag();
				}
				holder.tv_luck_num.setText(mNums[position]);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mNums[position];
			}

			@Override
			public int getCount() {
				return mNums.length;
			}

			class MyHolder {
				TextView tv_luck_num;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Sets the whole window's alpha: 0.3 dims it behind a popup, and 1.0 restores it on dismiss.
	 */
	private void setActivityDark(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	private ArrayList<AddressInfo> mListAddress = new ArrayList<AddressInfo>();

}
