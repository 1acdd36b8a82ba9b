/*
 * Shows the PK goods list with pull-to-refresh and paged load-more, a vertically scrolling line of
 * recent winners, and a rules popup. mQuickGoods is one list shared with PKGoodsAdapter.
 * initRecyclerView clears it and refills it from page 1, and onLoadMore appends later pages and
 * advances mPage. The winners request answers in a Volley callback and hands its parsed list to
 * the scroll view through mHandler. getPX sets the popup width, so it must run before the rules
 * popup is opened.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.PKGoodsAdapter;
import com.elnera.adapter.QuickGoodsAdapter;
import com.elnera.bean.PKInfo;
import com.elnera.bean.RewardMan;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.LogUtil;
import com.elnera.widget.DividerGridItemDecoration;
import com.elnera.widget.VerticalScrollText;

import java.util.ArrayList;

import org.json.JSONObject;

public class PkActivity extends BaseActivity {

	private RecyclerView mRecyclerView;
	private QuickGoodsAdapter adapter;
	private XRefreshView mXrefreshview;
	/**
	 * Page 1 comes from getPKGoods, so load-more starts at 2. It advances only when a page returns
	 * items, and is reset to 2 in onRefresh, updataRecyclerView and onDestroy.
	 */
	private int mPage = 2;
	/**
	 * Keeps one instance for the activity's life. The adapter holds this same list, so it is
	 * cleared and appended in place and then followed by notifyDataSetChanged, rather than
	 * replaced.
	 */
	private ArrayList<PKInfo> mQuickGoods = new ArrayList<PKInfo>();
	private PKGoodsAdapter mAdapter;
	public static CountDownTimer timer;

	private RelativeLayout rl_pk_rule, rl_pk_my;

	private VerticalScrollText mVerticalText;

	private String[] mRewardInfos = new String[] { "你是我的", "恭喜某某中了大奖", "什么贵东西" };
	private static final int SHOW_REWARD_INFO = 11;
	private ArrayList<RewardMan> mRewardManList;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and handleMessage
	 * runs on the UI thread. SHOW_REWARD_INFO carries no data and reads mRewardManList as it was
	 * set just before sending.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取中奖滚动信息
			case SHOW_REWARD_INFO:
				mVerticalText.setData(mRewardManList);
				break;
			}
		};
	};
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopHeight;
	private LinearLayout mLLAllGoods;
	private int mPopWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk);
		initView();
		setTitle();
		getPX();
	}

	private void initView() {
		mVerticalText = (VerticalScrollText) findViewById(R.id.tv_scroll_vertical);
		rl_pk_rule = (RelativeLayout) findViewById(R.id.rl_pk_rule);
		rl_pk_my = (RelativeLayout) findViewById(R.id.rl_pk_my);
		rl_pk_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PkActivity.this, MyPkActivity.class);
				startActivity(intent);
			}
		});

		rl_pk_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPkRuleWindow();
			}
		});

		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);

		setRefreshView();
		initRecyclerView();
		setScrollText();
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("PK场");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 设置中奖信息
	private void setScrollText() {

		// 获取中奖消息
		HttpUtil.getInstance(this).getScrollTextPk(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[DuobaoFragment]response=" + response.toString());
				// The parsed list is stored both on the application object and in this activity. A
				// null or empty result returns early and leaves the scroll text unchanged.
				MyApplication.getInstance().mRewardMan = JsonUtil.parseScrollText(response);

				mRewardManList = MyApplication.getInstance().mRewardMan;
				if (mRewardManList == null || mRewardManList.size() == 0) {
					return;
				}

				// Each winner becomes one line prefixed with a comma, so substring(1) drops only
				// the first comma. For winners A (title X) and B (title Y), the joined text splits
				// back into exactly two lines. A comma inside a nickname or title splits that line
				// further.
				StringBuilder strBuilder = new StringBuilder();
				for (int i = 0; i < mRewardManList.size(); i++) {
					RewardMan info = mRewardManList.get(i);
					String infoText = "恭喜用户" + "\"" + info.getNickName() + "\"刚刚夺得：" + info.getTitle();
					strBuilder.append("," + infoText);
				}
				String strJoin = strBuilder.toString().substring(1);
				mRewardInfos = strJoin.split(",");

				// mRewardManList is already set, so the empty message alone tells the handler to
				// push it to the scroll view.
				mHandler.sendEmptyMessage(SHOW_REWARD_INFO);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("wq", "scroll_error=" + error.getMessage());
			}
		});
	}

	/**
	 * 下拉刷新，加载更多
	 */
	private void setRefreshView() {
		mXrefreshview.setPullLoadEnable(true);// 是否加载更多
		mXrefreshview.setAutoRefresh(false);// 是否刷新
		mXrefreshview.setPullRefreshEnable(true);// 是否下拉刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh goes back to page 1 through initRecyclerView, so the next load-more
				// asks for page 2 again.
				mPage = 2;
				initRecyclerView();
			}

			/**
			 * 加载更多
			 */
			@Override
			public void onLoadMore() {
				// Requests page mPage. If the page returns items, they are appended and mPage
				// moves on. An empty page only shows the no-more-data toast, so the same page is
				// requested on the next pull.
				HttpUtil.getInstance(PkActivity.this).getPKGoodsNext(mPage,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.e("wq", "[DuobaoFragment]mPage=" + mPage);
								Log.e("wq", "[onLoadMore]response=" + response.toString());
								try {
									ArrayList<PKInfo> goods = JsonUtil.parsePKGoods(response);
									if (goods != null && goods.size() > 0) {
										mQuickGoods.addAll(goods);
										mPage++;
										mAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(PkActivity.this, getResources().getString(R.string.duobao_nomore_data),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
								}
								// Runs after either branch and after a swallowed parse error, so
								// the load-more footer stops on every response; the error listener
								// stops it too.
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

	/**
	 * 初始化
	 */
	private void initRecyclerView() {
		// Clears the old rows and notifies the existing adapter at once, so the list shows empty
		// while page 1 loads.
		mQuickGoods.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));
		showLoadingDialog();
		HttpUtil.getInstance(this).getPKGoods(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					ArrayList<PKInfo> goods = JsonUtil.parsePKGoods(response);
					if (goods != null && goods.size() > 0) {
						mQuickGoods.addAll(goods);
						// A new adapter is attached only when page 1 has items. With an empty
						// page, any previous adapter stays attached and shows the cleared list.
						mAdapter = new PKGoodsAdapter(PkActivity.this, mQuickGoods);
						mRecyclerView.setAdapter(mAdapter);
					}
					closeLoadingDialog();
					mXrefreshview.stopRefresh();
				} catch (Exception e) {
					mXrefreshview.stopRefresh();
				}
				Log.e("wq", "[DuobaoFragment]response=" + response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
				mXrefreshview.stopRefresh();
			}
		});
		mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, 1));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void updataRecyclerView() {
		mPage = 2;
		mAdapter = new PKGoodsAdapter(this, mQuickGoods);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPage = 2;
	}

	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		ImageView img = new ImageView(PkActivity.this);
		img.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams pram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		pram.width = mScreenWidth;
		pram.height = mScreenWidth;
		// The rules popup width is 85% of the screen width, truncated to an int, so 1080 pixels
		// gives 918.
		mPopWidth = (int) (mScreenWidth * 0.85);
	}

	private void showPkRuleWindow() {

		// Dims the whole activity window while the popup is open. Alpha goes back to 1.0 when
		// the popup is dismissed.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(android.R.id.content).getDrawingRect(frame);

		View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_pk_rule, null);

		setPopView(popView);

		// The height wraps the popup layout's content. The width comes from getPX, which onCreate
		// runs before any click can reach here.
		mPopupWindow = new PopupWindow(popView, mPopWidth, WindowManager.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable lets a touch outside the popup or a back press dismiss
		// it, which fires the dismiss listener below.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});

		View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pk, null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

	}

	private void setPopView(View popView) {
		TextView text = (TextView) popView.findViewById(R.id.tv_confirm);

		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss also fires the OnDismissListener, which restores the alpha as well, so
				// the next line repeats that step.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}

	/**
	 * Reads the window attributes, changes the alpha and writes them back; the new alpha applies
	 * only once setAttributes is called. 0.3 leaves the window at 30% opacity, and 1.0 makes it
	 * fully opaque.
	 */
	private void setActivityDark(float dark) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = dark;
		getWindow().setAttributes(lp);
	}
}
