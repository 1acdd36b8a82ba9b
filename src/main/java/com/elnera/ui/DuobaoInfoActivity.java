/*
 * Runs the payment confirmation screen for a purchase in 金币. It takes a total, or an existing
 * order id, from the launching intent and loads the stored balance. It then asks the server which
 * payment channels are open and, on every resume, which coupon applies by default, and shows the
 * amount still owed: the total minus the coupon, minus the balance when the balance box is
 * checked. At zero or below, the order is paid from balance alone; otherwise a server order is
 * created and handed to the Alipay SDK on a background thread or to the WeChat plugin. Network
 * callbacks and the pay thread report back through one main-thread Handler, and coupon, balance
 * and amount fields are shared and rewritten by every callback, so the summary text is recomputed
 * wherever couponMoney changes.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.alrefen.jingcai.wxapi.WXPayEntryActivity;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.elnera.MyApplication;
import com.elnera.adapter.CouponSelectAdapter;
import com.elnera.adapter.CouponSelectAdapter.onAddAddressListener;
import com.elnera.adapter.DuobaoInfoLvAdapter;
import com.elnera.bean.CouponInfo;
import com.elnera.bean.PayResult;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuobaoInfoActivity extends BaseActivity implements OnClickListener {

	private TextView mTvTotal;
	private Button mBtnConfirm;
	private CheckBox mCBBalance;
	private RelativeLayout mRLZhiFuBao;
	private RelativeLayout mRLWechat;
	private ImageView mIvZhiFuBao;
	private ImageView mIvWechat;
	private ImageView iv_arrow_right;
	private TextView tv_coupon;
	private LinearLayout mLLRealPay;
	private TextView mTvPay;
	/**
	 * Id of the coupon sent with the order; getCouponData reads "0" as no coupon chosen yet.
	 * Overwritten by the default-coupon reply and by a pick in the coupon popup.
	 */
	private String couponRecordId = "0";
	/**
	 * Time in milliseconds of the last confirm tap, updated even on ignored taps; it starts at 0,
	 * so the first tap passes the two-second guard.
	 */
	long lastClick;
	/**
	 * what codes for mHandler: SDK_PAY_FLAG opens the success screen with mOrderId, the next three
	 * show toasts, and IS_SUCCESS runs the server payment check.
	 */
	private static final int SDK_PAY_FLAG = 10;
	private static final int SHOW_RESULT = 11;
	private static final int SHOW_NO_ZHIFUBAO = 12;
	private static final int SHOW_CANCEL = 13;
	private static final int IS_SUCCESS = 1;
	/**
	 * Failure memo from the Alipay result, written on the pay thread just before SHOW_RESULT is
	 * posted and read by the handler on the main thread.
	 */
	private String backResult = "";
	/**
	 * Channel code sent with the order: "2" takes the Alipay path in onClick, "3" the WeChat
	 * plugin path; balancePay sends "1" itself. Starts as "2" to match the preselected Alipay
	 * icon.
	 */
	private String mPayType = "2";
	private TextView tv_enable_wechat, tv_enable_alipay, tv_is_coupon;
	/**
	 * Read once in initView from preferences and not reloaded on resume, so amounts use the
	 * balance from creation time.
	 */
	private int mBalance;
	private TextView mTvBalance;
	/**
	 * Amount owed after coupon and balance; it may go negative, which the display paths show as
	 * 0金币 and onClick treats as a balance-only payment.
	 */
	private int mRealPay;
	private ImageView mImageBack;
	/**
	 * Server order id: taken from the intent when reopening an existing order, otherwise set from
	 * out_trade_no once an order is created; passed to the success screen and to the payment
	 * check.
	 */
	private String mOrderId;
	private LinearLayout ll_pay_type;
	private TextView tv_name, tv_times;
	private RelativeLayout rl_goods_info;
	private RelativeLayout rl_control_lv, rl_coupon;
	private ListView lv_goods;
	private PopupWindow mPopupWindow;
	/**
	 * Static, so it outlives this activity; when launched with an orderId the total is not read
	 * from the intent, and the last stored value is used for display and the coupon request.
	 */
	public static int mPayTotal;
	private CouponInfo mCouponInfo;
	/**
	 * Computed in getCouponData: the count of usable coupons when none is chosen, otherwise the
	 * list index of the chosen one.
	 */
	public static int couponNum;
	/**
	 * Coupon discount in 金币, subtracted from the total in each amount calculation; 0 means no
	 * coupon applies.
	 */
	private int couponMoney;
	/**
	 * Screen size from getPX; mPopWidth is 90% of the width and sizes the notice window.
	 */
	private int mScreenWidth, mScreenHeight, mPopWidth, mPopHeight;
	/**
	 * Usable coupons (status "0") from the last getCouponData reply plus a trailing 不使用优惠券 entry;
	 * this same list object is handed to the picker adapter and is cleared and refilled in place.
	 */
	private ArrayList<CouponInfo> mListCoupon = new ArrayList<CouponInfo>();
	/**
	 * Notice popup for server error messages; kept in a field so the confirm button's listener can
	 * reach it after creation.
	 */
	private PopupWindow mNoticeWindow;


	/**
	 * Without an orderId the total must arrive as the "total" extra, and a missing one (default
	 * -1) finishes the screen before any view is set up. With an orderId the total extra is
	 * ignored and initView goes straight to the success screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duobaoinfo);
		mOrderId = getIntent().getStringExtra("orderId");
		if (TextUtils.isEmpty(mOrderId)) {
			mPayTotal = getIntent().getIntExtra("total", -1);
			if (mPayTotal == -1) {
				finish();
				// finish only schedules the close, so the toast still shows; the return keeps
				// setTitle and initView from running on a closing screen.
				Toast.makeText(this, "系统繁忙", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		setTitle();
		initView();
		// The screen sizes are needed only by popups, which open later on taps or network replies.
		getPX();
	}

	/**
	 * Reloads the default coupon each time the screen comes back to the foreground, so amounts and
	 * the balance checkbox are rebuilt from the server reply.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void setTitle() {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(getString(R.string.pay_order));
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Binds views and listeners, then starts the channel query; Alipay is preselected here and
	 * getPayType may switch it. Integer.valueOf throws NumberFormatException if the stored balance
	 * is not an integer string.
	 */
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_times = (TextView) findViewById(R.id.tv_times);
		rl_goods_info = (RelativeLayout) findViewById(R.id.rl_goods_info);
		mRLZhiFuBao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		mRLZhiFuBao.setOnClickListener(this);
		mRLWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		mRLWechat.setOnClickListener(this);
		mIvZhiFuBao = (ImageView) findViewById(R.id.iv_zhifubao);
		mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
		mIvZhiFuBao.setSelected(true);
		tv_enable_wechat = (TextView) findViewById(R.id.tv_enable_wechat);
		tv_enable_alipay = (TextView) findViewById(R.id.tv_enable_alipay);
		ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		mCBBalance = (CheckBox) findViewById(R.id.cb_balance);
		mTvTotal = (TextView) findViewById(R.id.tv_total);
		mTvPay = (TextView) findViewById(R.id.tv_pay);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_is_coupon = (TextView) findViewById(R.id.tv_is_coupon);
		mTvTotal.setText(mPayTotal + "金币");
		mTvBalance = (TextView) findViewById(R.id.tv_balance);
		mBalance = Integer.valueOf(getPref().getBlance());

		// A zero balance hides the checkbox; getDefaultCoupon may still check it, and then
		// subtracts 0.
		if (mBalance == 0) {
			mCBBalance.setVisibility(View.GONE);
		}
		mTvBalance.setText(mBalance + "");
		rl_control_lv = (RelativeLayout) findViewById(R.id.rl_control_lv);
		rl_control_lv.setOnClickListener(this);
		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		rl_coupon.setOnClickListener(this);
		initListView();
		getPayType();
		// Reopening an existing order: the handler opens the success screen with mOrderId.
		if (!TextUtils.isEmpty(mOrderId)) {
			mHandler.sendEmptyMessage(SDK_PAY_FLAG);
		}
	}


	/**
	 * Asks the server which channels are open; "1" marks a channel open. If Alipay is closed,
	 * WeChat is selected and mPayType becomes "3". A missing key throws in the log lines before
	 * any change and is swallowed, leaving both channels as they were; a network error only logs.
	 */
	private void getPayType() {
		HttpUtil.getInstance(this).isPayOpen(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen=" + response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen=" + response.getString("isAliPayOpen"));
					if (!response.getString("isWeixinOpen").equals("1")) {
						//这是微信不可用
						tv_enable_wechat.setVisibility(View.VISIBLE);
						mRLWechat.setEnabled(false);
					} else {
						//这是微信可用
						mRLWechat.setEnabled(true);
						tv_enable_wechat.setVisibility(View.GONE);
					}
					if (!response.getString("isAliPayOpen").equals("1")) {
						//这是支付宝不可用
						mIvZhiFuBao.setSelected(false);
						mIvWechat.setSelected(true);
						tv_enable_alipay.setVisibility(View.VISIBLE);
						mRLZhiFuBao.setEnabled(false);
						mPayType = "3";
					} else {
						//这是支付宝可用
						mPayType = "2";
						mIvZhiFuBao.setSelected(true);
						mIvWechat.setSelected(false);
						mRLZhiFuBao.setEnabled(true);
						tv_enable_alipay.setVisibility(View.GONE);
					}

				} catch (Exception e) {
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
			}
		});
	}

	private void initData() {
		getDefaultCoupon();
	}

	/**
	 * Cart goods list, shown and hidden by rl_control_lv when the screen was opened without a
	 * goodsTitle.
	 */
	private void initListView() {
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		lv_goods.setAdapter(new DuobaoInfoLvAdapter(this));

	}

	/**
	 * 获取默认的优惠券信息
	 */
	private void getDefaultCoupon() {
		showLoadingDialog();
		// Sends the total as a string. The reply's Id and CoupMoney overwrite any coupon picked in
		// the popup earlier, since this runs on every resume.
		HttpUtil.getInstance(this).getDefaultCoupon(mPayTotal + "", new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "response=" + response.toString());
				closeLoadingDialog();
				try {
					couponRecordId = response.getString("Id");
					couponMoney = response.getInt("CoupMoney");
					// CoupMoney 0 means no coupon, so the coupon row stops responding to clicks.
					if (couponMoney == 0) {
						rl_coupon.setClickable(false);
						tv_coupon.setText("暂无可用优惠券");
						iv_arrow_right.setVisibility(View.INVISIBLE);
					} else {
						rl_coupon.setClickable(true);
						iv_arrow_right.setVisibility(View.VISIBLE);
						tv_coupon.setText("-" + couponMoney + "金币");
					}

					// Example: total 10, balance 3 and coupon 2 give mRealPay 5, shown as 5金币 with
					// the channel section visible.
					mRealPay = mPayTotal - mBalance - couponMoney;

					// When the coupon alone covers the total (e.g. total 5, coupon 5), the balance
					// is neither offered nor needed and nothing is left to pay.
					if (mPayTotal - couponMoney <= 0) {
						mCBBalance.setEnabled(false);
						mCBBalance.setChecked(false);
						ll_pay_type.setVisibility(View.GONE);
						mTvPay.setText("0金币");
					} else {
						mCBBalance.setEnabled(true);
						mCBBalance.setChecked(true);
						if (mRealPay <= 0) {
							mTvPay.setText("0金币");
							ll_pay_type.setVisibility(View.GONE);
						} else {
							mTvPay.setText(mRealPay + "金币");
							ll_pay_type.setVisibility(View.VISIBLE);
						}
					}

					// Checked shows mRealPay clamped at 0; unchecked shows the total minus the
					// coupon, e.g. 10 - 2 = 8金币, with the channel section visible. Fields are read
					// when the listener fires, so later coupon changes are reflected.
					mCBBalance.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								if (mRealPay <= 0) {
									ll_pay_type.setVisibility(View.GONE);
									mTvPay.setText("0金币");
								} else {
									ll_pay_type.setVisibility(View.VISIBLE);
									mTvPay.setText(mRealPay + "金币");
								}

							} else {
								mTvPay.setText((mPayTotal - couponMoney) + "金币");
								ll_pay_type.setVisibility(View.VISIBLE);
							}
						}
					});

				} catch (JSONException e) {
					// A missing Id or CoupMoney leaves the amounts as they were and installs no
					// listener from this reply.
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the dialog closes; the amounts keep their earlier values.
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Constructed on the main thread with the no-argument constructor, so it is bound to the main
	 * looper; UI work posted from the Alipay pay thread therefore runs on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Asks the server to confirm payment of mOrderId, stores the returned remaining
			// balance and sets static flags on MainActivity. A non-empty restMoney opens a notice
			// whose close button leads to the success screen; otherwise the success screen opens
			// directly.
			case IS_SUCCESS:
				Log.e("wq", "orderId=" + mOrderId);
				HttpUtil.getInstance(DuobaoInfoActivity.this).RequestCheckPay(mOrderId, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "response=" + response);
						closeLoadingDialog();
						try {
							String memRemainder = response.getString("MemRemainder");
							PreferenceUtil.getInstance(DuobaoInfoActivity.this).setBlance(memRemainder);
							Toast.makeText(DuobaoInfoActivity.this, "支付成功", Toast.LENGTH_LONG).show();
							MainActivity.TiroGuide = response.getString("TiroGuide");
							MainActivity.isRefresh = true;
							
							String restMoney = response.getString("restMoney");
							if (!TextUtils.isEmpty(restMoney)) {
								showErrorPop(restMoney);
							} else {
								Intent intent = new Intent(DuobaoInfoActivity.this, PaySuccessActivity.class);
								startActivity(intent);
							}

							// The shared cart collections are cleared only after every getString
							// above succeeds; a missing key such as restMoney throws first, so the
							// cart is kept and no screen opens.
							MyApplication.mShopCartList.clear();
							MyApplication.mShopCartCount.clear();
							MyApplication.goodsIdList.clear();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoadingDialog();
					}
				});

				break;
			// Posted after a 9000 Alipay result and when reopening an existing order.
			case SDK_PAY_FLAG:
				Log.e("wq", "orderId=" + mOrderId);
				Intent intent = new Intent(DuobaoInfoActivity.this, PaySuccessActivity.class);
				intent.putExtra("mOrderId", mOrderId);
				startActivity(intent);
				break;

			case SHOW_RESULT:
				Toast.makeText(DuobaoInfoActivity.this, backResult, Toast.LENGTH_LONG).show();
				break;
			case SHOW_NO_ZHIFUBAO:
				Toast.makeText(DuobaoInfoActivity.this, "请先安装支付宝", Toast.LENGTH_LONG).show();
				break;
			case SHOW_CANCEL:
				Toast.makeText(DuobaoInfoActivity.this, "您已取消付款", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:// 点击确认支付
			// Two-second guard: lastClick is updated after every tap, ignored or not, so taps at
			// t, t+1500 and t+3000 ms run only the first, because each later tap is under 2000 ms
			// after the one before.
			if (System.currentTimeMillis() - lastClick < 2000) {
			} else {
				showLoadingDialog();
				// Recomputed from the checkbox instead of reusing mRealPay, which the other paths
				// set with the balance subtracted. Example: total 10, coupon 2 and balance 3 give
				// 5 when checked and 8 when unchecked.
				if (mCBBalance.isChecked()) {
					mRealPay = mPayTotal - couponMoney - mBalance;
				} else {
					mRealPay = mPayTotal - couponMoney;
				}
				Log.e("wq", mRealPay + "");
				// Nothing is left for a channel, so the order is paid from balance. lastClick is
				// updated only after this returns, so balancePay's own guard sees the same
				// timestamp and passes.
				if (mRealPay <= 0) {// 余额支付
					balancePay();
				} else {
					// Creates the server order from the total, the amount owed, the channel and
					// the coupon id, all as strings.
					HttpUtil.getInstance(this).getOrder(mPayTotal + "", mRealPay + "", mPayType, couponRecordId, new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("wq", "[PayOrderActivity]response=" + response.toString());
							closeLoadingDialog();
							try {
								// Any occurrence of "errMsg" in the reply text, as key or value,
								// counts as failure and is shown in the notice window.
								if (!response.toString().contains("errMsg")) {
									// Alipay: keeps the order id, rebuilds the order string from
									// the reply fields and starts the SDK on a background thread.
									if (mPayType.equals("2")) {
										mOrderId = response.getString("out_trade_no");
										String payInfo = getOrderInfo(response);
										getPayInfo(payInfo);
									} else if (mPayType.equals("3")) {
										// WeChat: the order id and purchase kind are stored in
										// static fields of other classes, then the plugin is
										// started with the server's token_id.
										MainActivity.wechatPayway = MainActivity.wechatBuy;
										WXPayEntryActivity.orderId = response.getString("orderId");

										Log.e("Xue", "[RechargeActivity]token_id=" + response.getString("token_id"));
										RequestMsg msg = new RequestMsg();
										msg.setTokenId(response.getString("token_id"));
										msg.setTradeType(MainApplication.WX_APP_TYPE);
										msg.setAppId("YOUR_WECHAT_APP_ID");
										PayPlugin.unifiedAppPay(DuobaoInfoActivity.this, msg);
									}
								} else {
									showNoticeWindow(response.optString("errMsg"));
								}

							} catch (Exception e) {
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("wq", "error=" + error.getMessage());
							closeLoadingDialog();
							Toast.makeText(DuobaoInfoActivity.this, "支付失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			lastClick = System.currentTimeMillis();

			break;
		// Manual channel choice; getPayType disables these rows when the server marks a channel
		// closed, and a disabled view delivers no clicks.
		case R.id.rl_zhifubao:// 点击支付宝图标
			mIvZhiFuBao.setSelected(true);
			mIvWechat.setSelected(false);
			mPayType = "2";
			break;
		case R.id.rl_wechat:// 点击微信图标
			mIvZhiFuBao.setSelected(false);
			mIvWechat.setSelected(true);
			mPayType = "3";
			break;
		case R.id.rl_control_lv:
			// A goodsTitle extra means a single item from a detail page, so a one-row summary with
			// the title and mPayTotal as the count is toggled; otherwise the cart list is toggled.
			String goodsTitle = getIntent().getStringExtra("goodsTitle");
			if (!TextUtils.isEmpty(goodsTitle)) {// 详情页面进来的
				if (rl_goods_info.isShown()) {
					rl_goods_info.setVisibility(View.GONE);
				} else {
					rl_goods_info.setVisibility(View.VISIBLE);
				}
				tv_name.setText(goodsTitle);
				tv_times.setText(mPayTotal + "次");
			} else {// 从购物车进来
				if (lv_goods.isShown()) {
					lv_goods.setVisibility(View.GONE);
				} else {
					lv_goods.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.rl_coupon:// 优惠券点击事件
			getCouponData();
			break;
		default:
			break;
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the result
	 * goes back through mHandler.
	 */
	private void getPayInfo(final String payInfo) {
		Log.e("wq", "payInfo=" + payInfo);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(DuobaoInfoActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo, false);
				Log.e("wq", "[PayOrderActivity]result=" + result);
				PayResult payResult = new PayResult(result);

				String resultStatus = payResult.getResultStatus();
				// Maps result codes to handler messages: 9000 opens the success screen, 4000 and
				// 6001 show their fixed toasts, and any other code shows the SDK memo.
				if (resultStatus.equals("9000")) {
					mHandler.sendEmptyMessage(SDK_PAY_FLAG);
				} else if (resultStatus.equals("4000")) {
					mHandler.sendEmptyMessage(SHOW_NO_ZHIFUBAO);

				} else if (resultStatus.equals("6001")) {
					mHandler.sendEmptyMessage(SHOW_CANCEL);
				} else {
					// 其他值判断为支付失败，显示返回的提示信息
					backResult = payResult.getMemo();
					mHandler.sendEmptyMessage(SHOW_RESULT);
				}

			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Joins reply fields as key="value" pairs separated by & in this order, adding fixed service,
	 * payment_type and _input_charset values. A missing key throws, the exception is swallowed and
	 * the string built so far is returned; without body, for example, only partner, seller_id,
	 * out_trade_no and subject remain.
	 */
	private String getOrderInfo(JSONObject response) {
		// 签约合作者身份
		String orderInfo = "";
		try {
			orderInfo = "partner=" + "\"" + response.getString("partner") + "\"";

			// 签约卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + response.getString("seller_id") + "\"";

			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + response.getString("out_trade_no") + "\"";

			// 商品名称
			orderInfo += "&subject=" + "\"" + response.getString("subject") + "\"";

			// 商品详情
			orderInfo += "&body=" + "\"" + response.getString("body") + "\"";

			// 商品金额
			orderInfo += "&total_fee=" + "\"" + response.getString("total_fee") + "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + response.getString("notify_url") + "\"";

			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			orderInfo += "&it_b_pay=\"" + response.getString("it_b_pay") + "\"";

			orderInfo += "&sign=" + "\"" + response.getString("sign") + "\"";

			// 商户签名类型
			orderInfo += "&sign_type=" + "\"" + response.getString("sign_type") + "\"";
		} catch (Exception e) {

		}

		return orderInfo;
	}

	private void showPayInfo() {
		View layoutView = LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.pop_show_info, null);
		final PopupWindow mPopupWindow = new PopupWindow(layoutView, mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		final TextView mTvFail = (TextView) layoutView.findViewById(R.id.tv_fail);// 失败按钮textview
		TextView mTvSuccess = (TextView) layoutView.findViewById(R.id.tv_success);// 成功按钮textview
		mTvSuccess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(DuobaoInfoActivity.this, PaySuccessActivity.class);
				intent.putExtra("mOrderId", mOrderId);
				startActivity(intent);
			}
		});
		mTvFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				finish();
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});

		mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_duobaoinfo, null), Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

	/**
	 * Balance-only payment: creates an order with amount "0" and channel "1", then pays it with
	 * the returned out_trade_no. A reply containing "msg" anywhere counts as success and opens the
	 * success screen; otherwise its errMsg, or "" when absent, goes to the notice window.
	 */
	private void balancePay() {
		Log.e("wq", "mPayTotal=" + mPayTotal);
		if (System.currentTimeMillis() - lastClick < 2000) {

		} else {
			HttpUtil.getInstance(this).getOrder(mPayTotal + "", 0 + "", "1", couponRecordId, new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
					try {
						// A missing out_trade_no lands in the catch below, which closes the dialog
						// and shows 支付失败.
						mOrderId = response.getString("out_trade_no");
						HttpUtil.getInstance(DuobaoInfoActivity.this).balancePay(mOrderId, new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								closeLoadingDialog();
								if (response.toString().contains("msg")) {
									Intent intent = new Intent(DuobaoInfoActivity.this, PaySuccessActivity.class);
									intent.putExtra("mOrderId", mOrderId);
									startActivity(intent);
								} else {
									showNoticeWindow(response.optString("errMsg"));
								}
								Log.e("wq", "[DuobaoInfoActivity]response=" + response.toString());
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("wq", "[DuobaoInfoActivity]error=" + error.getMessage());
								closeLoadingDialog();
								Toast.makeText(DuobaoInfoActivity.this, "支付失败", Toast.LENGTH_LONG).show();
							}
						});
					} catch (Exception e) {
						closeLoadingDialog();
						Toast.makeText(DuobaoInfoActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "error=" + error.getMessage());
					closeLoadingDialog();
					Toast.makeText(DuobaoInfoActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				}
			});
		}
		lastClick = System.currentTimeMillis();
	}

	/**
	 * 判断是否支付成功
	 */
	private void isPaySuccess() {
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Example: a screen 1080 px wide gives mPopWidth 972.
	 */
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mPopWidth = (int) (mScreenWidth * 0.9);// 设置弹窗宽度
		mPopHeight = (int) (mScreenHeight * 0.7);// 设置弹窗高度
	}

	/**
	 * Dims the activity first, and the dismiss listener restores full alpha. setPopView runs
	 * before mPopupWindow is assigned, which works because its listeners read the field only when
	 * clicked.
	 */
	private void showPopWindow() {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		View layoutView = LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.popwindow_coupon_select, null);
		setPopView(layoutView);
		mPopupWindow = new PopupWindow(layoutView, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_duobaoinfo, null), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置弹窗中的数据
	 * 
	 * @param layoutView
	 */
	private void setPopView(View layoutView) {
		// Confirm closes the picker without changing the coupon.
		TextView mTvConfirm = (TextView) layoutView.findViewById(R.id.tv_confirm);// 确认按钮textview
		mTvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
			}
		});
		ListView mLvAddress = (ListView) layoutView.findViewById(R.id.lv);
		final CouponSelectAdapter adapter = new CouponSelectAdapter(this, mListCoupon);
		adapter.setOnAddAddressListener(new onAddAddressListener() {// 设置适配器点击的监听

			@Override
			public void select(CouponInfo couponInfo) {
				// A pick replaces the coupon id and amount. Integer.valueOf throws
				// NumberFormatException if CoupMoney is not an integer string, and the 不使用优惠券
				// entry has CoupMoney "0", so picking it clears the discount.
				mCouponInfo = couponInfo;
				mPopupWindow.dismiss();
				setActivityDark(1f);
				couponRecordId = mCouponInfo.getId() + "";
				couponMoney = Integer.valueOf(mCouponInfo.getCoupMoney());
				tv_coupon.setText("-" + couponMoney + "金币");
				// Fields are updated before setChecked, so whichever listener is attached at that
				// moment renders the new amounts.
				mRealPay = mPayTotal - mBalance - couponMoney;
				// Example: total 10, balance 3 and coupon 8 leave 2 to pay, so the balance box is
				// checked, mRealPay is -1 and the summary below shows 0金币 with the channels
				// hidden.
				if (mPayTotal - couponMoney > 0) {// 使用优惠券后仍需支付
					mCBBalance.setChecked(true);
					mCBBalance.setEnabled(true);
				} else {
					mCBBalance.setChecked(false);
					mCBBalance.setEnabled(false);
				}
				mCBBalance.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (mRealPay <= 0) {
								ll_pay_type.setVisibility(View.GONE);
								mTvPay.setText("0金币");
							} else {
								ll_pay_type.setVisibility(View.VISIBLE);
								mTvPay.setText(mRealPay + "金币");
							}

						} else {
							mTvPay.setText((mPayTotal - couponMoney) + "金币");
							ll_pay_type.setVisibility(View.VISIBLE);
						}
					}
				});

				Log.e("wq", mRealPay + "");
				Log.e("wq", "couponRecordId=" + couponRecordId);
				// Set directly because setChecked(true) on an already checked box fires no change
				// event.
				if (mRealPay <= 0) {
					ll_pay_type.setVisibility(View.GONE);
					mTvPay.setText("0金币");
				} else {
					ll_pay_type.setVisibility(View.VISIBLE);
					mTvPay.setText(mRealPay + "金币");
				}
			}
		});
		mLvAddress.setAdapter(adapter);
	}

	/**
	 * 获取用户所有的优惠券
	 */
	private void getCouponData() {
		// Loads all coupons with an empty filter argument, keeps those with status "0", computes
		// couponNum and opens the picker only when at least one such coupon exists.
		showLoadingDialog();
		HttpUtil.getInstance(DuobaoInfoActivity.this).getCoupon("", new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "respose=" + response.toString());
				try {
					mListCoupon.clear();
					JSONArray mJsonArray = response.getJSONArray("data");
					// A malformed entry throws out of the loop; the catch below swallows it, and
					// the list keeps the entries added so far without the 不使用优惠券 entry.
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) mJsonArray.get(i);
						String mCoupTitle = jsonObject.getString("CoupTitle");
						String mCoupMoney = jsonObject.getString("CoupMoney");
						String mCoupCondition = jsonObject.getString("CoupCondition");
						String mCoupStatus = jsonObject.getString("CoupStatus");
						int mId = jsonObject.getInt("Id");
						CouponInfo info = new CouponInfo(mCoupTitle, mCoupCondition, mCoupMoney, mCoupStatus, mId);
						if (mCoupStatus.equals("0")) {
							mListCoupon.add(info);
						}
					}
					// Example: usable ids [5, 8, 9] with couponRecordId "8" give couponNum 1, and
					// with "0" give 3. An id not in the list leaves couponNum unchanged.
					if (couponRecordId.equals("0")) {// 默认没选，优惠券数量为可用数量
						couponNum = mListCoupon.size();
					} else {// 如果已经默认选过了，那么可用数量应该为list的下标
						for (int i = 0; i < mListCoupon.size(); i++) {
							if ((mListCoupon.get(i).getId() + "").equals(couponRecordId)) {
								couponNum = i;
							}
						}
					}
					Log.e("wq", "couponNum=" + couponNum);
					CouponInfo mInfo = new CouponInfo("不使用优惠券", "", "0", "", "0", "0", 0);// 添加不使用优惠券选项
					mListCoupon.add(mInfo);
				} catch (Exception e) {
				}
				// The appended 不使用优惠券 entry counts toward the size, so one usable coupon makes the
				// size 2 and the picker opens.
				if (mListCoupon != null && mListCoupon.size() - 1 > 0) {// 这里需要判断的是优惠券是否是大于1.因为不使用优惠券也算作了一个
					showPopWindow();
				}
				closeLoadingDialog();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error=" + error.getMessage());
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Sets the window alpha: 0.3 dims the screen behind a popup and 1 restores it.
	 */
	private void setActivityDark(float dark_num) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = dark_num;
		getWindow().setAttributes(lp);
	}

	private void showCouponPop(int couponType) {
		View layoutView = LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.pop_show_coupon, null);
		final PopupWindow mPopupWindow = new PopupWindow(layoutView, (int) (mScreenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView mTvTitle = (TextView) layoutView.findViewById(R.id.tv_title);// 优惠券
		TextView mTvLimit = (TextView) layoutView.findViewById(R.id.tv_limit);// 优惠券使用限制
		TextView mTvDuobao = (TextView) layoutView.findViewById(R.id.tv_duobao);// 去夺宝
		TextView mTvCheck = (TextView) layoutView.findViewById(R.id.tv_check);// 看下我的优惠券
		ImageView mIvCoupon = (ImageView) layoutView.findViewById(R.id.iv_coupon);

		int goodsId;
		if (couponType == 1) {
			goodsId = 44;
			mTvTitle.setText("恭喜你获得一元直减优惠券");
			mTvLimit.setText("仅限iPhone6s可用");
			mIvCoupon.setImageResource(R.drawable.pop_coupon1);

		} else {
			goodsId = 132;
			mTvTitle.setText("恭喜你获得满3减2优惠券");
			mTvLimit.setText("仅限夺宝5元充值卡可用");
			mIvCoupon.setImageResource(R.drawable.pop_coupon2);
		}

		final int id = goodsId;

		mTvDuobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(DuobaoInfoActivity.this, PkGoodsDetailActivity.class);
				intent.putExtra("issue_id", (long) 0);
				intent.putExtra("goods_id", (long) id);
				startActivity(intent);
			}
		});
		mTvCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(DuobaoInfoActivity.this, CouponActivity.class);
				startActivity(intent);
			}
		});

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.activity_duobaoinfo, null), Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

	/**
	 * Shown after a payment check returns a non-empty restMoney; closing it opens the success
	 * screen without an order id.
	 */
	private void showErrorPop(String money) {
		View layoutView = LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.pop_show_broadcase, null);
		final PopupWindow mPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		TextView mTvBroadcase = (TextView) layoutView.findViewById(R.id.btn_close);// 关闭按钮
		mTvBroadcase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(DuobaoInfoActivity.this, PaySuccessActivity.class);
				startActivity(intent);
			}
		});
		TextView mTV_Content = (TextView) layoutView.findViewById(R.id.tv_content);// 内容
		TextView mTvTitle = (TextView) layoutView.findViewById(R.id.tv_title);// 标题
		mTvTitle.setText("通知");
		mTV_Content.setText("有商品剩余数量不足，未使用的" + money + "元已自动存到金币");
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.activity_duobaoinfo, null), Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

	/**
	 * Shows a server message in a centered popup that is mPopWidth wide.
	 */
	private void showNoticeWindow(String gggmMsg) {
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		View layoutView = LayoutInflater.from(DuobaoInfoActivity.this).inflate(R.layout.popwindow_sign_success, null);
		// The confirm listener reads mNoticeWindow at click time, so assigning it after this call
		// still works. Any dismissal restores the window brightness.
		setPopSeccessView(layoutView, gggmMsg);
		mNoticeWindow = new PopupWindow(layoutView, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mNoticeWindow.setFocusable(true);
		mNoticeWindow.setOutsideTouchable(true);
		mNoticeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mNoticeWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_duobaoinfo, null), Gravity.CENTER, 0, 0);
	}

	/**
	 * message comes from optString, which returns "" for a missing key, so the popup can show
	 * empty text.
	 */
	private void setPopSeccessView(View layoutView, String message) {
		TextView mTVConfirm = (TextView) layoutView.findViewById(R.id.tv_confirm);// 确认按钮textview
		TextView mTVContent = (TextView) layoutView.findViewById(R.id.tv_title);// 提醒内容textview
		mTVContent.setText(message);
		mTVConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoticeWindow.dismiss();
				setActivityDark(1f);
			}
		});
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
