/*
 * Shows the goods of one category, with a side list of categories, pull-up paging, and a cart
 * badge that counts the items in the cart. The goods rows come from the shared
 * MyApplication.mGoodsTypeGood list. Choosing a category replaces that list and builds a new
 * adapter in updataRecyclerView, while loading more appends to the same list and moves mPage
 * forward. When an item is added, the adapter calls doAnim, which flies a copy of the item's image
 * into the cart icon on a transparent overlay laid over the whole window. The counter number
 * tracks how many flights are still running; when the last one ends, handler message 1 empties the
 * overlay.
 */
package com.elnera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.AllGoodPopAdapter;
import com.elnera.adapter.AllGoodsAdapter;
import com.elnera.adapter.TestAdapter;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllGoodsActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout animation_viewGroup;
	private RecyclerView mRecyclerView;
	private RadioButton mRBtnShopCart;
	private ImageView mImageBack;
	private TextView mTvTypeName;
	private String mTypeName;
	private View mViewLine;
	private int xPos;
	private int yPos;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopHeight;
	private int mPopWidth;
	private RelativeLayout mRLTitle;
	private TextView mTvShowCount;
	private FrameLayout fl_shopcart;
	private AllGoodsAdapter mAdapter;
	private LinearLayout mLLAllGoods;
	private XRefreshView mXrefreshview;
	/**
	 * onCreate replaces this default with the goods_type intent extra, so it is null when that
	 * extra is missing; later it holds whichever category last loaded successfully.
	 */
	private String classId = "";// 分类商品请求参数 默认为空
	/**
	 * Page number sent with each load-more request; it moves forward only after a non-empty page
	 * has been appended and goes back to 1 when the category changes.
	 */
	private int mPage = 1;
	private ListView slidingView;
	private TestAdapter slidingAdapter;
	private AllGoodsAdapter adapter;

	private boolean isCanAddAll;

	/**
	 * Message 0 closes the loading dialog, shows a short toast and refreshes the badge; message 1
	 * removes all flying images from the overlay and clears isClean once the last animation has
	 * ended.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeLoadingDialog();
				Toast.makeText(AllGoodsActivity.this, "添加成功", 0).show();
				setShopCartCount();
				break;
			case 1:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;

			default:
				break;
			}
		}
	};

	public static int[] mStartLocation;
	public static Drawable mDrawable;

	/**
	 * Duration in milliseconds, shared by the rotate, scale and move parts of each flight, so all
	 * three end together.
	 */
	private int AnimationDuration = 1000;
	/**
	 * Number of flight animations that have started but not yet ended; it goes up in
	 * onAnimationStart and down in onAnimationEnd.
	 */
	private int number = 0;
	/**
	 * Set when the last running flight ends, and reset once the overlay has been emptied by
	 * message 1, by doAnim or by onLowMemory.
	 */
	private boolean isClean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_goods);
		mTypeName = getIntent().getStringExtra("type_name");
		classId = getIntent().getStringExtra("goods_type");
		if (TextUtils.isEmpty(mTypeName)) {
			// Fallback title used when the caller passes no type_name extra or an empty one.
			mTypeName = "全部商品";
		}
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);
		mTvTypeName = (TextView) findViewById(R.id.tv_type_name);
		mTvTypeName.setText(mTypeName);
		fl_shopcart = (FrameLayout) findViewById(R.id.fl_shopcart);
		fl_shopcart.setOnClickListener(this);
		mTvShowCount = (TextView) findViewById(R.id.tv_count);
		// The overlay is created once, before any item can be added, and stays on the window for
		// the life of the activity.
		animation_viewGroup = createAnimLayout();

		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);

		setRefreshView();
		initRecyclerView();
		getSlidingData();
	}

	private void setRefreshView() {
		// Only pull-up loading is turned on; pull-down refresh is off, which is why onRefresh is
		// left empty.
		mXrefreshview.setPullLoadEnable(true);
		mXrefreshview.setAutoRefresh(false);// 设置自动刷新
		mXrefreshview.setPullRefreshEnable(false);
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Asks for page mPage of the category in classId, so a load started after a
				// category switch uses the new category.
				HttpUtil.getInstance(AllGoodsActivity.this).getGoodsTypeGoodsNext(classId, mPage,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									ArrayList<GoodsInfo> temp = JsonUtil.parseAllGoods(response);
									if (temp != null && temp.size() > 0) {
										// New goods are appended to the shared list in place and
										// the current adapter is notified, unlike a category
										// switch, which replaces the list and the adapter.
										MyApplication.getInstance().mGoodsTypeGood.addAll(temp);
										mPage++;// 记录翻页
										mAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(AllGoodsActivity.this, "暂无更多数据", 0).show();
									}
								} catch (Exception e) {
								}

								Log.e("wq", "[DuobaoFragment]response=" + response.toString());
								// Runs after the try, so the loading footer is reset whether the
								// page was appended, was empty, or failed to parse; parse errors
								// are caught silently.
								mXrefreshview.stopLoadMore();

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("wq", "error=" + error.getMessage());
								mXrefreshview.stopLoadMore();
							}
						});
			}
		});
	}

	private void getSlidingData() {
		// 获得商品分类信息
		HttpUtil.getInstance(this).getGoodsType(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The categories are stored on the application object, and the side list is only
				// built once this response arrives; on an error the side list stays without an
				// adapter.
				MyApplication.getInstance().mGoodsType = JsonUtil.parseGoodsType(response);

				slidingView = (ListView) findViewById(R.id.sliding_view);
				slidingAdapter = new TestAdapter(AllGoodsActivity.this, MyApplication.getInstance().mGoodsType);
				slidingAdapter.addOnItemListener(new TestAdapter.SlidingItemOnClickListener() {

					@Override
					public void onClick(final String classId, final String typeName) {
						showLoadingDialog();
						HttpUtil.getInstance(AllGoodsActivity.this).getGoodsTypeGoods(classId,
								new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject response) {
										Log.e("Xue", response.toString());
										closeLoadingDialog();
										// This replaces the list reference instead of refilling
										// it, so updataRecyclerView has to build a new adapter
										// over the new list.
										MyApplication.getInstance().mGoodsTypeGood = JsonUtil.parseAllGoods(response);
										mTvTypeName.setText(typeName);
										// classId changes only when the request succeeds, so after
										// a failed switch, load-more keeps paging the previous
										// category.
										AllGoodsActivity.this.classId = classId;// 记录请求参数
										updataRecyclerView();
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										closeLoadingDialog();
										Toast.makeText(AllGoodsActivity.this, "数据请求失败", 0).show();
									}
								});
					}
				});
				slidingView.setAdapter(slidingAdapter);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "eroor=" + error.getMessage());
			}
		});
	}

	private void initRecyclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));
		// The adapter reports an added item through updateData, which refreshes the badge, and
		// through startAnimation, which starts a flight from the item's image and screen position.
		mAdapter = new AllGoodsAdapter(this, MyApplication.getInstance().mGoodsTypeGood);
		mAdapter.addGoodListener(new AllGoodsAdapter.onAddGoodsListener() {
			@Override
			public void updateData() {
				Log.e("wq", "updateData");
				setShopCartCount();
			}

			@Override
			public void startAnimation(Drawable drawable, int[] startLocation) {
				doAnim(drawable, startLocation);
			}
		});
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

	}

	private void setPopLocation() {
		mViewLine = (View) findViewById(R.id.v_line);
		xPos = mViewLine.getRight();
		yPos = mRLTitle.getTop();

	}

	private void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mPopWidth = (int) (mScreenWidth * (0.45));
		mPopHeight = (int) (mScreenWidth * (0.7));
	}

	private void setPopRecyclerView(View view) {
		RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		AllGoodPopAdapter mAdapter = new AllGoodPopAdapter(this, MyApplication.getInstance().mGoodsType);
		mAdapter.addOnItemClickListener(new AllGoodPopAdapter.onItemClickListener() {

			@Override
			public void onClick(final String classId, final String typeName) {
				showLoadingDialog();
				HttpUtil.getInstance(AllGoodsActivity.this).getGoodsTypeGoods(classId,
						new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("Xue", response.toString());
						closeLoadingDialog();
						MyApplication.getInstance().mGoodsTypeGood = JsonUtil.parseAllGoods(response);
						mTvTypeName.setText(typeName);
						AllGoodsActivity.this.classId = classId;// 记录请求参数
						updataRecyclerView();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoadingDialog();
						Toast.makeText(AllGoodsActivity.this, "数据请求失败", 0).show();
					}
				});

			}
		});
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	// 获取状态栏高度
	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform has no such dimension, so the method then
		// returns 0 instead of reading an invalid resource.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart can change on other screens, so the badge is recomputed each time this screen
		// comes back.
		setShopCartCount();

	}

	private void setShopCartCount() {
		// The badge shows the number of entries in the cart list, for example "3" for three goods,
		// and is hidden when the cart is empty.
		if (MyApplication.mShopCartList.size() == 0) {
			mTvShowCount.setVisibility(View.GONE);
		} else {
			mTvShowCount.setVisibility(View.VISIBLE);
			mTvShowCount.setText(MyApplication.mShopCartList.size() + "");
		}
	}

	/**
	 * 点击左侧滑动栏时，更新内容列表
	 */
	private void updataRecyclerView() {
		mPage = 1;// 重置翻页
		setShopCartCount();
		// A new adapter is needed because mGoodsTypeGood now points to a different list; the
		// listener is attached again with the same badge and animation callbacks as in
		// initRecyclerView.
		mAdapter = new AllGoodsAdapter(this, MyApplication.getInstance().mGoodsTypeGood);
		mAdapter.addGoodListener(new AllGoodsAdapter.onAddGoodsListener() {
			@Override
			public void updateData() {
				setShopCartCount();
			}

			@Override
			public void startAnimation(Drawable drawable, int[] startLocation) {
				doAnim(drawable, startLocation);
			}
		});
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.fl_shopcart:
			Intent intent = new Intent(this, MainActivity.class);
			// Opens MainActivity on the cart, tab 3. This screen is finished so it does not stay under it.
			intent.putExtra("tab", 3);
			startActivity(intent);
			finish();
			break;
		}

	}

	private void setActivityDark(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	private void addAllGoods(GoodsInfo bean) {

		for (int i = 0; i < MyApplication.mShopCartList.size(); i++) {
			MyApplication.goodsIdList.add(MyApplication.mShopCartList.get(i).getGoodsId());
		}
		if (!MyApplication.goodsIdList.contains(bean.getGoodsId())) {
			MyApplication.mShopCartList.add(bean);
			if (bean.getGoodsStart() != 0) {
				if (bean.getGoodsStart() < (int) bean.getPrice()
						- Integer.valueOf(bean.getIssueSale()).intValue()) {
					MyApplication.mShopCartCount.put(bean.getGoodsId(), bean.getGoodsStart());
				} else {
					MyApplication.mShopCartCount.put(bean.getGoodsId(),
							(int) bean.getPrice() - Integer.valueOf(bean.getIssueSale()).intValue());
				}
			} else {
				MyApplication.mShopCartCount.put(bean.getGoodsId(), bean.getGoodsStep());
			}
		} else {
			int count = MyApplication.mShopCartCount.get(bean.getGoodsId());
			int balance = (int) bean.getPrice() - Integer.valueOf(bean.getIssueSale()).intValue();
			Log.e("wq", "[AllGoodsActivity]balance=" + balance + "count=" + count);
			if (balance > count) {
				if (bean.getGoodsStart() != 0) {
					MyApplication.mShopCartCount.put(bean.getGoodsId(), count + bean.getGoodsStart());
				} else {
					MyApplication.mShopCartCount.put(bean.getGoodsId(), count + bean.getGoodsStep());
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPage = 1;// 重置翻页
	}

	/**
	 * When isClean is set, the last flight has ended but message 1 may not have emptied the
	 * overlay yet, so the old images are removed here before the new flight starts.
	 */
	private void doAnim(Drawable drawable, int[] startLocation) {
		if (!isClean) {
			setAnim(drawable, startLocation);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, startLocation);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}

	}

	/**
	 * 创建动画层
	 */
	private FrameLayout createAnimLayout() {
		// The decor view is the root of the window, so the overlay covers the whole screen, title
		// bar included, and its margins line up with window coordinates such as those from
		// getLocationInWindow.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将View添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
		// location holds the window x and y of the image's top-left corner; they become the left
		// and top margins inside the full-window overlay.
		int x = location[0];
		int y = location[1];
		parent.addView(view);
		// Each flying image is a 90dp square, for example 180 by 180 pixels at a density of 2.0.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this, 90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	private int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel before the cast cuts off the fraction, for
		// example 90 × 1.5 + 0.5 = 135.5, which gives 135.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置小球动画
	 */
	private void setAnim(Drawable drawable, int[] startLocation) {
		// The image shrinks from 1.5 times its size to nothing around a point 10% in from its left
		// and top edges, so it disappears into its upper-left area.
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		// 起始动画设置
		final ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(drawable);
		// 初始化大小
		final View view = addViewToAnimLayout(animation_viewGroup, imageView, startLocation);
		// A partly transparent copy makes it clear that this is a flying copy and not the row
		// itself.
		view.setAlpha(0.6f);
		// 结论位置
		int[] endLocation = new int[2];
		fl_shopcart.getLocationInWindow(endLocation);
		// Measuring with UNSPECIFIED specs gives the cart icon's natural size, which is used below
		// to aim the flight at its horizontal middle.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		fl_shopcart.measure(widthSpec, heightSpec);
		int height = fl_shopcart.getMeasuredHeight();
		int width = fl_shopcart.getMeasuredWidth();
		Log.e("wq", "[MainActivity]width=" + width + ": height=" + height);

		// The offsets move the image from its start to the cart; for example, a start of (100,
		// 800) and a cart at (600, 50) that is 80 pixels wide give offsetX 540 and offsetY -750.
		int offsetY = (endLocation[1] - startLocation[1]);
		int offsetX = (endLocation[0] - startLocation[0]) + width / 2;
		Log.e("wq", "[MainActivity]x=" + endLocation[0] + ": Y=" + endLocation[1]);
		TranslateAnimation animation = new TranslateAnimation(0.0f, offsetX, 0.0f, offsetY);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(AnimationDuration);
		animation.setDuration(AnimationDuration);
		// Passing true makes the three animations share one interpolator; fill-after keeps the
		// final state, scaled to zero at the cart, until the overlay is emptied.
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(rotateAnim);
		set.addAnimation(mScaleAnimation);
		set.addAnimation(animation);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				number++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				number--;
				// The overlay is emptied only when no flight is left running, so tapping twice in
				// quick succession does not cut off the first image while it is still moving.
				if (number == 0) {
					isClean = true;
					// Posting to the handler removes the views after this callback has returned,
					// instead of while the animation is still finishing.
					mHandler.sendEmptyMessage(1);
				}
			}
		});
		view.startAnimation(set);
	}

	@Override
	public void onLowMemory() {
		// Under low memory, any flying images are dropped at once; a flight that is still running
		// disappears from the screen.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

}
