/*
 * Shows an order's total and real amounts, lets the user pick the ZhiFuBao or Wechat row, and
 * follows a payment through to a server-side check. onCreate either takes an order id from the
 * intent, in which case initView posts SDK_PAY_FLAG at once, or takes the two amounts and asks the
 * server through initData which pay rows are open. getPayInfo runs the Alipay PayTask on a worker
 * thread and turns its status into messages for mHandler, which runs on the main thread and either
 * queries the order through RequestCheckPay or shows a toast. mPayType, the row selection and the
 * window dimming used by the popups are shared state changed from several callbacks.
 */
package com.elnera.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.PayResult;
import com.elnera.util.HttpUtil;
import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;

import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message codes handled by mHandler; SDK_PAY_FLAG starts the server query and the other three
	 * only show a toast.
	 */
	private static final int SDK_PAY_FLAG = 10;
	private static final int SHOW_RESULT = 11;
	private static final int SHOW_NO_ZHIFUBAO = 12;
	private static final int SHOW_CANCEL = 13;
	/**
	 * Order id from the intent; when it is present the amount extras are never read, so both
	 * amounts stay 0 and show as 0金币.
	 */
	private String mOrderId;
	private RelativeLayout mRLWechat;
	private RelativeLayout mRLZhiFuBao;
	private ImageView mIvWechat;
	private ImageView mIvZhiFuBao;
	private Button mBtnConfirm;
	private ImageView mImageBack;
	/**
	 * Read from the all_money and real_money extras; -1 is the default that marks a missing extra
	 * and makes onCreate finish.
	 */
	private int mTotalMoney;
	private int mRealMoney;
	private TextView mTvAllMoney;
	private TextView mTvRealMoney;
	/**
	 * Pay type code: "2" pairs with the ZhiFuBao row and "3" with the Wechat row; the default
	 * matches the ZhiFuBao icon preselected in initView.
	 */
	private String mPayType="2";
	/**
	 * Screen size in pixels, filled by getPX after the views are built; showCouponPop sizes its
	 * popup from the width.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Memo from a PayTask result that is not one of the three handled codes, written on the pay
	 * thread before SHOW_RESULT is posted and read by the handler for its toast.
	 */
	private String backResult = "";
	private TextView tv_enable_alipay;
	private TextView tv_enable_wechat;

	private Dialog mDialog;
	/**
	 * Dismisses the loading dialog only if it exists and is showing; any exception from dismiss is
	 * printed, not thrown.
	 */
	private void closeDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				Log.e("wq", "[PayOrderActivity]closeDialog");
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the loading dialog through MyDialog on first use and reuses it afterwards, showing
	 * it again only when it is hidden.
	 */
	private void showDialog() {
		if (mDialog == null) {
			MyDialog mMyDialog = new MyDialog(this);
			mDialog = mMyDialog.showLoadingDialog();
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOrderId = getIntent().getStringExtra("orderId");
		// Without an order id both amount extras are required; if either is missing the activity
		// finishes before setContentView, and the return keeps initView from touching views that
		// were never inflated.
		if (TextUtils.isEmpty(mOrderId)) {
			mTotalMoney = getIntent().getIntExtra("all_money", -1);
			mRealMoney = getIntent().getIntExtra("real_money", -1);
			if (mTotalMoney == -1 || mRealMoney == -1) {
				finish();
				Toast.makeText(this, "系统繁忙", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		setContentView(R.layout.activity_pay_order);
		setTitle();
		initView();
		getPX();
	}

	private void setTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.pay_order));
		View backView = findViewById(R.id.iv_back);
		// initView later replaces this listener with the activity's onClick, whose iv_back case
		// also just finishes.
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mRLZhiFuBao=(RelativeLayout) findViewById(R.id.rl_zhifubao);
		mRLZhiFuBao.setOnClickListener(this);
		
		mRLWechat=(RelativeLayout) findViewById(R.id.rl_wechat);
		mRLWechat.setOnClickListener(this);
		mIvZhiFuBao=(ImageView) findViewById(R.id.iv_zhifubao);
		mIvWechat=(ImageView) findViewById(R.id.iv_wechat);
		// ZhiFuBao starts selected to match mPayType "2"; initData may move the selection once the
		// server answers.
		mIvZhiFuBao.setSelected(true);
		tv_enable_wechat=(TextView) findViewById(R.id.tv_enable_wechat);
		tv_enable_alipay=(TextView) findViewById(R.id.tv_enable_alipay);
		mTvAllMoney = (TextView) findViewById(R.id.tv_all_money);
		mTvRealMoney = (TextView) findViewById(R.id.tv_real_money);
		mTvAllMoney.setText(mTotalMoney+"金币");
		mTvRealMoney.setText(mRealMoney+"金币");
		
		mBtnConfirm=(Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnConfirm.setText("确认支付金币："+mRealMoney);
		
		mImageBack = (ImageView) findViewById(R.id.iv_back);
		mImageBack.setOnClickListener(this);

		// mHandler is created when the activity object is constructed, before onCreate runs, so
		// posting to it here is valid; the message is handled after onCreate returns.
		if (!TextUtils.isEmpty(mOrderId)) {
			// 有订单号时直接查询支付结果
			mHandler.sendEmptyMessage(SDK_PAY_FLAG);
		} else {
			initData();
		}
	}

	private void initData() {
		// Asks the server which pay rows are open; each flag counts as open only when it equals
		// the string "1".
		HttpUtil.getInstance(this).isPayOpen(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[PayOrderActivity]response=" + response.toString());
				// If isWeixinOpen is missing, the first getString throws before anything changes,
				// the exception is dropped, and the defaults stay: ZhiFuBao selected, type "2",
				// both rows enabled.
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen="+response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen="+response.getString("isAliPayOpen"));
					String isWeChatOpen=response.getString("isWeixinOpen");
					//是否开通微信支付
					if(!isWeChatOpen.equals("1")){
						// A closed Wechat row is disabled and its notice shown; the selection and
						// mPayType are left as they are.
						tv_enable_wechat.setVisibility(View.VISIBLE);
						mRLWechat.setEnabled(false);
					}else{
						mRLWechat.setEnabled(true);
						tv_enable_wechat.setVisibility(View.GONE);
					}
					String isAliPayOpen=response.getString("isAliPayOpen");
					//是否开通支付宝
					if(!isAliPayOpen.equals("1")){
						// A closed ZhiFuBao row hands the selection to Wechat and sets type "3";
						// when both flags are closed this leaves type "3" with both rows disabled.
						mIvZhiFuBao.setSelected(false);
						mIvWechat.setSelected(true);
						tv_enable_alipay.setVisibility(View.VISIBLE);
						mRLZhiFuBao.setEnabled(false);
						mPayType="3";
					}else{
						// An open ZhiFuBao flag moves the selection back to ZhiFuBao even if the
						// user tapped Wechat before the response arrived.
						mPayType="2";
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
				// Network errors are only logged; both rows keep their initial enabled state.
				Log.e("wq", "error=" + error.getMessage());
			}
		});
	}
	
	/**
	 * Time of the latest confirm tap in milliseconds; it starts at 0, so the first tap always
	 * passes the two-second check.
	 */
	long lastClick;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// 两秒内的重复点击不再弹出加载框
			long current = System.currentTimeMillis();
			// Example: taps at 0 s, 1.5 s and 3 s give one dialog, because lastClick moves on
			// every tap and 3 − 1.5 is under 2 s.
			if (current - lastClick >= 2000) {
				showLoadingDialog();
			}
			lastClick = System.currentTimeMillis();
			break;
		case R.id.rl_wechat:
			// Row taps set the type code that pairs with the selected icon; a row disabled by
			// initData delivers no click, so a closed method cannot be picked here.
			mIvZhiFuBao.setSelected(false);
			mIvWechat.setSelected(true);
			mPayType="3";
			break;
		case R.id.rl_zhifubao:
			mIvZhiFuBao.setSelected(true);
			mIvWechat.setSelected(false);
			mPayType="2";
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Hands a prepared pay string to the SDK; the returned status decides which message mHandler
	 * receives.
	 */
	private void getPayInfo(final String payInfo) {
		Log.e("wq", "payInfo="+payInfo);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, false);
				Log.e("wq", "[PayOrderActivity]result=" + result);
				// PayResult parses the raw result string; any status other than the three checked
				// below ends as a toast of the memo.
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (resultStatus.equals("9000")) {
					// 支付成功，则发送消息，查询支付结果
					mHandler.sendEmptyMessage(SDK_PAY_FLAG);
				} else if (resultStatus.equals("4000")) {
					// 当未安装支付宝，返回4000
					mHandler.sendEmptyMessage(SHOW_NO_ZHIFUBAO);
				} else if (resultStatus.equals("6001")) {
					// 当取消支付返回6001
					mHandler.sendEmptyMessage(SHOW_CANCEL);
				} else {
					backResult = payResult.getMemo();
					mHandler.sendEmptyMessage(SHOW_RESULT);
				}
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the SDK returns, so it runs on this thread and reports back
		// only through mHandler, which does the UI work on the main thread.
		payThread.start();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so every message, including those from the pay thread, is handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 查询支付结果
			case SDK_PAY_FLAG:
				Log.e("wq", "orderId=" + mOrderId);
				HttpUtil.getInstance(PayOrderActivity.this).RequestCheckPay(mOrderId, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "[PayOrderActivity]response=" + response.toString());
						// Each getString throws if its key is missing and the empty catch skips
						// the rest, e.g. without restMoney the balance is saved but no screen
						// opens and the cart is kept.
						try {
							String MemRemainder=response.getString("MemRemainder");
							PreferenceUtil.getInstance(PayOrderActivity.this).setBlance(MemRemainder);
							String restMoney=response.getString("restMoney");
							// A non-empty restMoney means part of the payment was returned; the
							// popup shows the amount and its close button then opens
							// PaySuccessActivity, otherwise that screen opens at once.
							if(!TextUtils.isEmpty(restMoney)){
								showErrorPop(restMoney);
							}else{
								Intent intent = new Intent(PayOrderActivity.this, PaySuccessActivity.class);
								startActivity(intent);
							}
							// The cart lists are cleared only after navigation has started and
							// TiroGuide has been read, so a missing TiroGuide key leaves them
							// intact.
							MainActivity.TiroGuide=response.getString("TiroGuide");
							MyApplication.mShopCartList.clear();
							MyApplication.mShopCartCount.clear();
						} catch (Exception e) {

						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
				break;
			case SHOW_RESULT:
				Toast.makeText(PayOrderActivity.this, backResult, Toast.LENGTH_LONG).show();
				break;
			case SHOW_NO_ZHIFUBAO:
				Toast.makeText(PayOrderActivity.this, "请先安装支付宝", Toast.LENGTH_LONG).show();
				break;
			case SHOW_CANCEL:
				Toast.makeText(PayOrderActivity.this, "您已取消付款", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(JSONObject alipayment) {
		// Builds the order as key="value" pairs joined by &, mixing server fields with three fixed
		// values; sign and sign_type also come from the server.
		String orderInfo = "";
		// orderInfo grows step by step, so a missing key stops the build there and the part built
		// so far is returned, e.g. without body the string ends after subject.
		try {
			// 签约合作者身份ID
			orderInfo = "partner=" + "\"" + alipayment.getString("partner") + "\"";

			// 签约卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + alipayment.getString("seller_id") + "\"";

			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + alipayment.getString("out_trade_no") + "\"";

			// 商品名称
			orderInfo += "&subject=" + "\"" + alipayment.getString("subject") + "\"";

			// 商品详情
			orderInfo += "&body=" + "\"" + alipayment.getString("body") + "\"";

			// 商品金额
			orderInfo += "&total_fee=" + "\"" + alipayment.getString("total_fee") + "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + alipayment.getString("notify_url") + "\"";

			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间
			orderInfo += "&it_b_pay=" + "\"" + alipayment.getString("it_b_pay") + "\"";

			orderInfo += "&sign=" + "\"" + alipayment.getString("sign") + "\"";
			orderInfo += "&sign_type=" + "\"" + alipayment.getString("sign_type") + "\"";
		} catch (Exception e) {
		}

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Constant fragment in the same key="value" form as the pairs in getOrderInfo.
		return "sign_type=\"RSA\"";
	}

	private void isPaySuccess() {
	}
	
	/**
	 * Caches the default display's size in pixels for the popups.
	 */
	public void getPX() {
		// 得到当前屏幕的像素
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	private void showCouponPop(int type) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.pop_show_coupon, null);
		// The popup is 85% of the screen width, truncated to int: on a 1080 px wide screen it is
		// 918 px wide.
		final PopupWindow mPopupWindow = new PopupWindow(view, (int) (mScreenWidth * 0.85),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable gives the popup a background, which PopupWindow needs on older
		// Android versions for outside touches to dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvLimit = (TextView) view.findViewById(R.id.tv_limit);
		TextView tvDuobao = (TextView) view.findViewById(R.id.tv_duobao);
		TextView tvCheck = (TextView) view.findViewById(R.id.tv_check);
		ImageView ivCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
		// goodsId is final so the click listener below can capture it; type 1 selects the first
		// coupon and any other value the second.
		final int goodsId;
		if (type == 1) {
			goodsId = 44;
			tvTitle.setText("恭喜你获得一元直减优惠券");
			tvLimit.setText("仅限iPhone6s可用");
			ivCoupon.setImageResource(R.drawable.pop_coupon1);
		} else {
			goodsId = 132;
			tvTitle.setText("恭喜你获得满3减2优惠券");
			tvLimit.setText("仅限夺宝5元充值卡可用");
			ivCoupon.setImageResource(R.drawable.pop_coupon2);
		}

		tvDuobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入夺宝页面
				mPopupWindow.dismiss();
				Intent intent = new Intent(PayOrderActivity.this, PkGoodsDetailActivity.class);
				// PkGoodsDetailActivity gets both ids as long extras; goods_id is widened from the
				// int chosen above.
				intent.putExtra("issue_id", 0L);
				intent.putExtra("goods_id", (long) goodsId);
				startActivity(intent);
			}
		});

		tvCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入优惠券页面
				mPopupWindow.dismiss();
				Intent intent = new Intent(PayOrderActivity.this, CouponActivity.class);
				startActivity(intent);
			}
		});
		// However the popup closes, including outside taps, full window brightness is restored.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		LayoutInflater inflaterMian = LayoutInflater.from(this);
		View viewMain = inflaterMian.inflate(R.layout.activity_pay_order, null);
		// The popup is centred with no offset, anchored on a fresh inflation of the activity
		// layout.
		mPopupWindow.showAtLocation(viewMain, Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

	private void setActivityDark(float value) {
		// Writes the alpha into the window's own layout params and reapplies them to the whole
		// activity window; 0.3 dims it and 1.0 restores it.
		WindowManager.LayoutParams lay2 = getWindow().getAttributes();
		lay2.alpha = value;
		getWindow().setAttributes(lay2);
	}
	
	private void showErrorPop(String rest_money) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.pop_show_broadcase, null);
		
		// Covers the whole screen and tells the user how much restMoney went back to 金币.
		final PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		TextView mTvClose=(TextView) view.findViewById(R.id.btn_close);
		// Only the close button leads on to PaySuccessActivity; the dismiss listener below just
		// restores brightness.
		mTvClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(PayOrderActivity.this, PaySuccessActivity.class);
				startActivity(intent);
			}
		});
		TextView mTvContent=(TextView) view.findViewById(R.id.tv_content);
		TextView mTvTitle=(TextView) view.findViewById(R.id.tv_title);
		mTvTitle.setText("通知");
		mTvContent.setText("有商品剩余数量不足，未使用的"+rest_money+"元已自动存到金币");
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		
		LayoutInflater inflaterMian = LayoutInflater.from(this);
		View viewMain = inflaterMian.inflate(R.layout.activity_pay_order, null);
		mPopupWindow.showAtLocation(viewMain, Gravity.CENTER, 0, 0);
		setActivityDark(0.3f);
	}

}
