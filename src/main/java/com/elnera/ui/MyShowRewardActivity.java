/*
 * Two-tab screen whose ViewPager holds a fixed pair of fragments, kept in step with a RadioGroup
 * and a sliding underline view. Checking a radio button moves the pager, and selecting a page
 * checks the matching button. The scroll callbacks move the underline by translating it between
 * tab offsets held in mBeginPosition and mEndPosition. A connectivity check at start-up, and again
 * from the reload text, decides which of the content, no-network and no-data panels is visible.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.fragment.NoShowRewardFragment;
import com.elnera.fragment.ShowRewardFragment;
import com.elnera.util.CommonUtil;

import java.util.ArrayList;

public class MyShowRewardActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

	private View mViewLine;
	/**
	 * Start x of the next underline translation, in pixels. It is reset to a tab's left edge when
	 * a page settles or is selected.
	 */
	private int mBeginPosition;
	/**
	 * Last x the underline was moved to. The snap-back and selection animations start from here.
	 */
	private int mEndPosition;
	/**
	 * Page the underline is anchored to, set only in onPageSelected. It is compared with the
	 * scroll position to tell which way a drag is going.
	 */
	private int mCurrentItem;
	/**
	 * Set once the pager starts settling, which stops onPageScrolled from moving the underline any
	 * further.
	 */
	private boolean isEnd;
	private int mViewTabWidth; //当前tab宽度
	private int currentItem=0;//当前页

	/**
	 * Built once per activity and handed out by the adapter, so indexes 0 and 1 also fix the
	 * mapping from radio button to page.
	 */
	private Fragment[] mFragments = {
			new ShowRewardFragment(),
			new NoShowRewardFragment()
	};

	private ViewPager mViewPager;

	private RadioGroup mRadioGroup;

	ArrayList<MyJoinedDuobao> mListDuobaoInfos = new ArrayList<MyJoinedDuobao>();
	private LinearLayout ll_content,ll_no_network,ll_no_data;
	private Button btn_duobao;
	private TextView tv_reload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_show_reward);

		setTitle();
		initView();
	}
	private void setTitle(){
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.my_show_reward));
		View ivback=findViewById(R.id.iv_back);
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * setNoNetWorkView must run before getContentData, which writes to the panel fields.
	 * setRadioGroup runs before setViewPager, so its default check has already set currentItem to
	 * 0 when the pager is positioned.
	 */
	private void initView() {

		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		setNoNetWorkView();
		setRadioGroup();
		setTabLine();
		getContentData();
		setViewPager();
	}


	private void setRadioGroup() {

		mRadioGroup = (RadioGroup) findViewById(R.id.rg);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rbtn_show_reward:
						currentItem=0;
						mViewPager.setCurrentItem(0);

						break;
					case R.id.rbtn_noshow_reward:
						currentItem=1;
						mViewPager.setCurrentItem(1);

						break;

					default:
						break;
				}
			}
		});
		// Checking here fires the listener above at once, before the pager has an adapter.
		mRadioGroup.check(R.id.rbtn_show_reward);//默认第一页选中
	}
	private void setViewPager() {
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new MyFragmentAdapter(fm));
		// A limit equal to the page count keeps both fragments alive while switching tabs.
		mViewPager.setOffscreenPageLimit(mFragments.length);
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setCurrentItem(currentItem);
	}

	private void setTabLine() {
		mViewLine=findViewById(R.id.tab_line);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab gets an equal share of the screen width. For example, 1080 px over two
		// fragments gives a 540 px underline and tab offsets of 0 and 540.
		mViewTabWidth=dm.widthPixels/mFragments.length;
		ViewGroup.LayoutParams margin=mViewLine.getLayoutParams();//得到该view的布局参数。
		margin.width=mViewTabWidth;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state==ViewPager.SCROLL_STATE_DRAGGING){
			isEnd=false;
		}else if(state==ViewPager.SCROLL_STATE_SETTLING){//滑动结束
			isEnd=true;
			// On settling, the next drag starts from the anchored tab's edge. If the pager landed
			// back on the same page, the underline is snapped from wherever the drag left it to
			// that edge.
			mBeginPosition=mCurrentItem*mViewTabWidth;
			if(mViewPager.getCurrentItem()==mCurrentItem){//当刚拖动又返回原页时
				mViewLine.clearAnimation();
				Animation animation=new TranslateAnimation(mEndPosition,mCurrentItem*mViewTabWidth, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(1);
				mViewLine.startAnimation(animation);
				mEndPosition=mCurrentItem*mViewTabWidth;
			}

		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		if(!isEnd){
			// When dragging toward the next page, position equals mCurrentItem and the offset
			// grows from 0 to 1. With 540 px tabs on page 0 and an offset of 0.25, the end is 0 +
			// 135 = 135.
			if(mCurrentItem==position){// 滑向右边
				mEndPosition=mViewTabWidth*mCurrentItem+(int)(mViewTabWidth*positionOffset);

			}
			// When dragging toward the previous page, position is one less and the offset falls
			// from 1 to 0. On page 1 at an offset of 0.75, the end is 540 - 135 = 405.
			if (mCurrentItem == position+1) {  // 向左
				mEndPosition = mViewTabWidth *mCurrentItem - (int)(mViewTabWidth * (1 - positionOffset));
			}
			// A zero duration with fill-after pins the line at the new x on each callback. Copying
			// the end into mBeginPosition chains these small moves together.
			Animation animation = new TranslateAnimation(mBeginPosition, mEndPosition, 0, 0);
			animation.setFillAfter(true);

			animation.setDuration(0);
			mViewLine.startAnimation(animation);
			mBeginPosition =mEndPosition;
		}

	}

	@Override
	public void onPageSelected(int position) {
		// mCurrentItem is updated first so later scroll callbacks measure drags from the new page.
		mCurrentItem=position;
		switch (position) {
			case 0:
				currentItem=0;
				mRadioGroup.check(R.id.rbtn_show_reward);
				break;
			case 1:
				currentItem=1;
				mRadioGroup.check(R.id.rbtn_noshow_reward);
				break;

			default:
				break;
		}

		// Moves the underline straight to the selected tab's edge; for example, page 1 with 540 px
		// tabs lands at 540.
		Animation animation= new TranslateAnimation(mEndPosition, mViewTabWidth*position, 0, 0);
		mBeginPosition=position*mViewTabWidth;
		if(animation!=null){
			animation.setFillAfter(true);
			animation.setDuration(0);
			mViewLine.startAnimation(animation);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same fragment instances on every call rather than new ones.
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

	}

	/**
	 * Looks up the three state panels and wires their buttons. The reload text re-runs the
	 * connectivity check.
	 */
	private void setNoNetWorkView(){
		ll_content=(LinearLayout)findViewById(R.id.ll_content);
		ll_no_network=(LinearLayout)findViewById(R.id.ll_no_network);
		ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);
		btn_duobao=(Button)findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MyShowRewardActivity.this, MainActivity.class);
				intent.putExtra("tab",0);
				startActivity(intent);
			}
		});
		tv_reload=(TextView)findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getContentData();
			}
		});
	}

	/**
	 * 有缓存的数据页显示ll_content
	 * @param index:0没有网络，1有网络有网络数据，2有网络无网络数据
	 */
	public void setNoNetWork(int index){
		// Each handled index shows one panel and hides the other two; any other index leaves
		// visibility unchanged.
		switch (index){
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
	public void getContentData() {

		// Offline shows the no-network panel; when connected, the content panel is shown.
		if (!CommonUtil.isNetworkConnected(this)) {
			setNoNetWork(0);
		} else {
			setNoNetWork(1);
		}

	}
}
