/*
 * Shows one PK goods issue, lets the user buy shares of it, and runs the payment that follows.
 * onCreate reads the ids and then calls getData. getData calls refreshData, which parses the
 * server reply into goodsInfo and a set of string fields. refreshData then posts SHOW_VIEW_DATA so
 * that setViewData lays the screen out by issue status, loads the two PK sides and calls initData
 * to build the looping image carousel. The buy popup, coupon popup and payment steps share buyNum,
 * couponMoney, mBalance, mRealPay and the static DuobaoInfoActivity.mPayTotal. Payment results
 * reach the UI thread through mHandler1.
 */
package com.elnera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.alrefen.jingcai.wxapi.WXPayEntryActivity;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.elnera.MyApplication;
import com.elnera.adapter.ADGoodDetailAdapter;
import com.elnera.adapter.CouponSelectAdapter;
import com.elnera.adapter.GoodsDetailAllManAdapter;
import com.elnera.bean.AllJoinManInfo;
import com.elnera.bean.CouponInfo;
import com.elnera.bean.GoodsInfo;
import com.elnera.bean.PayResult;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click listener set with this goes through the single onClick switch on view id. The
 * page-change callbacks drive the wrap-around logic of the padded image list.
 */
public class PkGoodsDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	private TextView tv_pk_left,tv_pk_right;
	private ImageView iv_last;
	private ImageView iv_pk_left,iv_pk_right;
	/**
	 * Filled in setViewPager from the display metrics. The width sizes the square carousel and
	 * every bottom popup.
	 */
	private int mScreenWidth, mScreenHeight;
	private ScrollView sv_goods_detail;
	private Button mBtnJoin;
	private ImageView mImageBack;
	private ImageView iv_close;
	private TextView tv_goods_title;
	private ProgressBar mProgressbar;
	private LinearLayout llPoint;
	private ArrayList<ImageView> mImagePoints;
	private TextView tv_sub_title;
	private TextView mTvTitle,mTvIssueTimes,mTvNickName,mTvIp,mTvLuckNo,mTvTime,mTvIssue,mTvIssue1;
	private TextView tv_goods_status;
	private TextView mTvSurplus,mTvTotalNeed;
	private RelativeLayout mRLPicTextDetail,mRLIssueRecord;//图文详情
	private LinearLayout mLLJoinNow;//立即参与
	private LinearLayout mLLAllMan;

	/**
	 * Zero-based index of the real image on screen. It equals the pager position minus one,
	 * because position 0 holds a padding copy.
	 */
	private int mCurrentItem;
	/**
	 * Set from each loaded issue. The value "1" sends the progress buttons to
	 * CheckProgessActivity1; any other value sends them to CheckProgessActivity.
	 */
	private String IssueType;
	private LinearLayout mLLViewPager;
	private  ViewPager mViewPager;
	/**
	 * Message code on mHandler that advances the carousel by one page. It is re-posted after each
	 * real page selection.
	 */
	private static final int PLAY_PICTURE = 20;
	private LinearLayout mLLShowPop;
	private FrameLayout mLLShowRewardMan;
	private LinearLayout mLLShowDetail;
	private FrameLayout fl_shopcart;
	private TextView mTvShowCount;

	private RelativeLayout mRLJoinNew,rl_trend;
	private Button mBtnAddNew;
	/**
	 * mIssueId becomes the server's id after every load. mIssueId1 holds the previous issue id
	 * parsed in the ongoing branch, and 0 there means mRealId is used instead. mRealGoodsId is
	 * used only when mGoodsId is 0.
	 */
	private long mIssueId,mIssueId1,mRealId,mGoodsId,mRealGoodsId;
	private String mNickName,mAccount,mMenSale,mTime,mLuckNo,mIssueStatus,memLoginIp;
	/**
	 * Milliseconds left before the draw. It feeds the CountDownTimer in the status "1" branch and
	 * is auto-unboxed when that timer is built.
	 */
	private Long countDown;
	private TextView mTvAdd;
	private PopupWindow mPopupWindow,mPopupWindow1;
	private GoodsInfo goodsInfo;
	private XRefreshView mXrefreshview;

	private LinearLayout ll_count_lucknum;
	private TextView tv_count_issue,tv_count_time;
	private TextView tv_count_detail;
	private TextView mTvCheckProcess;

	private CountDownTimer timer;
	private ListViewForScrollView lv_all_join_record;
	/**
	 * Copied from goodsInfo in refreshData. These describe the previous issue's winner, shown
	 * while the current issue is still open.
	 */
	private String lastIssueId,lastIssuePrizeTime,lastIssueLuckNo,lastMenSale,lastMemNickname,lastMemAccount,lastMemLoginIp;
	private int pageNo = 1;
	private boolean isNew = true;

	/**
	 * Posted by refreshData so setViewData runs from mHandler after the new fields are all
	 * assigned.
	 */
	private static final int SHOW_VIEW_DATA = 21;
	private ArrayList<AllJoinManInfo> mAllManList = new ArrayList<AllJoinManInfo>();
	GoodsDetailAllManAdapter mAdapter;

	private boolean isListShow = false;
	private String mGoodsDetail;//获取图文详情页
	private LinearLayout ll_no_network;
	private RelativeLayout rl_content;
	private TextView tv_reload;
	private ImageView iv_goods_icon;
	private ADGoodDetailAdapter mAdAdapter;
	//确认支付
	private LinearLayout ll_balance,ll_pay_type;
	private RadioButton rbtn_wechat,rbtn_unionpay,rbtn_alipay;
	private CheckBox mCBBalance;
	/**
	 * Account balance parsed from preferences when the buy popup opens. It is subtracted from the
	 * payable amount only while the balance box is checked.
	 */
	private int mBalance;
	/**
	 * "2" selects Alipay and "3" selects WeChat through the radio listener. balancePay sends "1"
	 * directly. Each opening of the buy popup resets it to "2".
	 */
	private String mPayType = "2";
	private RadioGroup mRadioGroup;
	private TextView tv_balance,tv_buy_rest;
	private TextView tv_no_coupon;
	private RelativeLayout rl_coupon;
	/**
	 * Id of the chosen coupon record, sent with the order. setPopView and a quantity change both
	 * reset it to an empty string.
	 */
	private String couponRecordId = "0";
	/**
	 * Coin value of the chosen coupon. It is 0 when no coupon is chosen or the "no coupon" row is
	 * picked.
	 */
	private int couponMoney = 0;
	private RelativeLayout rl_add,rl_reduce;
	private EditText et_count;
	private TextView tv_balance_text,tv_confirm;
	/**
	 * buyNum is the quantity in the buy popup. couponNum counts usable coupons, not including the
	 * trailing "no coupon" row.
	 */
	private int buyNum,couponNum;
	/**
	 * Shares left in the issue, computed as price minus sold. The quantity box is clamped to this
	 * value.
	 */
	private int surplus;
	private TextView tv_price_total;
	/**
	 * Amount left to pay outside the balance. A value at or below 0 sends buyNow to balancePay
	 * instead of an external payment.
	 */
	private int mRealPay;
	private CouponInfo mCouponInfo;

	/**
	 * Memo from an unrecognised Alipay result. It is written on the pay thread and read when
	 * SHOW_RESULT is handled.
	 */
	private String backResult = "";
	/**
	 * When the launch intent carries this id, onCreate skips the id checks and initView posts
	 * SDK_PAY_FLAG to show the result popup at once.
	 */
	private String mOrderId;
	/**
	 * Message codes handled by mHandler1, the bridge from network and payment callbacks to the UI.
	 */
	private static final int IS_SUCCESS = 1;
	private static final int SDK_PAY_FLAG = 10;
	private static final int SHOW_RESULT = 11;
	private static final int SHOW_NO_ZHIFUBAO = 12;
	private static final int SHOW_CANCEL = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// An order id means the screen was opened to show a payment result, so issue and goods ids
		// are optional on that path.
		mOrderId = getIntent().getStringExtra("orderId");
		if(TextUtils.isEmpty(mOrderId)) {
			// A missing extra reads as -1. On the order-id path these stay at 0, and getData(0, 0)
			// still runs.
			mIssueId = intent.getLongExtra("issue_id",-1);
			mGoodsId = intent.getLongExtra("goods_id", -1);
			mRealId = intent.getLongExtra("real_id",-1);
			mRealGoodsId = intent.getLongExtra("real_goodsId",-1);
			Log.e("wq","[GoodsDetailActivity]mIssueId="+mIssueId+"  mGoodsId"+mGoodsId+"  mRealId"+mRealId);
			if(mIssueId == -1||mGoodsId == -1){
				// Finishing before setContentView means no views are inflated. The early return
				// keeps initView and getData from touching views that do not exist.
				finish();
				Toast.makeText(PkGoodsDetailActivity.this,"系统繁忙",Toast.LENGTH_SHORT).show();
				return;
			}
		}


		// Views must be bound before getData, because the network callbacks write straight into
		// them.
		setContentView(R.layout.activity_pkgoods_detail);
		initView();//一些视图的初始化

		getData(mIssueId,mGoodsId);
	}




	/**
	 * Builds a fresh adapter over the shared mAllManList. The list is emptied by clearData on
	 * every successful load, so it shows whatever was added since then. Called from onResume after
	 * an application-requested reload.
	 */
	private void setListViewData() {

		isListShow = true;
			mAdapter = new GoodsDetailAllManAdapter(this,mAllManList);
			lv_all_join_record.setAdapter(mAdapter);
	}

	/**
	 * Runs on the main thread after refreshData has set goodsInfo, mIssueStatus and the related
	 * strings; calling it earlier would dereference nulls. It branches three ways: status "0" is
	 * an open issue with a progress bar, status "1" counts down to the draw, and any other status
	 * shows the revealed winner.
	 */
	private void setViewData() {
		mTvTitle.setText(goodsInfo.getTitle());
		tv_sub_title.setText(goodsInfo.getGoodsSubTitle());

		mTvIssue.setText(getString(R.string.goodsdetail_issue) + goodsInfo.getId());

		if (mIssueStatus.equals("0")) {
			mXrefreshview.setPullRefreshEnable(true);
			setTitle(getString(R.string.goodsdetail));
			// An empty previous-issue id means there is no earlier winner, so that panel is
			// hidden.
			if(TextUtils.isEmpty(lastIssueId)){
				mLLShowRewardMan.setVisibility(View.GONE);
			}else{
				mLLShowRewardMan.setVisibility(View.VISIBLE);
				iv_last.setVisibility(View.VISIBLE);

				if(lastMemNickname.equals("")){
					// Masks the account when no nickname exists by keeping three characters,
					// adding "**", then keeping everything from index 6 on. For example,
					// "13812345678" becomes "138**45678". The account needs at least six
					// characters for this to work.
					lastMemNickname  = lastMemAccount.substring(0,3)+"**"+lastMemAccount.substring(6);
				}
				mTvNickName.setText(lastMemNickname);
				mTvIp.setText(lastMemLoginIp);
				mTvIssueTimes.setText(lastMenSale);
				mTvTime.setText(lastIssuePrizeTime);
				mTvLuckNo.setText(lastIssueLuckNo);
				mTvIssue1.setText(lastIssueId);
				// The parsed previous issue id is what both progress buttons open. This branch is
				// the only place in setViewData that assigns it.
				mIssueId1 = Long.parseLong(lastIssueId);
			}

			mLLShowDetail.setVisibility(View.VISIBLE);
			mLLJoinNow.setVisibility(View.VISIBLE);
			ll_count_lucknum.setVisibility(View.GONE);
			tv_goods_status.setVisibility(View.GONE);
			mRLJoinNew.setVisibility(View.GONE);
			mTvTotalNeed.setText(goodsInfo.getPrice()+"");
            // The local shadows the surplus field. For example, price 100 with 37 sold gives 63
            // remaining.
            int surplus = (int) (goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()));
            mTvSurplus.setText(surplus+"");
			// Casting to float before dividing avoids integer division, which would give 0. The
			// sold share is scaled to per-mille, so 37 of 100 yields 370.
			int process = (int) ((float) Integer.valueOf(goodsInfo.getIssueSale()) / goodsInfo.getPrice() * 1000);
			Log.e("wq","progress="+process);
			mProgressbar.setProgress(process);
		}else if(mIssueStatus.equals("1")){
			mXrefreshview.setPullRefreshEnable(true);
			setTitle("往期商品详情");
			ll_count_lucknum.setVisibility(View.VISIBLE);
			tv_count_issue.setText("期号："+mIssueId);
			mLLShowRewardMan.setVisibility(View.GONE);
			iv_last.setVisibility(View.GONE);
			mLLShowDetail.setVisibility(View.GONE);
			mLLJoinNow.setVisibility(View.GONE);
			mRLJoinNew.setVisibility(View.VISIBLE);
			tv_goods_status.setVisibility(View.VISIBLE);
			tv_goods_status.setText("正在揭晓");
			tv_goods_status.setBackgroundResource(R.drawable.layout_frame_red);
			tv_goods_status.setTextColor(Color.parseColor("#ff344b"));

			if(mIssueStatus.equals("9")){
				mBtnAddNew.setText("参与其他商品夺宝");
				isNew = false;
			}else{
				isNew = true;
				mBtnAddNew.setText("立即参与最新一期");
			}

			// Counts down countDown milliseconds, ticking every 55 ms so the hundredths digit
			// changes visibly.
			timer = new CountDownTimer(countDown, 55) {
				@Override
				public void onTick(long millisUntilFinished) {

					// For example, 125430 ms splits into minute 2, second 5 and hundredths 43,
					// which display as "02:05:43" after zero-padding.
					long minute = millisUntilFinished / 60000;
					long second = millisUntilFinished % 60000 / 1000;
					long millisecond = millisUntilFinished % 1000 / 10;

					String strMin = minute + "";
					String strSec = second + "";
					String strMsec = millisecond + "";
					strMin = minute < 10 ? "0" + strMin : strMin;
					strSec = second < 10 ? "0" + strSec : strSec;
					strMsec = millisecond < 10 ? "0" + strMsec : strMsec;
					tv_count_time.setText(strMin + ":" + strSec + ":" + strMsec);
				}

				@Override
				public void onFinish() {
					// Once the countdown ends, only a calculating message shows. The winner
					// appears after a later refresh returns a different status.
					tv_count_time.setText("正在计算...");
				}
			};
			timer.cancel();
			timer.start();
		}else{
			setTitle("往期商品详情");
			// A revealed issue cannot change, so pull-to-refresh is switched off in this branch
			// only.
			mXrefreshview.setPullRefreshEnable(false);
			ll_count_lucknum.setVisibility(View.GONE);
			mLLShowRewardMan.setVisibility(View.VISIBLE);
			iv_last.setVisibility(View.GONE);
			mLLShowDetail.setVisibility(View.GONE);
			mLLJoinNow.setVisibility(View.GONE);
			tv_goods_status.setVisibility(View.VISIBLE);
			tv_goods_status.setText("已揭晓");
			tv_goods_status.setBackgroundResource(R.drawable.layout_frame_green);
			tv_goods_status.setTextColor(Color.parseColor("#4ebf29"));
			mRLJoinNew.setVisibility(View.VISIBLE);
			// Status "9" changes the bottom button text and clears isNew. Every other revealed
			// status offers the newest issue of the same goods.
			if(mIssueStatus.equals("9")){
				mBtnAddNew.setText("参与其他商品夺宝");
				isNew = false;
			}else{
				isNew = true;
				mBtnAddNew.setText("立即参与最新一期");
			}
				// Masking is applied only when there is no nickname and the account is non-empty,
				// using the same three-plus-from-six pattern as above.
				if(mNickName.equals("")&&!mAccount.equals("")){
					mNickName = mAccount.substring(0,3)+"**"+mAccount.substring(6);
				}
			mTvNickName.setText(mNickName);
			mTvIp.setText(memLoginIp);
				mTvIssueTimes.setText(mMenSale);
				mTvTime.setText(mTime);
			mTvIssue1.setText(mIssueId + "");
				mTvLuckNo.setText(mLuckNo);
		}

		// Requests the same issue again to fill the two PK sides. The "big" object goes to the
		// left side and "small" to the right; a missing key leaves that side as it was.
		HttpUtil.getInstance(PkGoodsDetailActivity.this).
				requestPkDetail("" + mIssueId, "" + mGoodsId,
						new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "[RewardRecordActivity]respose=" + response.toString());

						try {
							if(response.has("big")) {
								JSONObject object = response.getJSONObject("big");
								// An empty avatar URL falls back to the default head image. An
								// empty nickname falls back to the account.
								if (TextUtils.isEmpty(object.optString("headimg"))) {
									iv_pk_left.setImageResource(R.drawable.my_head);
								} else {
									ImageUtil.getInstance(PkGoodsDetailActivity.this).
											showHeadImage(iv_pk_left, object.optString("headimg"));
								}
								if(TextUtils.isEmpty(object.optString("MemNickName"))){
									tv_pk_left.setText(object.optString("MemAccount"));
								}else {
									tv_pk_left.setText(object.optString("MemNickName"));
								}

							}

							if(response.has("small")) {
								JSONObject object = response.getJSONObject("small");
								if (TextUtils.isEmpty(object.optString("headimg"))) {
									iv_pk_right.setImageResource(R.drawable.my_head);
								} else {
									ImageUtil.getInstance(PkGoodsDetailActivity.this).
											showHeadImage(iv_pk_right, object.optString("headimg"));
								}
								if(TextUtils.isEmpty(object.optString("MemNickName"))){
									tv_pk_right.setText(object.optString("MemAccount"));
								}else {
									tv_pk_right.setText(object.optString("MemNickName"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq","[RewardRecordActivity]error="+error.getMessage());
					}
				}
		);



		// Must follow the status layout because it reads goodsInfo's image list to rebuild the
		// carousel.
		initData();
	}

	/**
	 * Also rebinds the back arrow to finish. This replaces the onClick listener that initView set
	 * on the same view, with the same effect.
	 */
	private void setTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds views and listeners. It must run after setContentView and before any network callback
	 * can arrive.
	 */
	private void initView() {

		iv_pk_left = (ImageView) findViewById(R.id.iv_pk_left);
		iv_pk_right = (ImageView) findViewById(R.id.iv_pk_right);
		tv_pk_left = (TextView) findViewById(R.id.tv_pk_left);
		tv_pk_right = (TextView) findViewById(R.id.tv_pk_right);

		iv_last = (ImageView) findViewById(R.id.iv_last);
		sv_goods_detail = (ScrollView) findViewById(R.id.sv_goods_detail);

		mBtnJoin = (Button) findViewById(R.id.btn_join);
		mBtnJoin.setOnClickListener(this);
		mLLShowPop = (LinearLayout) findViewById(R.id.ll_show_description);
		mLLShowPop.setOnClickListener(this);
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_goods_title);
		mTvIssue = (TextView) findViewById(R.id.tv_issue);
		mTvIssue1 = (TextView) findViewById(R.id.tv_issue1);
		mTvTotalNeed = (TextView) findViewById(R.id.tv_need);
		mTvSurplus = (TextView) findViewById(R.id.tv_surplus);
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar);

		mRLPicTextDetail = (RelativeLayout) findViewById(R.id.rl_pic_text_detail);
		mRLIssueRecord = (RelativeLayout) findViewById(R.id.rl_issue_record);
		mRLPicTextDetail.setOnClickListener(this);
		mRLIssueRecord.setOnClickListener(this);

		mLLShowDetail = (LinearLayout) findViewById(R.id.ll_show_detail);
		mLLShowRewardMan = (FrameLayout) findViewById(R.id.ll_show_reward_man);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		mTvIp = (TextView) findViewById(R.id.tv_ip);
		mTvIssueTimes = (TextView) findViewById(R.id.tv_issue_times);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvLuckNo = (TextView) findViewById(R.id.tv_luck_number);

		mLLJoinNow = (LinearLayout) findViewById(R.id.Ll_join_now);
		mRLJoinNew = (RelativeLayout) findViewById(R.id.rl_join_new);
		rl_trend = (RelativeLayout) findViewById(R.id.rl_trend);
		rl_trend.setOnClickListener(this);
		mBtnAddNew = (Button) findViewById(R.id.btn_add_new);
		mBtnAddNew.setOnClickListener(this);
		mTvCheckProcess = (TextView) findViewById(R.id.tv_check_process);
			mTvCheckProcess.setOnClickListener(this);

		mLLAllMan = (LinearLayout) findViewById(R.id.ll_all_man);

		mXrefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
		lv_all_join_record = (ListViewForScrollView) findViewById(R.id.lv_all_join_record);

		tv_count_detail = (TextView) findViewById(R.id.tv_count_detail);
		tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		tv_goods_status = (TextView) findViewById(R.id.tv_goods_status);
		tv_count_detail.setOnClickListener(this);
		tv_count_issue = (TextView) findViewById(R.id.tv_count_issue);
		tv_count_time = (TextView) findViewById(R.id.tv_count_time);
		ll_count_lucknum = (LinearLayout) findViewById(R.id.ll_count_lucknum);


		setRefreshView();
		setViewPager();
		setNoNetWorkView();
		if(!TextUtils.isEmpty(mOrderId)) {
			// Posting the message defers the result popup until the handler runs, after the window
			// is set up.
			mHandler1.sendEmptyMessage(SDK_PAY_FLAG);
		}

	}

	/**
	 * Enables pull-down refresh only. A pull reloads the current issue and goods without the
	 * loading dialog, and refreshData stops the spinner in both of its callbacks.
	 */
	private void setRefreshView() {

		mXrefreshview.setPullLoadEnable(false);	//不能上拉加载
		mXrefreshview.setAutoRefresh(false);
		mXrefreshview.setPullRefreshEnable(true);
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("wq","[GoodsDetailActivity]refreshData+issueId="+mIssueId);
				refreshData(mIssueId,mGoodsId);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
			// The application-wide flag asks this screen to show another issue. It is cleared
			// before loading so the request is consumed exactly once.
			if (MyApplication.getInstance().isShowMan) {
				MyApplication.getInstance().isShowMan = false;
				// Goods id 0 leaves the issue id alone to pick the issue. mIssueId is assigned
				// after the request is sent, but with the same value.
				getData(MyApplication.getInstance().mIssueId,0);
				mIssueId = MyApplication.getInstance().mIssueId;
				setListViewData();
			}
		// Removing any pending message before posting keeps the carousel to a single auto-advance
		// chain after returning to the screen.
		mHandler.removeMessages(PLAY_PICTURE);
		mHandler.sendEmptyMessageDelayed(PLAY_PICTURE,4000);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_show_description:
				showPopWindow();
				break;
			case R.id.btn_add_new:
					// An empty issue id opens the goods in PkDetailActivity without a fixed issue.
					// btn_join passes the current issue id instead.
					intent = new Intent(this, PkDetailActivity.class);
					intent.putExtra("issueId","");
					intent.putExtra("id",""+goodsInfo.getGoodsId());
				Log.e("wq","getGoodsId2="+goodsInfo.getGoodsId());
					startActivity(intent);
				break;
			case R.id.btn_join:
					intent = new Intent(this, PkDetailActivity.class);
					intent.putExtra("issueId",""+goodsInfo.getId());
					intent.putExtra("id",""+goodsInfo.getGoodsId());
					Log.e("wq","getGoodsId="+goodsInfo.getGoodsId());
					startActivity(intent);
				break;
			case R.id.fl_shopcart:
				intent = new Intent(this,MainActivity.class);
				intent.putExtra("tab",3);
				startActivity(intent);
				finish();
				break;

			case R.id.rl_trend:
				intent = new Intent(this,TrendActivity.class);
				// mGoodsId is 0 when the screen was opened by order id or reloaded from onResume,
				// so the real goods id from the intent is used instead.
				if (mGoodsId == 0) {
					intent.putExtra("goods_id","" + mRealGoodsId);
				}else{
					intent.putExtra("goods_id","" + mGoodsId);
				}
				startActivity(intent);
				break;

			case R.id.rl_pic_text_detail:
				intent = new Intent(this, PicTextDetailActivity.class);
				intent.putExtra("pic_url", mGoodsDetail);
				startActivity(intent);
				break;

			case R.id.rl_issue_record:
				// Empties the participant and image lists before leaving. refreshData fills them
				// again on the next load.
				clearData();
				intent = new Intent(this,PkRecordActivity.class);
				intent.putExtra("goodsTitle", goodsInfo.getTitle());
				intent.putExtra("issuesale", "" + goodsInfo.getPrice());
				intent.putExtra("goodsIcon", "");
				intent.putExtra("goods_id", goodsInfo.getGoodsId());
				startActivity(intent);
				break;

			case R.id.tv_count_detail:
				Log.e("wq","IssueType="+IssueType);
				// Both progress entries choose their target by IssueType. They pass the previous
				// issue id, or mRealId when no previous id was parsed.
				if(!IssueType.equals("1")) {
					intent = new Intent(PkGoodsDetailActivity.this, CheckProgessActivity.class);
					if (mIssueId1 == 0) {
						intent.putExtra("issueId", mRealId);
					} else {
						intent.putExtra("issueId", mIssueId1);
					}
					startActivity(intent);
				}else{
					intent = new Intent(PkGoodsDetailActivity.this, CheckProgessActivity1.class);
					if (mIssueId1 == 0) {
						intent.putExtra("issueId", mRealId);
					} else {
						intent.putExtra("issueId", mIssueId1);
					}
					startActivity(intent);
				}
				break;
			case R.id.tv_check_process:
				Log.e("wq","IssueType="+IssueType);
				if(!IssueType.equals("1")) {
					intent = new Intent(this, CheckProgessActivity.class);
					if (mIssueId1 == 0) {
						intent.putExtra("issueId", mRealId);
					} else {
						intent.putExtra("issueId", mIssueId1);
					}
					startActivity(intent);
				}else{
					intent = new Intent(this, CheckProgessActivity1.class);
					if (mIssueId1 == 0) {
						intent.putExtra("issueId", mRealId);
					} else {
						intent.putExtra("issueId", mIssueId1);
					}
					startActivity(intent);
				}
				break;
			case R.id.tv_add:
				Log.e("wq","add");
				Log.e("Xue","goodsinfo="+goodsInfo.toString());
				// The first add puts the goods in the shared cart and its count map. The count
				// starts at GoodsStart capped at the shares left, or at GoodsStep when GoodsStart
				// is 0. For example, price 100, sold 90 and start 20 give a starting count of 10.
				if(!MyApplication.goodsIdList.contains(goodsInfo.getGoodsId())){
					MyApplication.mShopCartList.add(goodsInfo);
					MyApplication.goodsIdList.add(goodsInfo.getGoodsId());
					if(goodsInfo.getGoodsStart() != 0){
						if(goodsInfo.getGoodsStart() < (int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()))
							MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(),goodsInfo.getGoodsStart());
						else {
							MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), (int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()));
						}
					} else {
						MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(),goodsInfo.getGoodsStep());
					}

				}else {
					Log.e("wq","goodsInfo.getGoodsId()="+goodsInfo.getGoodsId());
					// For goods already in the cart, the count grows by GoodsStart, or by
					// GoodsStep when that is 0. It grows only while the remaining shares exceed
					// the current count.
					int count = MyApplication.mShopCartCount.get(goodsInfo.getGoodsId());
					if(((int) goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale())) > count) {
						if(goodsInfo.getGoodsStart() != 0) {
							MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), count + goodsInfo.getGoodsStart());
						}else{
							MyApplication.mShopCartCount.put(goodsInfo.getGoodsId(), count + goodsInfo.getGoodsStep());
						}
					}
				}
				Toast.makeText(this,"您已成功参与,请前往购物车查看",Toast.LENGTH_SHORT).show();
				break;
		}
	}


	/**
	 * Shows the description popup across the full width, with height -2 meaning wrap content. The
	 * activity is dimmed while it is open and brightened again on dismiss.
	 */
	private void showPopWindow() {
		View layoutPop = LayoutInflater.from(this).inflate(R.layout.goods_detail_popwindow,null);
		Button btnKnow = (Button) layoutPop.findViewById(R.id.btn_know);
		final PopupWindow mPopWindow = new PopupWindow(layoutPop,WindowManager.LayoutParams.FILL_PARENT, -2);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		// A background drawable is set alongside setOutsideTouchable so that touches outside the
		// popup dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		btnKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});
		View view = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail,null);
		mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setActivityDark(0.3f);
	}


	/**
	 * Changes the alpha of the whole activity window. 0.3 dims it behind a popup and 1.0 restores
	 * it.
	 */
	private void setActivityDark(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}


	/**
	 * Splits GoodsImgs on commas and sorts the URLs by string order, so images appear
	 * alphabetically rather than in server order. An empty string still yields one empty entry.
	 */
	private void initData() {
		String urllist = goodsInfo.getImgUrl();

		String[] urls = urllist.split(",");
		for (int i = 0; i < urls.length; i++) {
			mUrlList.add(urls[i]);
		}
		Log.e("wq", "urllist=" + urllist);
		Collections.sort(mUrlList);
		for (String url : mUrlList) {
			Log.e("wq", "urllist=" + url);
		}

		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		setPoint();
			mHandler.removeMessages(PLAY_PICTURE);
			// The first auto-advance waits 5 s. Later ones wait the 4 s set in onPageSelected and
			// onResume.
			mHandler.sendEmptyMessageDelayed(PLAY_PICTURE,5000);
	}

	/**
	 * Adds the pager in code as a square, with both sides set to the screen width in pixels.
	 */
	public void setViewPager() {
		mLLViewPager = (LinearLayout) findViewById(R.id.ll_viewpager);
		mViewPager = new ViewPager(this);
		mViewPager.setBackgroundResource(R.drawable.default_pic);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);


		lp.width = mScreenWidth;
		lp.height = mScreenWidth;

		mLLViewPager.addView(mViewPager, lp);
	}


	private void setPoint() {

		// Pads the list for seamless looping. A copy of the last URL goes in front and a copy of
		// the original first URL at the end, so [a,b,c] becomes [c,a,b,c,a]. The pager starts at
		// position 1. This relies on clearData having emptied the list, so padding is not added
		// twice.
		if(mViewPager!= null&&mUrlList!= null&&mUrlList.size() != 0){
			if (mUrlList.size() > 0) {
				mUrlList.add(0, mUrlList.get(mUrlList.size() - 1));
				mUrlList.add(mUrlList.get(1));
			}

			initDotView();

			mAdAdapter = new ADGoodDetailAdapter(this,
					mUrlList);
			mViewPager.setAdapter(mAdAdapter);
			mViewPager.addOnPageChangeListener(this);
			mViewPager.setCurrentItem(1);
		}
	}

	/**
	 * Creates one dot per real image, which is the list size minus the two padding entries, spaced
	 * 12 px apart. The first dot starts selected.
	 */
	private void initDotView() {

		llPoint.removeAllViews();
		mImagePoints = new ArrayList<ImageView>();
		for (int i = 0; i < mUrlList.size()-2; i++) {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.leftMargin = 12;
			ImageView mViewDot = new ImageView(this);
			if (i == 0) {
				mViewDot.setImageResource(R.drawable.circle_selected);
			} else {
				mViewDot.setImageResource(R.drawable.circle);
			}

			llPoint.addView(mViewDot, mParams);
			mImagePoints.add(mViewDot);
		}
	}




	/**
	 * Landing on a padding page jumps without animation to its real twin. With [c,a,b,c,a],
	 * position 0 jumps to 3 and position 4 jumps to 1. The jump fires this callback again at the
	 * real position, which then updates the dots and reschedules the auto-advance.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position < 1) {// 此处真正的图片下标是从1开始
			position = mUrlList.size() - 2;
			mViewPager.setCurrentItem(position,false);

		} else if (position == mUrlList.size() - 1) {
			mViewPager.setCurrentItem(1,false);

		} else {
			mCurrentItem = position-1;
			if(mImagePoints == null){

			}else {
				try {
					for (int i = 0; i < mUrlList.size()-2; i++) {

						if (mCurrentItem == i) {
							mImagePoints.get(i).setImageResource(R.drawable.circle_selected);
						} else {
							mImagePoints.get(i).setImageResource(R.drawable.circle);
						}
					}
				} catch (Exception o) {

				}
			}
			mHandler.removeMessages(PLAY_PICTURE);
			mHandler.sendEmptyMessageDelayed(PLAY_PICTURE,4000);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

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
		// Drops every pending carousel and SHOW_VIEW_DATA message so none runs against a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PLAY_PICTURE:
					try {
						if(mUrlList.size() != 0) {
							// The current real image sits at position mCurrentItem+1, so +2 is the
							// next page. From the last real image this reaches the trailing copy,
							// and onPageSelected then wraps to position 1.
							mViewPager.setCurrentItem((mCurrentItem+2));
						}
					} catch (Exception e) {
						if(mUrlList.size() != 0) {
							mViewPager.setCurrentItem(0);
						}
					}
					break;
				case SHOW_VIEW_DATA:
					setViewData();
					break;

				default:
					break;

			}
		}
	};

	/**
	 * Shared by initData, setPoint, the adapter and the page logic. Once setPoint has run, its
	 * first and last entries are padding copies.
	 */
	private ArrayList<String> mUrlList = new ArrayList<String>();

	private void clearData() {
		mAllManList.clear();
		mUrlList.clear();
		pageNo = 1;
	}

	/**
	 * The reload link retries only when a connection exists; otherwise it keeps the offline panel
	 * shown.
	 */
	private void setNoNetWorkView() {

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContentData();

			}
		});
	}

	/**
	 * 0 shows the offline panel and hides the content, 1 does the reverse, and any other value
	 * changes nothing.
	 */
	public void setNoNetWork(int networkStatus) {
		switch (networkStatus) {
			case 0:
				ll_no_network.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
				break;
			case 1:
				rl_content.setVisibility(View.VISIBLE);
				ll_no_network.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void getContentData() {
		if (CommonUtil.isNetworkConnected(this)) {
			getData(mIssueId, mGoodsId);
		} else {
			setNoNetWork(0);
		}
	}

	/**
	 * Dims first, then builds the buy popup through setPopView before creating the PopupWindow.
	 * The popup spans the screen width and wraps its height, and taps outside it do not close it.
	 */
	private void showBuyWindow() {
		setActivityDark(0.3f);
		Rect rect = new Rect();
		Window window = this.getWindow();
		View view = window.findViewById(Window.ID_ANDROID_CONTENT);
		view.getDrawingRect(rect);
		View layoutPop = LayoutInflater.from(this).inflate(R.layout.popwindow_buy_now, null);
		setPopView(layoutPop);
		mPopupWindow = new PopupWindow(layoutPop, mScreenWidth, -2);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View viewMain = LayoutInflater.from(this).inflate(R.layout.activity_duobaoinfo, null);
		mPopupWindow.showAtLocation(viewMain, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Runs on each opening of the buy popup. It resets pay type and coupon, starts the quantity at
	 * the smaller of GoodsStart and the remaining shares, loads coupons and pay options
	 * asynchronously, and wires every control that recomputes mRealPay.
	 */
	private void setPopView(View layoutPop) {
		mPayType = "2";
		iv_goods_icon = (ImageView) layoutPop.findViewById(R.id.iv_goods_icon);
		tv_confirm = (TextView) layoutPop.findViewById(R.id.tv_confirm);
			tv_goods_title = (TextView) layoutPop.findViewById(R.id.tv_goods_title);
		tv_no_coupon = (TextView) layoutPop.findViewById(R.id.tv_no_coupon);
		tv_buy_rest = (TextView) layoutPop.findViewById(R.id.tv_buy_rest);
		tv_balance = (TextView) layoutPop.findViewById(R.id.tv_balance);
		tv_balance_text = (TextView) layoutPop.findViewById(R.id.tv_balance_text);
		tv_price_total = (TextView) layoutPop.findViewById(R.id.tv_price_total);
		et_count = (EditText) layoutPop.findViewById(R.id.et_count);
		rl_add = (RelativeLayout) layoutPop.findViewById(R.id.rl_add);
		rl_reduce = (RelativeLayout) layoutPop.findViewById(R.id.rl_reduce);
		ll_pay_type = (LinearLayout) layoutPop.findViewById(R.id.ll_pay_type);
		ll_balance = (LinearLayout) layoutPop.findViewById(R.id.ll_balance);
		rl_coupon = (RelativeLayout) layoutPop.findViewById(R.id.rl_coupon);
		mRadioGroup = (RadioGroup) layoutPop.findViewById(R.id.rg);
		rbtn_wechat = (RadioButton) layoutPop.findViewById(R.id.rbtn_wechat);
		rbtn_alipay = (RadioButton) layoutPop.findViewById(R.id.rbtn_alipay);
		rbtn_unionpay = (RadioButton) layoutPop.findViewById(R.id.rbtn_unionpay);
		mCBBalance = (CheckBox) layoutPop.findViewById(R.id.cb_balance);

		getPayType();


		// Only the WeChat and Alipay buttons change mPayType. Any other id, including the 0 passed
		// to check elsewhere, hits the default branch and keeps the previous value.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rbtn_wechat:
						mPayType = "3";
						break;
					case R.id.rbtn_alipay:
						mPayType = "2";
						break;
					default:
				}
			}
		});
		surplus = (int) (goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()));
		// For example, 63 shares left with a start of 10 gives 10. Only 5 left gives 5.
		if(surplus>goodsInfo.getGoodsStart()){
			buyNum = goodsInfo.getGoodsStart();
		}else{
			buyNum = surplus;
		}
		couponMoney = 0;
		couponRecordId = "";
			tv_goods_title.setText(goodsInfo.getTitle());
		ImageUtil.getInstance(this).showImageView(iv_goods_icon,goodsInfo.getIcon());

		et_count.setText(buyNum+"");
		et_count.setSelection((buyNum+"").length());
		// The static total stores the quantity as the coin amount, one coin per share. It is
		// shared with DuobaoInfoActivity and read again by buyNow and balancePay.
		DuobaoInfoActivity.mPayTotal = buyNum;
		DuobaoInfoActivity.couponNum = -1;
		getCouponData();

		// The stored balance string must parse as an integer. A zero balance hides the balance
		// row.
		mBalance = Integer.valueOf(getPref().getBlance());
		if (mBalance == 0) {
			ll_balance.setVisibility(View.GONE);
		} else {
			ll_balance.setVisibility(View.VISIBLE);
		}
		tv_balance.setText(mBalance + getResources().getString(R.string.my_balance));
		// The coupon is 0 at this point, so only the balance is subtracted. For example, 10 to pay
		// with 4 in balance leaves 6, while a balance of 15 leaves -5, shown as 0.
		mRealPay = DuobaoInfoActivity.mPayTotal - mBalance;
		if(DuobaoInfoActivity.mPayTotal<=0){
			mCBBalance.setChecked(false);
			// check(0) names no payment button. It unchecks the current one while mPayType keeps
			// its value.
			mRadioGroup.check(0);
			tv_price_total.setText("0金币");
		}else {

			// The initial state is set before the listener below is attached, so it does not
			// trigger that listener.
			mCBBalance.setChecked(true);
			if(mRealPay <=0){
				tv_price_total.setText("0金币");
				mRadioGroup.check(0);
			}else {
				tv_price_total.setText(mRealPay + getResources().getString(R.string.my_balance));
				if (mPayType.equals("2")) {
					mRadioGroup.check(R.id.rbtn_alipay);
				} else if (mPayType.equals("3")) {
					mRadioGroup.check(R.id.rbtn_wechat);
				}
			}
		}
		mCBBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Log.e("wq", mPayType);
					if (mRealPay <= 0) {
						mRadioGroup.check(0);
						tv_price_total.setText("0金币");
					} else {
						if (mPayType.equals("2")) {
							mRadioGroup.check(R.id.rbtn_alipay);
						} else if (mPayType.equals("3")) {
							mRadioGroup.check(R.id.rbtn_wechat);
						}
						tv_price_total.setText(mRealPay + getResources().getString(R.string.my_balance));
					}

				} else {
					Log.e("wq", mPayType);
					// With the balance box unchecked, only the coupon reduces the total.
					tv_price_total.setText((DuobaoInfoActivity.mPayTotal - couponMoney) + getResources().getString(R.string.my_balance));
					if (mPayType.equals("2")) {
						mRadioGroup.check(R.id.rbtn_alipay);
					} else if (mPayType.equals("3")) {
						mRadioGroup.check(R.id.rbtn_wechat);
					}
				}
			}
		});


		et_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("wq", "onTextChanged:  s=" + s + "  start=" + start + "   before=" + before + "   count" + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("wq", "beforeTextChanged:  s=" + s + "  start=" + start + "   after=" + after + "   count" + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("wq", "afterTextChanged:  s=" + s);
				// An empty box is ignored, so buyNum keeps its previous value until digits are
				// entered.
				if (!TextUtils.isEmpty(s.toString())) {
					// A chosen coupon is dropped when the quantity changes, because the coupon was
					// checked against the old amount.
					if(isSelect) {
						isSelect = false;
						couponRecordId = "";
						couponMoney = 0;
						Toast.makeText(PkGoodsDetailActivity.this, "您更改了购买数量，请重新选择优惠券", Toast.LENGTH_SHORT).show();
						if(couponNum>0) {
							tv_no_coupon.setText("您有" + couponNum + "张优惠券");
						}else {
							tv_no_coupon.setText("暂无可用优惠券");
						}
					}
					int singleJoin = goodsInfo.getGoodsStep();
					int num = Integer.valueOf(s.toString());
					// A zero quantity becomes GoodsStep, and anything above surplus is clamped to
					// surplus. The corrective setText re-enters this watcher once with a value
					// that passes both checks.
					if(num == 0){
						num = singleJoin;
						et_count.setText(num+"");
					}
					else if (num > surplus){
						num = surplus;
						Toast.makeText(PkGoodsDetailActivity.this,"已超过商品剩余数量",Toast.LENGTH_SHORT).show();
						et_count.setText(num+"");
					}
					buyNum = num;
					DuobaoInfoActivity.mPayTotal = num;
					// For example, 20 shares with a balance of 5 and a coupon of 3 leaves 12 to
					// pay externally.
					mRealPay = DuobaoInfoActivity.mPayTotal - mBalance-couponMoney;
					// setChecked runs before the listener below is replaced, so any state change
					// here is handled by the previously installed listener.
					if((DuobaoInfoActivity.mPayTotal - couponMoney)>0){
						mCBBalance.setChecked(true);
					}else {
						mCBBalance.setChecked(false);
					}
					mCBBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								if (mRealPay <= 0) {
									mRadioGroup.check(0);
									tv_price_total.setText("0金币");
								} else {
									if (mPayType.equals("2")) {
										mRadioGroup.check(R.id.rbtn_alipay);
									} else if (mPayType.equals("3")) {
										mRadioGroup.check(R.id.rbtn_wechat);
									}
									tv_price_total.setText(mRealPay + getResources().getString(R.string.my_balance));
								}

							} else {
								if (mPayType.equals("2")) {
									mRadioGroup.check(R.id.rbtn_alipay);
								} else if (mPayType.equals("3")) {
									mRadioGroup.check(R.id.rbtn_wechat);
								}
								tv_price_total.setText((DuobaoInfoActivity.mPayTotal-couponMoney) + "金币");
							}
						}
					});
					Log.e("wq",""+mRealPay);
					Log.e("wq","couponRecordId="+couponRecordId);
					if (mRealPay <= 0) {
						mRadioGroup.check(0);
						tv_price_total.setText("0金币");
					} else {
						if (mPayType.equals("2")) {
							mRadioGroup.check(R.id.rbtn_alipay);
						} else if (mPayType.equals("3")) {
							mRadioGroup.check(R.id.rbtn_wechat);
						}
						tv_price_total.setText(mRealPay + "金币");
					}
				}
			}
		});

		rl_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


					// Goes through the watcher, which clamps the new value to surplus.
					et_count.setText((buyNum+1)+"");

			}
		});
		rl_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The minus button stops at 1. A quantity of 0 can only be typed, and the watcher
				// turns it into GoodsStep.
				if(buyNum>1) {
					et_count.setText((buyNum-1) + "");
				}
			}
		});

		rl_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCouponWindow();
			}
		});

		tv_buy_rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills the box with every remaining share. The watcher then recomputes the total
				// from that value.
				int progress = (int) (goodsInfo.getPrice() - Integer.valueOf(goodsInfo.getIssueSale()));
				DuobaoInfoActivity.mPayTotal = progress;
				et_count.setText(progress + "");
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - 0 >= 2000) {
					mPopupWindow.dismiss();
					setActivityDark(1.0f);
					showLoadingDialog();
					Log.e("wq","jointimes="+buyNum+"id="+goodsInfo.getId()+"goodsid="+goodsInfo.getGoodsId()+"goodstitle="+goodsInfo.getTitle());
					// Registers the quantity for the current issue first. Any reply whose text
					// contains "errMsg" is treated as a rejection. The loading dialog stays open
					// into buyNow, whose callbacks close it.
					HttpUtil.getInstance(PkGoodsDetailActivity.this).joinShopingCarNew(buyNum+"", goodsInfo.getId() + "", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {

							Log.e("wq", "response=" + response.toString());
							if(!response.toString().contains("errMsg")){
								mPopupWindow.dismiss();
								setActivityDark(1.0f);
								buyNow();
							}else {
								Toast.makeText(PkGoodsDetailActivity.this,"购买次数达到上限，请重新购买",Toast.LENGTH_SHORT).show();
								closeLoadingDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("wq", "error=" + error.getMessage());
							Toast.makeText(PkGoodsDetailActivity.this,"购买失败，请重新购买",Toast.LENGTH_SHORT).show();
							closeLoadingDialog();

						}
					});

				}
				System.currentTimeMillis();
			}
		});


	}

	/**
	 * Coupons with status "0", followed by a final "no coupon" row, in the order they were
	 * received.
	 */
	private ArrayList<CouponInfo> mListCoupon = new ArrayList<CouponInfo>();

	private void getCouponData() {
		showLoadingDialog();
		HttpUtil.getInstance(PkGoodsDetailActivity.this).getCoupon("" + goodsInfo.getGoodsId(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "respose=" + response.toString());
				try {
					JSONArray array = response.getJSONArray("data");
					Log.e("wq", "jsonArray=" + array.toString() + "jsonArray.length()=" + array.length());
					// An empty array disables the coupon row. A missing "data" key throws, which
					// the catch absorbs, and the dialog still closes below.
					if (array == null || array.length() == 0) {
						rl_coupon.setClickable(false);
						couponNum = 0;
						tv_no_coupon.setText("暂无可用优惠券");

					} else {
						mListCoupon.clear();
						rl_coupon.setClickable(true);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = (JSONObject) array.get(i);
							String CoupTitle = jsonObject.getString("CoupTitle");
							String CoupMoney = jsonObject.getString("CoupMoney");
							String CoupCondition = jsonObject.getString("CoupCondition");
							String CoupStatus = jsonObject.getString("CoupStatus");
							int Id = jsonObject.getInt("Id");
							CouponInfo mCouponInfo = new CouponInfo(CoupTitle, CoupCondition, CoupMoney, CoupStatus, Id);
							if (CoupStatus.equals("0")) {
								mListCoupon.add(mCouponInfo);
							}
						}
						// The extra row carries money "0", so picking it sets couponMoney to 0.
						// couponNum excludes it; for example, three coupons with two of status "0"
						// give a list of three and a count of 2.
						CouponInfo mCouponInfo = new CouponInfo("不使用优惠券", "", "0", "", "0", "0", 0);
						mListCoupon.add(mCouponInfo);
						couponNum = mListCoupon.size() - 1;
						tv_no_coupon.setText("您有" + (mListCoupon.size()-1) + "张优惠券");
					}
				}catch (Exception e){

				}
				closeLoadingDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Recomputes the amount from the checkbox at the moment of payment, ignoring any older
	 * mRealPay. An amount at or below 0 is settled from the balance; anything higher creates an
	 * order for Alipay or WeChat.
	 */
	private void buyNow() {
		if(mCBBalance.isChecked()){
			mRealPay = DuobaoInfoActivity.mPayTotal - couponMoney-mBalance;
		}else{
			mRealPay = DuobaoInfoActivity.mPayTotal - couponMoney;
		}

		Log.e("wq",""+mRealPay);
		if(mRealPay <=0){
			balancePay();
		}else {
			HttpUtil.getInstance(PkGoodsDetailActivity.this).getOrder(DuobaoInfoActivity.mPayTotal + "", "" + mRealPay, mPayType, couponRecordId, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.e("wq", "[PayOrderActivity]response=" + response.toString());
					try {
						if (mPayType.equals("2")) {
							// The Alipay order id is kept for the result popup. The signed order
							// string is then paid on a worker thread.
							mOrderId = response.getString("out_trade_no");
							getPayInfo(getOrderInfo(response));
						} else if (mPayType.equals("3")) {
							// Static fields tell the WeChat result activity which purchase flow
							// and order the callback belongs to.
							MainActivity.wechatPayway = MainActivity.wechatBuy1;
							WXPayEntryActivity.orderId = response.getString("orderId");
							Log.e("Xue", "[RechargeActivity]token_id=" + response.getString("token_id"));
							RequestMsg msg = new RequestMsg();
							msg.setTokenId(response.getString("token_id"));
							msg.setTradeType(MainApplication.WX_APP_TYPE);
							msg.setAppId("YOUR_WECHAT_APP_ID");
							PayPlugin.unifiedAppPay(PkGoodsDetailActivity.this, msg);
						}
					} catch (Exception e) {
						Toast.makeText(PkGoodsDetailActivity.this, "支付失败" + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					// Runs after either pay branch or a parse failure, so the dialog never
					// outlives the order response.
					closeLoadingDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "error=" + error.getMessage());
					closeLoadingDialog();
					Toast.makeText(PkGoodsDetailActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}


	/**
	 * 获取支付订单
	 */
	private String getOrderInfo(JSONObject jsonObject) {

		// Joins server-supplied fields as key="value" pairs separated by "&", with three fixed
		// values between them. A missing key throws, and the method returns only the pairs
		// appended before it. If "partner" is missing, it returns an empty string.
		String orderInfo = "";
		try {
			// 签约合作者身份ID
			orderInfo = "partner=" + "\"" + jsonObject.getString("partner") + "\"";
			// 签约卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + jsonObject.getString("seller_id") + "\"";
			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + jsonObject.getString("out_trade_no") + "\"";
			// 商品名称
			orderInfo += "&subject=" + "\"" + jsonObject.getString("subject") + "\"";
			// 商品详情
			orderInfo += "&body=" + "\"" + jsonObject.getString("body") + "\"";
			// 商品金额
			orderInfo += "&total_fee=" + "\"" + jsonObject.getString("total_fee") + "\"";
			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + jsonObject.getString("notify_url") + "\"";
			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";
			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";
			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 未付款交易的超时时间
			orderInfo += "&it_b_pay=" + "\"" + jsonObject.getString("it_b_pay") + "\"";

			orderInfo += "&sign=" + "\"" + jsonObject.getString("sign") + "\"";
			orderInfo += "&sign_type=" + "\"" + jsonObject.getString("sign_type") + "\"";

		} catch (Exception e) {

		}
		return orderInfo;
	}

	/**
	 * Creates an order with external amount "0" and pay type "1", then settles that order from the
	 * balance. A reply containing "msg" counts as success and opens the result popup.
	 */
	private void balancePay() {
		//获取余额支付订单号
		Log.e("wq","mPayTotal="+ DuobaoInfoActivity.mPayTotal);
		HttpUtil.getInstance(PkGoodsDetailActivity.this).getOrder(DuobaoInfoActivity.mPayTotal + "", "0", "1", couponRecordId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
				try {
					mOrderId = response.getString("out_trade_no");
					//余额支付
					HttpUtil.getInstance(PkGoodsDetailActivity.this).balancePay(mOrderId, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							closeLoadingDialog();
							if(response.toString().contains("msg")){
								showPayInfo();
							}else{
								Toast.makeText(PkGoodsDetailActivity.this,"支付失败",Toast.LENGTH_LONG).show();
								closeLoadingDialog();
							}
							Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("wq", "[DuobaoInfoActivity]error=" + error.getMessage());
							closeLoadingDialog();
							Toast.makeText(PkGoodsDetailActivity.this,"支付失败",Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					closeLoadingDialog();
					Toast.makeText(PkGoodsDetailActivity.this,"支付失败",Toast.LENGTH_LONG).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
				Toast.makeText(PkGoodsDetailActivity.this,"支付失败",Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Posts IS_SUCCESS so the payment check runs from mHandler1 on the main thread.
	 */
	private void isPaySuccess() {
		mHandler1.sendEmptyMessage(IS_SUCCESS);
	}

	/**
	 * Full-screen popup, with height -1 meaning match parent. One button opens PaySuccessActivity
	 * with the current order id; the other closes this activity.
	 */
	private void showPayInfo() {
		final View layoutPop = LayoutInflater.from(this).inflate(R.layout.pop_show_info, null);
		final PopupWindow mPopWindow = new PopupWindow(layoutPop, mScreenWidth, -1);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		TextView tvFail = (TextView) layoutPop.findViewById(R.id.tv_fail);
		TextView tvSuccess = (TextView) layoutPop.findViewById(R.id.tv_success);
		tvSuccess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				Intent intent = new Intent(PkGoodsDetailActivity.this,PaySuccessActivity.class);
				intent.putExtra("mOrderId",mOrderId);

				startActivity(intent);

			}
		});
		tvFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				finish();
			}
		});
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View view = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail, null);
		mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

	/**
	 * Receives messages from the pay thread and from initView, and shows their results on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IS_SUCCESS:
					Log.e("wq", "orderId=" + mOrderId);
					// Asks the server about the order and stores the returned remainder as the
					// balance, so the next buy popup starts from it. The MainActivity statics are
					// then set for its next refresh.
					HttpUtil.getInstance(PkGoodsDetailActivity.this).RequestCheckPay(mOrderId, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("wq", "response=" + response);
							closeLoadingDialog();
							try {
								String blance = response.getString("MemRemainder");
								PreferenceUtil.getInstance(PkGoodsDetailActivity.this).setBlance(blance);
								Toast.makeText(PkGoodsDetailActivity.this, "支付成功", Toast.LENGTH_LONG).show();

								MainActivity.TiroGuide = response.getString("TiroGuide");
								MainActivity.isRefresh = true;
								Intent intent = new Intent(PkGoodsDetailActivity.this, PaySuccessActivity.class);
								startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
					break;

				case SDK_PAY_FLAG: {
					showPayInfo();
					break;
				}
				case SHOW_RESULT:
					Toast.makeText(PkGoodsDetailActivity.this, backResult, Toast.LENGTH_LONG).show();
					break;
				case SHOW_NO_ZHIFUBAO:
					Toast.makeText(PkGoodsDetailActivity.this, "请先安装支付宝", Toast.LENGTH_LONG).show();
					break;
				case SHOW_CANCEL:
					Toast.makeText(PkGoodsDetailActivity.this, "您已取消付款", Toast.LENGTH_LONG).show();
					closeLoadingDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * PayTask.pay blocks until the payment finishes, so it runs on a new thread. Each result code
	 * is turned into a message for mHandler1: "9000" shows the result popup, "4000" and "6001"
	 * show their toasts, and any other code shows the returned memo.
	 */
	private void getPayInfo(final String orderInfo) {
		Log.e("wq", "payInfo=" + orderInfo);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PkGoodsDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, false);
				Log.e("wq", "[PayOrderActivity]result=" + result);
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				if (resultStatus.equals("9000")) {
					mHandler1.sendEmptyMessage(SDK_PAY_FLAG);
				} else if (resultStatus.equals("4000")) {
					mHandler1.sendEmptyMessage(SHOW_NO_ZHIFUBAO);
				} else if (resultStatus.equals("6001")) {
					mHandler1.sendEmptyMessage(SHOW_CANCEL);
				} else {
					backResult = payResult.getMemo();
					mHandler1.sendEmptyMessage(SHOW_RESULT);
				}
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Shows the loading dialog before loading. Pull-to-refresh calls refreshData directly, without
	 * the dialog.
	 */
	private void getData(long issueId, long goodsId) {
		showLoadingDialog();
		refreshData(issueId, goodsId);
	}

	/**
	 * Returns the fixed RSA sign_type pair, quoted in the same way getOrderInfo quotes its pairs.
	 */
	private String getSignType() {
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}

	/**
	 * Loads the issue (issueId, or the current issue of goodsId when issueId is 0) and shows it.
	 */
	private void refreshData(long issueId, long goodsId) {
		HttpUtil.getInstance(this).requestPkDetail("" + issueId, "" + goodsId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Both callbacks close the dialog and stop the refresh spinner, so either way in
				// to this method ends cleanly.
				closeLoadingDialog();
				mXrefreshview.stopRefresh();
				JSONObject d = response.optJSONObject("data");
				// A reply without "data" keeps the current screen and its fields unchanged.
				if (d == null) {
					Toast.makeText(PkGoodsDetailActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clearing before the rebuild keeps setPoint from adding padding to an already
				// padded list.
				clearData();
				// opt getters return "" or 0 for absent keys, so every field below is non-null
				// after a successful reply.
				goodsInfo = new GoodsInfo(d.optString("IssueSale"), d.optString("GoodsTitle"), d.optString("GoodsImgs"),
						d.optString("GoodsIcon"), d.optLong("GoodsPrice"), d.optLong("Id"), d.optLong("GoodsId"),
						d.optInt("GoodsStep"), d.optInt("GoodsStart"), d.optString("LastIssueId"),
						d.optString("LastMemAccount"), d.optString("LastMemNickname"), d.optString("LastMenSale"),
						d.optString("LastIssueLuckNo"), d.optString("LastIssuePrizeTime"), d.optString("LastMemLoginIp"),
						d.optString("GoodsSubTitle"));
				lastIssueId = goodsInfo.getLastIssueId();
				lastMemAccount = goodsInfo.getLastMemAccount();
				lastMemNickname = goodsInfo.getLastMemNickname();
				lastMenSale = goodsInfo.getLastMenSale();
				lastIssueLuckNo = goodsInfo.getLastIssueLuckNo();
				lastIssuePrizeTime = goodsInfo.getLastIssuePrizeTime();
				lastMemLoginIp = goodsInfo.getLastMemLoginIp();
				mGoodsDetail = d.optString("GoodsDetails");
				mIssueStatus = d.optString("IssueStatus");
				IssueType = d.optString("IssueType");
				countDown = d.optLong("CountDown");
				mNickName = d.optString("MemNickname");
				mAccount = d.optString("MemAccount");
				memLoginIp = d.optString("MemLoginIp");
				mMenSale = d.optString("MenSale");
				mTime = d.optString("IssuePrizeTime");
				mLuckNo = d.optString("IssueLuckNo");
				mIssueId = goodsInfo.getId();
				// An intent without real_id takes the first loaded issue as the real one. Later
				// reloads do not change it.
				if (mRealId == -1) {
					mRealId = mIssueId;
				}
				setNoNetWork(1);
				mHandler.sendEmptyMessage(SHOW_VIEW_DATA);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeLoadingDialog();
				mXrefreshview.stopRefresh();
				// Any network error replaces the content with the offline panel, whose reload link
				// retries.
				setNoNetWork(0);
			}
		});
	}

	/**
	 * Dims first, then builds the coupon list through setPopView1 before creating the popup. Taps
	 * outside it close it, and any dismissal restores the brightness.
	 */
	private void showCouponWindow() {
		setActivityDark(0.3f);
		Rect rect = new Rect();
		Window window = this.getWindow();
		View view = window.findViewById(Window.ID_ANDROID_CONTENT);
		view.getDrawingRect(rect);
		View layoutPop = LayoutInflater.from(this).inflate(R.layout.popwindow_coupon_select, null);
		setPopView1(layoutPop);
		mPopupWindow1 = new PopupWindow(layoutPop, mScreenWidth, -2);
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true);
		View viewMain = LayoutInflater.from(this).inflate(R.layout.activity_duobaoinfo, null);
		mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mPopupWindow1.showAtLocation(viewMain, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Set when a coupon is picked. The quantity watcher clears it and discards the coupon.
	 */
	private boolean isSelect = false;
	private void setPopView1(View view) {
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow1.dismiss();
			}
		});
		ListView lv_address = (ListView) view.findViewById(R.id.lv);
		CouponSelectAdapter mCouponSelectAdapter =  new CouponSelectAdapter(this, mListCoupon);

		mCouponSelectAdapter.setOnAddAddressListener(new CouponSelectAdapter.onAddAddressListener() {
			@Override
			public void select(CouponInfo couponInfo) {
				// Applies the picked coupon and recomputes the payable amount. For example, a
				// total of 20, balance 5 and coupon 3 leave 12, while a total of 3 with a coupon
				// of 3 unchecks the balance box.
				isSelect = true;
				mCouponInfo = couponInfo;
				mPopupWindow1.dismiss();
				couponRecordId = ""+mCouponInfo.getId();
				// The coupon's money string must parse as an integer. The "no coupon" row gives 0.
				couponMoney = Integer.valueOf(mCouponInfo.getCoupMoney());
				tv_no_coupon.setText("-"+couponMoney+"金币");
				mRealPay = DuobaoInfoActivity.mPayTotal - mBalance-couponMoney;
				if((DuobaoInfoActivity.mPayTotal - couponMoney)>0){
					mCBBalance.setChecked(true);
				}else {
					mCBBalance.setChecked(false);
				}
				mCBBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (mRealPay <= 0) {
								mRadioGroup.check(0);
								tv_price_total.setText("0金币");
					} else {
								if (mPayType.equals("2")) {
									mRadioGroup.check(R.id.rbtn_alipay);
								} else if (mPayType.equals("3")) {
									mRadioGroup.check(R.id.rbtn_wechat);
								}
								tv_price_total.setText(mRealPay + "金币");
							}

						} else {
							tv_price_total.setText((DuobaoInfoActivity.mPayTotal-couponMoney) + "金币");
							if (mPayType.equals("2")) {
								mRadioGroup.check(R.id.rbtn_alipay);
							} else if (mPayType.equals("3")) {
								mRadioGroup.check(R.id.rbtn_wechat);
							}
						}
					}
				});
				Log.e("wq",""+mRealPay);
				Log.e("wq","couponRecordId="+couponRecordId);
				if (mRealPay <= 0) {
					mRadioGroup.check(0);
					tv_price_total.setText("0金币");
				} else {
					if (mPayType.equals("2")) {
						mRadioGroup.check(R.id.rbtn_alipay);
					} else if (mPayType.equals("3")) {
						mRadioGroup.check(R.id.rbtn_wechat);
					}
					tv_price_total.setText(mRealPay + "金币");
				}

			}
		});
		lv_address.setAdapter(mCouponSelectAdapter);

	}


	/**
	 * Enables each payment button only when the server reports "1" for it. A failed request or
	 * missing key leaves the buttons as the layout defines them.
	 */
	private void getPayType() {
		HttpUtil.getInstance(PkGoodsDetailActivity.this).isPayOpen(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq","[DuobaoInfoActivity]response="+response.toString());
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen=" + response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen=" + response.getString("isAliPayOpen"));
					if (response.getString("isWeixinOpen").equals("1")) {
						rbtn_wechat.setText("微信");
						rbtn_wechat.setEnabled(true);
					} else {
						rbtn_wechat.setText("微信（暂不可用）");
						rbtn_wechat.setEnabled(false);
					}

					if (response.getString("isAliPayOpen").equals("1")) {
						rbtn_alipay.setText("支付宝");
						rbtn_alipay.setEnabled(true);
					} else {
						rbtn_alipay.setText("支付宝（暂不可用）");
						rbtn_alipay.setEnabled(false);
					}
				}catch (Exception e){

				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq","error="+error.getMessage());

			}
		});
	}


}
