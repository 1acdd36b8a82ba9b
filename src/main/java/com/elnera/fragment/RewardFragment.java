/*
 * Shows a reward or exchange screen: a row of category buttons above a grid of goods for the
 * selected category. initData fetches the categories, builds one radio button per category and
 * loads page 1 of the first one. Tapping a button loads page 1 of that category, and pulling up
 * appends the page held in pageNo. gameSortInfo, goodType, pageNo, gameInfoLatest and adapter are
 * shared by these paths. onResume reloads the current category and refreshes the coin balance, and
 * several actions are forwarded to the hosting MainActivity through handler message codes and its
 * static fields.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.MainGoodsAdapter;
import com.elnera.adapter.RewardAdapter;
import com.elnera.bean.ClassSortInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.RewardInfo;
import com.elnera.bean.RewardMan;
import com.elnera.ui.MainActivity;
import com.elnera.ui.RewardRecordActivity;
import com.elnera.ui.SearchActivity;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.widget.GridViewForScrollView;
import com.elnera.widget.VerticalScrollText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment must be hosted by MainActivity, because several paths cast mContext to it; mContext
 * is set in onAttach, which runs before onCreateView.
 */
public class RewardFragment extends Fragment implements View.OnClickListener {
	private final String TAG = "--DuobaoFragment--";
	private Context mContext;
	private View mView;
	private XRefreshView mXrefreshview;
	private TextView tv_gold, tv_title, tv_reload;
	private VerticalScrollText mVerticalText;
	private ScrollView mScrollView;
	private boolean isUpPrice = true;
	private int mType = 0;
	private int mPriceType = 0;
	private LinearLayout ll_mychange, ll_no_network;
	private RelativeLayout rl_more;
	/**
	 * Filled by setScrollText and read by mHandler when it feeds the vertical scroller.
	 */
	private ArrayList<RewardMan> mRewardManList;
	private GridViewForScrollView gridview, gv_latest;
	private static final int SHOW_REWARD_INFO = 11;
	private RadioGroup radiogroup, mRgGoodsShowType;
	private RadioButton rbtn_hot, rbtn_latest, rbtn_progress, rbtn_price;
	private RewardAdapter adapter;
	private MainGoodsAdapter mDuobaoAdapter;
	private RelativeLayout rl_reward;
	private static final int UPDATA = 12;
	/**
	 * Replaced in setScrollText by the split announcement string.
	 */
	private String[] mRewardInfos = { "你是我的", "恭喜某某中了大奖", "什么贵东西" };
	/**
	 * Server category list; a category's index here is also the view id of its radio button and
	 * the value stored in goodType.
	 */
	private ArrayList<ClassSortInfo> gameSortInfo = new ArrayList<>();// 页卡头标
	/**
	 * Next page to request on load-more; it starts at 2 because initLatestInfo always fetches page
	 * "1" first, and it is reset to 2 whenever that first page is reloaded.
	 */
	private int pageNo = 2;
	/**
	 * Index into gameSortInfo of the selected category, used by load-more and onResume.
	 */
	private int goodType = 0;
	/**
	 * List shown by adapter; initLatestInfo replaces it and load-more appends to it.
	 */
	private ArrayList<RewardInfo> gameInfoLatest = new ArrayList<>();
	private int mScrollPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with mContext from onAttach rather than the given inflater.
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_main_reward, container, false);
		initView();
		LogUtil.e(TAG, "onCreateView");
		return mView;
	}

	/**
	 * setNoNetWorkView and setRefreshView must run after mView exists, and initData runs last
	 * because its callback uses radiogroup, rl_reward and tv_title.
	 */
	private void initView() {
		setNoNetWorkView();
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		tv_gold = (TextView) mView.findViewById(R.id.tv_gold);
		tv_gold.setOnClickListener(this);
		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		ll_mychange = (LinearLayout) mView.findViewById(R.id.ll_mychange);
		ll_mychange.setOnClickListener(this);
		rl_reward = (RelativeLayout) mView.findViewById(R.id.rl_reward);

		mVerticalText = (VerticalScrollText) mView
				.findViewById(R.id.tv_scroll_vertical);
		radiogroup = (RadioGroup) mView.findViewById(R.id.radiogroup);
		radiogroup.setWeightSum(4);
		initData();
	}
    private void initData(){
		// An auditing flag of "0" hides the reward header and shows the mall title; any other
		// value shows the header and the reward title.
		if(PreferenceUtil.getInstance(mContext).getAuditing().equals("0")){
			rl_reward.setVisibility(View.GONE);
			tv_title.setText(getResources().getString(R.string.main_mall));
		}else{
			rl_reward.setVisibility(View.VISIBLE);
			tv_title.setText(getResources().getString(R.string.reward_menu));
		}
		HttpUtil
				.getInstance(mContext)
				.getGoodsSortInfo(new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "[RewardFragment]getGoodsSortInfo="
								+ response);
						try {
							JSONObject object = new JSONObject(response);
							// Only status 0 is handled; the categories are replaced, the buttons
							// built, and page 1 of the first category loaded to match the button
							// that setRaidBtnAttribute checks for id 0.
							if (object.getInt("status") == 0) {
								gameSortInfo.clear();
								gameSortInfo = JsonUtil
										.parseGoodsSortInfo(object);
								addview(radiogroup);
								initLatestInfo(gameSortInfo.get(0).getId());
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq1", "6error=" + error.getMessage());
					}
				});

	}
	   /**
	    * Returns the category names in gameSortInfo order, so the i-th name belongs to category i.
	    */
	   public List<String> getListSize(){
			List<String> list=new ArrayList<>();	
			for(int i=0;i<gameSortInfo.size();i++){
				list.add(gameSortInfo.get(i).getClassName());
			}
			return list;  
	        } 
	    /**
	     * Adds one button per category, passing the loop index as its id. The cast after addView
	     * works because the group stores RadioGroup.LayoutParams, a subclass of
	     * LinearLayout.LayoutParams.
	     */
	    public void addview(RadioGroup group) {
	        int i = 0;
	        for (String codes : getListSize()) {
	            RadioButton codeBtn = new RadioButton(mContext);
	            setRaidBtnAttribute(codeBtn, codes, i);
	            group.addView(codeBtn);
	            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) codeBtn
	                    .getLayoutParams();
	            params.setMargins(0, 0, 0, 0);
	            codeBtn.setLayoutParams(params);
	            i++;
	        }
	    }
	    /**
	     * The button id equals its index (0, 1, 2, ...), which RadioGroup uses for exclusive
	     * checking and the click handler uses to look up the category.
	     */
	    private void setRaidBtnAttribute(final RadioButton codeBtn, String codes,
				final int id) {
			if (codeBtn == null) {
				return;
			}
	        codeBtn.setTextColor(mContext.getResources().getColorStateList(
	                R.drawable.text_red_gray_selector));
	        codeBtn.setTextSize(12);
	        codeBtn.setButtonDrawable(android.R.color.transparent);
	        codeBtn.setId(id);
	        codeBtn.setText(codes);
	        // Padding values are raw pixels.
	        codeBtn.setPadding(20, 15, 30, 15);
	        if (id == 0) {
	            codeBtn.setChecked(true);
	        }
	        codeBtn.setGravity(Gravity.CENTER);
	        codeBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // A click resets pageNo to 2 and loads page 1 of the tapped category; goodType
	                // is stored so later load-more and onResume calls target the same category.
	                codeBtn.setChecked(true);
	                pageNo = 2;
	                initLatestInfo(gameSortInfo.get(id).getId());
	                goodType = id;
	            }
	        });
	        codeBtn.setLayoutParams(new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
	    }
	/**
	 * Maps four fixed buttons to the first four categories, so gameSortInfo must hold at least
	 * four entries or get throws IndexOutOfBoundsException.
	 */
	private void setRadioGroup() {
		mRgGoodsShowType = (RadioGroup) mView
				.findViewById(R.id.rg_goods_show_type);
		rbtn_hot = (RadioButton) mView.findViewById(R.id.rbtn_hot);// 最热
		rbtn_latest = (RadioButton) mView.findViewById(R.id.rbtn_latest);// 最新
		rbtn_progress = (RadioButton) mView.findViewById(R.id.rbtn_progress);// 进度
		rbtn_price = (RadioButton) mView.findViewById(R.id.rbtn_price);// 价格
		rbtn_hot.setText(gameSortInfo.get(0).getClassName());
		rbtn_latest.setText(gameSortInfo.get(1).getClassName());
		rbtn_progress.setText(gameSortInfo.get(2).getClassName());
		rbtn_price.setText(gameSortInfo.get(3).getClassName());
		mRgGoodsShowType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbtn_hot:
							initLatestInfo(gameSortInfo.get(0).getId());
							break;
						case R.id.rbtn_latest:
							initLatestInfo(gameSortInfo.get(1).getId());
							break;
						case R.id.rbtn_progress:
							initLatestInfo(gameSortInfo.get(2).getId());

							break;
						case R.id.rbtn_price:
							initLatestInfo(gameSortInfo.get(3).getId());

							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Only pull-up loading is enabled; pull-down refresh and auto refresh are off.
	 */
	private void setRefreshView() {
		mScrollView = (ScrollView) mView.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullRefreshEnable(false);
		mXrefreshview.setPullLoadEnable(true);
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh() {
						Log.e("wq", "onRefresh=");
						getData();
					}

					@Override
					public void onLoadMore() {
						Log.e("wq", "onLoadMore=");
						// With no categories or no adapter yet there is nothing to append to, so
						// the footer is stopped at once.
						if (gameSortInfo.isEmpty() || adapter == null) {
							mXrefreshview.stopLoadMore();
							return;
						}
						// Requests page pageNo of the selected category.
						HttpUtil.getInstance(mContext).getGoodsInfo(
								"" + pageNo, gameSortInfo.get(goodType).getId(),
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										Log.e("wq", "[RewardFragment]response="
												+ response);
										try {
											JSONObject object = new JSONObject(
													response);
											ArrayList<RewardInfo> infoList = JsonUtil
													.parseGoodsInfo(object);
											// A non-empty page is appended and pageNo advanced;
											// for example after the first load pageNo is 2, so a
											// successful load-more fetches page 2 and sets it to
											// 3. An empty or null page shows the no-more-data
											// toast and leaves pageNo unchanged.
											if (infoList != null
													&& infoList.size() > 0) {
												gameInfoLatest.addAll(infoList);
												adapter.notifyDataSetChanged();
												pageNo++;

											} else {
												Toast.makeText(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.duobao_nomore_data),
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();

										}
										// Runs after the try/catch, so the footer stops even when
										// parsing fails; the error listener stops it too.
										mXrefreshview.stopLoadMore();
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										Log.e("wq1",
												"6error=" + error.getMessage());
										mXrefreshview.stopLoadMore();
									}
								});

					}
				});

	}

	/**
	 * Builds one announcement per winner, each prefixed with a comma; for two winners the string
	 * is ",A,B", substring(1) drops the leading comma and split yields two entries. An empty or
	 * null list leaves mRewardInfos and the scroller untouched.
	 */
	private void setScrollText() {
		HttpUtil.getInstance(mContext).getScrollText(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("wq", "[DuobaoFragment]response=" + response);

				try {
					JSONObject object = new JSONObject(response);
					// Stored on the application instance so other screens can read the same list.
					MyApplication.getInstance().mRewardMan = JsonUtil
							.parseScrollText(object);
					mRewardManList = MyApplication.getInstance().mRewardMan;
					if (mRewardManList != null && mRewardManList.size() != 0) {
						StringBuilder builder = new StringBuilder();
						for (RewardMan man : mRewardManList) {
							String sep = "恭喜用户\"" + man.getNickName() + "\"刚刚兑换："
									+ man.getTitle();
							builder.append("," + sep);
						}

						String str = builder.toString().substring(1);
						mRewardInfos = str.split(",");
						// The scroller itself is fed mRewardManList in mHandler, not the split
						// strings.
						mHandler.sendEmptyMessage(SHOW_REWARD_INFO);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e(TAG, "scroll_error=" + error.getMessage());
			}
		});

	}

	private void initRecyclerView() {
		gridview = (GridViewForScrollView) mView.findViewById(R.id.gridview);
		gridview.setFocusable(false);
		// Shows the application-wide hot goods list; gridview must be looked up first since
		// UpdateRecyclerView skips a null grid.
		UpdateRecyclerView(MyApplication.getInstance().AllGoodListHot);
	}

	/**
	 * Always fetches page "1" and builds a fresh adapter, so the grid shows only the given
	 * category from its first page.
	 */
	public void initLatestInfo(String classId) {
		gv_latest = (GridViewForScrollView) mView.findViewById(R.id.gridview);
		gv_latest.setFocusable(false);
		HttpUtil.getInstance(mContext).getGoodsInfo("1", classId,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "[RewardFragment]response=" + response);
						try {
							JSONObject object = new JSONObject(response);
							gameInfoLatest.clear();
							gameInfoLatest = JsonUtil.parseGoodsInfo(object);
							// If the parser returns null the previous adapter stays on the grid.
							if (gameInfoLatest != null) {
								adapter = new RewardAdapter(mContext,
										gameInfoLatest);
								adapter.addOnSignListerner(new RewardAdapter.onSignListerner() {
									@Override
									public void sign(String exchangeContent,
											String exchangeId, String classId) {
										// The exchange details are written to MainActivity's
										// static fields before message 25 is sent, so its handler
										// can read them.
										MainActivity.exchangeContent = exchangeContent;
										MainActivity.exchangeId = exchangeId;
										MainActivity.classId = classId;
										((MainActivity) mContext).getHandler()
												.sendEmptyMessage(25);
									}
								});
								gv_latest.setAdapter(adapter);

							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq1", "6error=" + error.getMessage());
					}
				});
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
		LogUtil.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the application-wide page counters to 1 through initPageNumber.
		initPageNumber();
		LogUtil.e(TAG, "onDestroy");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e(TAG, "onActivityResult");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.e(TAG, "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.e(TAG, "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e(TAG, "onPause");
	}

	/**
	 * Shows the first stored balance; the null check covers calls made before onCreateView has
	 * found tv_gold.
	 */
	public void reloadData() {
		if (tv_gold != null) {
			tv_gold.setText(PreferenceUtil.getInstance(mContext).getBlance1());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume gameSortInfo is still empty, so only initData's callback loads
		// goods; later resumes reload page 1 of the selected category.
		pageNo = 2;
		if (!gameSortInfo.isEmpty()) {
			initLatestInfo(gameSortInfo.get(goodType).getId());
		}
		// The balance is fetched only when a login token is stored.
		if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getToken())) {

			HttpUtil.getInstance(mContext).getBalance(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {

						JSONObject obj = new JSONObject(response);
						JSONObject dataJson = obj.optJSONObject("data");
						Log.e("wq", "response=" + obj.toString());

						// optInt yields 0 for a missing key; a missing data object throws
						// NullPointerException, which the catch below swallows.
						int blance1 = dataJson.optInt("balance");
						int blance2 = dataJson.optInt("sendCoin");// 赠币
						int blance3 = dataJson.optInt("try");// 试用币
						PreferenceUtil.getInstance(mContext).setBlance1(
								blance1 + "");
						PreferenceUtil.getInstance(mContext).setBlance2(
								blance2 + "");
						// Example: balance 100, sendCoin 20 and try 5 store 100, 20, a total of
						// 120 and 115 for balance 3.
						PreferenceUtil.getInstance(mContext).setBlance(
								(blance1 + blance2) + "");

						PreferenceUtil.getInstance(mContext).setBlance3(
								((blance1 + blance2 - blance3) + ""));

						int recharge = dataJson.optInt("recharge");
						PreferenceUtil.getInstance(mContext).setRecharge(
								recharge + "");
						// Refreshes tv_gold only after the new values are stored.
						reloadData();
					} catch (Exception e) {
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
		}
		LogUtil.e(TAG, "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.e(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.e(TAG, "onStop");
	}

	/**
	 * Handles only SHOW_REWARD_INFO; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_REWARD_INFO) {
				mVerticalText.setData(mRewardManList);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent intent2 = new Intent(mContext, SearchActivity.class);
			mContext.startActivity(intent2);
			break;
		// Opens the exchange record screen, passing goodsType "1".
		case R.id.ll_mychange:
			Intent intent = new Intent(mContext, RewardRecordActivity.class);
			intent.putExtra("goodsType", "1");
			mContext.startActivity(intent);
			break;
		// A logged-in user triggers message 29 in MainActivity; otherwise a login prompt is shown
		// and the activity switches to tab 2.
		case R.id.tv_gold:
			if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
					.getToken())) {
				((MainActivity) mContext).getHandler().sendEmptyMessage(29);

			} else {
				Toast.makeText(mContext,
						mContext.getResources()
								.getString(R.string.please_login_first),
						Toast.LENGTH_SHORT).show();
				((MainActivity) mContext).setTabPager(2);
			}
			break;
		}
	}

	/**
	 * list must be non-null because its size is logged before the grid check.
	 */
	private void UpdateRecyclerView(ArrayList<GoodsInfo> list) {
		Log.e("wq", "goodsNum=" + list.size());
		if (gridview != null) {
			mDuobaoAdapter = new MainGoodsAdapter(mContext, list);
			mDuobaoAdapter
					.addDuobaoListener(new MainGoodsAdapter.DuobaoAdapterListener() {
						// Both messages 1 and 2 are sent to MainActivity whenever the adapter
						// reports a data update.
						@Override
						public void updateData() {
							((MainActivity) mContext).getHandler()
									.sendEmptyMessage(1);
							((MainActivity) mContext).getHandler()
									.sendEmptyMessage(2);
						}

						@Override
						public void startAnimation(Drawable mDrawable,
								int[] mStartLocation) {
							// The drawable and start location are stored on MainActivity before
							// message 4 so its handler can run the animation.
							MainActivity.mDrawable = mDrawable;
							MainActivity.mStartLocation = mStartLocation;
						    ((MainActivity) mContext).getHandler().sendEmptyMessage(4);
						}
					});
			gridview.setAdapter(mDuobaoAdapter);
		}
	}

	/**
	 * The reload button only runs getData's network check.
	 */
	private void setNoNetWorkView() {
		ll_no_network = (LinearLayout) mView.findViewById(R.id.ll_no_network);
		tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	/**
	 * State 0 shows the offline panel and hides the content, state 1 does the reverse, and any
	 * other value changes nothing.
	 */
	public void setNoNetWork(int state) {
		switch (state) {
		case 0:
			ll_no_network.setVisibility(View.VISIBLE);
			mXrefreshview.setVisibility(View.GONE);
			break;
		case 1:

			mXrefreshview.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}
	}

	private void initPageNumber() {
		MyApplication.getInstance().mHotNumber = 1;
		MyApplication.getInstance().mProgress = 1;
		MyApplication.getInstance().mUpPrice = 1;
		MyApplication.getInstance().mDownPrice = 1;
	}

	/**
	 * When no network is found the offline panel is shown; when connected nothing changes and no
	 * data is fetched here.
	 */
	private void getData() {
		if (!CommonUtil.isNetworkConnected(mContext)) {
			setNoNetWork(0);
		}
	}

}
