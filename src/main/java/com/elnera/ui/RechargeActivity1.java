/*
 * Lets the user pick a recharge amount from a fixed grid and pay through a payment page whose URL
 * the server returns, then confirms finished orders. onCreate builds the views, asks the server
 * which pay channels are open, and fills the amount grid. If the activity was started with an
 * orderId, it posts SDK_PAY_FLAG at once. That check stores the new balance and asks for a coupon;
 * a granted coupon opens a reward popup, which leads either to the coupon screen or to a
 * phone-binding popup. mHandler carries work from the background payment thread back onto the main
 * thread, and the shared fields (backResult, result, btn_get_verifycode) pass state between
 * callbacks.
 */
package com.elnera.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.RechargePriceAdapter1;
import com.elnera.bean.PayResult;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick dispatches every main-screen control by view
 * id.
 */
public class RechargeActivity1 extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_back,img_banner,iv_zhifubao,iv_wechat;
	private GridView gv_recharge_price;
	private ArrayList<String> mRechargeInfo;
	private TextView tv_recharge_detail,tv_enable_wechat,tv_enable_alipay;
	private Button btn_recharge,btn_get_verifycode;
	private LinearLayout ll_recharge;
	private MyTimer mTimer;
	private int mScreenWidth,mScreenHeight,mPopWidth,mPopHeight;
	private Dialog mDialog;
	private PopupWindow mPopupWindow;
	/**
	 * These are read from the binding popup's fields when confirm or the get-code button is
	 * tapped.
	 */
	private String mVerifyCode,mPhone,mPassword;//验证码手机号码和密码
	/**
	 * The value is set by isPayOpen from the server flags and by tapping either channel row.
	 */
	private String mPayType = "2";//2为支付宝，3为微信
	/**
	 * This is the amount sent to payOrder; it starts as the first grid entry, "25", and is
	 * replaced by the adapter's select callback.
	 */
	private String rechargeNum;
	private RelativeLayout rl_zhifubao,rl_wechat;
	/**
	 * These are the message codes for mHandler; SDK_PAY_FLAG is posted both by initData, when an
	 * orderId arrives, and by the payment thread on success.
	 */
	private static final int SDK_PAY_FLAG = 10;
	private static final int SHOW_RESULT = 11;
	private static final int SHOW_NO_ZHIFUBAO = 12;
	private static final int SHOW_CANCEL = 13;
	private static final int START_COUNT = 14;
	private static final int SHOW_DIALOG = 15;
	/**
	 * The payment thread writes this just before posting SHOW_RESULT, and the handler reads it for
	 * its toast.
	 */
	private String backResult = "";
	private String mOrderId;
	/**
	 * This is true when the stored user name is digits only; it decides where the reward popup's
	 * button leads.
	 */
	private boolean result;
	/**
	 * This is the time of the last recharge tap, used for the two-second debounce in onClick.
	 */
	long lastClick;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so each
	 * case below runs on the main thread even when posted from the pay thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				showLoadingDialog();
				Log.e("wq", "orderId="+mOrderId);
				// The server answers with MemRemainder, which is saved as the balance before the
				// coupon request; a missing key throws, and no coupon is requested.
				HttpUtil.getInstance(RechargeActivity1.this).RequestCheckPay(mOrderId, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("Xue", "[RechargeActivity1]response="+response.toString());
						closeLoadingDialog();
						try {
							String memRemainder = response.getString("MemRemainder");
							PreferenceUtil.getInstance(RechargeActivity1.this).setBlance(memRemainder);
							String userName = PreferenceUtil.getInstance(RechargeActivity1.this).getUserName();
							// For example "12345" matches and sets result to true, while "user1"
							// sets it to false.
							result = userName.matches("[0-9]+");
							
							HttpUtil.getInstance(RechargeActivity1.this).requestGetCoupon(new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									Log.e("Xue", "[RechargeActivity1]response="+response.toString());
									// Any response whose text contains "errMsg" anywhere is
									// treated as no coupon; only the other case shows the reward
									// popup.
									if (!response.toString().contains("errMsg")) {
										closeDialog();
										showRewardPop();
									}else {
										closeDialog();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									closeDialog();
								}
							});
						} catch (Exception e) {
							
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoadingDialog();
					}
				});
				break;
			case SHOW_RESULT:
				Toast.makeText(RechargeActivity1.this,backResult, Toast.LENGTH_LONG).show();
				break;
			case SHOW_NO_ZHIFUBAO:
				Toast.makeText(RechargeActivity1.this,"请先安装支付宝", Toast.LENGTH_LONG).show();
				break;
			case SHOW_CANCEL:
				Toast.makeText(RechargeActivity1.this,"您已取消付款", Toast.LENGTH_LONG).show();
				break;
			case START_COUNT:
				// The timer is built once and reused; it runs 90 seconds, ticking every second.
				if (mTimer == null) {
					mTimer = new MyTimer(90000, 1000);
				}
				mTimer.start();
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Only mDialog is dismissed, and only while showing; an exception from dismiss is caught and
	 * printed.
	 */
	private void closeDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				Log.e("wq", "[RechargeActivity1]closeDialog");
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The first call builds the dialog through MyDialog, and later calls reshow the same instance
	 * when hidden.
	 */
	private void showDialog() {
		if (mDialog == null) {
			mDialog = new MyDialog(this).showLoadingDialog();
		}else {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// The extra may be absent; initData starts the order check only when it is non-empty.
		mOrderId = getIntent().getStringExtra("orderId");
		// initView must run before initData, because initData sets the adapter on the grid found
		// here.
		initView();
		initData();
		// This must run before any popup is shown, since the popups size themselves from
		// mPopWidth.
		getPX();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		gv_recharge_price = (GridView) findViewById(R.id.gv_recharge_price);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		img_banner.setOnClickListener(this);
		tv_recharge_detail = (TextView) findViewById(R.id.tv_recharge_detail);
		tv_recharge_detail.setOnClickListener(this);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);
		rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_zhifubao.setOnClickListener(this);
		rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		rl_wechat.setOnClickListener(this);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
		// The first channel row starts selected, matching mPayType "2", until isPayOpen answers.
		iv_zhifubao.setSelected(true);
		tv_enable_wechat = (TextView) findViewById(R.id.tv_enable_wechat);
		tv_enable_alipay = (TextView) findViewById(R.id.tv_enable_alipay);
		isPayOpen();
	}
	
	
	/**
	 * Each server flag counts as open only when it equals "1"; any other value disables that row
	 * and shows its hint. A missing key throws and is caught, which leaves the earlier state
	 * unchanged.
	 */
	private void isPayOpen() {
		HttpUtil.getInstance(this).isPayOpen(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[PayOrderActivity]response="+response.toString());
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen="+response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen="+response.getString("isAliPayOpen"));
					// For example, {"isWeixinOpen":"0","isAliPayOpen":"1"} disables the type-3 row
					// and shows its hint, while type "2" stays selected.
					if (!response.getString("isWeixinOpen").equals("1")) {
						tv_enable_wechat.setVisibility(View.VISIBLE);
						rl_wechat.setEnabled(false);
					}else {
						rl_wechat.setEnabled(true);
						tv_enable_wechat.setVisibility(View.GONE);
					}
					
					// When this channel is closed, the selection moves to the other row and
					// mPayType becomes "3".
					if (!response.getString("isAliPayOpen").equals("1")) {
						iv_zhifubao.setSelected(false);
						iv_wechat.setSelected(true);
						tv_enable_alipay.setVisibility(View.VISIBLE);
						rl_zhifubao.setEnabled(false);
						mPayType = "3";
					}else {
						mPayType = "2";
						iv_zhifubao.setSelected(true);
						iv_wechat.setSelected(false);
						rl_zhifubao.setEnabled(true);
						tv_enable_alipay.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error="+error.getMessage());
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_recharge_detail:
			startActivity(new Intent(this, RechargeDetailActivity.class));
			break;
		case R.id.btn_recharge:
			// lastClick is updated on every tap, even an ignored one. With taps at 0, 1500 and
			// 3000 ms, only the first passes, because each gap to the previous tap is 1500 ms. The
			// first tap always passes, since lastClick starts at 0.
			if (System.currentTimeMillis()-lastClick >= 2000) {
				showLoadingDialog();
				Log.e("Xue", "[RechargeActivity1]payType="+mPayType+"\nrechargeNum="+rechargeNum);
				HttpUtil.getInstance(this).payOrder(rechargeNum, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("Xue", "[RechargeActivity1]payresponse="+response);
						closeLoadingDialog();
						try {
							JSONObject jsonObject=new JSONObject(response);
							int status = jsonObject.getInt("status");
							// A status of 0 leads on to opening the page; any other status shows
							// the server's "message" text.
							if (status == 0 ) {
								//orderId为2时用浏览器打开支付页,为1时用内置网页打开
								JSONObject jsonObject1=new JSONObject();
								// The current time is RSA-encrypted with RsaUtil.APP_KEY and
								// URL-encoded so the cipher text survives as a query value.
								jsonObject1.put("tm", Long.toString(System.currentTimeMillis()));
								String data=URLEncoder.encode(RsaUtil.encrypt(jsonObject1.toString(), RsaUtil.APP_KEY), "UTF-8");

								// The page URL receives the version name, platform 1, package
								// name, channel id, the encrypted data and the stored token.
								String myUrl=jsonObject.getString("url")+"?"
										+"vs="+CommonUtil.getVersionName(RechargeActivity1.this)
										+"&pf=1"
										+"&pkg="+RechargeActivity1.this.getPackageName()
										+"&chl="+CommonUtil.getChannelID(RechargeActivity1.this)
										+"&data="+data
										+"&token="+PreferenceUtil.getInstance(RechargeActivity1.this).getToken();
								Log.e("wq", "myUrl="+jsonObject.getString("url"));

								// An orderId other than "1" or "2" leaves the page unopened, with
								// no message.
								if(jsonObject.getString("orderId").equals("2")){
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(myUrl);
									intent.setData(content_url);
									// This targets the stock browser component; when it can't be
									// resolved, the component is cleared so any VIEW handler for
									// the URL may open it.
									intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
									if (intent.resolveActivity(getPackageManager()) == null) {
										intent.setComponent(null);
									}
									startActivity(intent);
								}else if(jsonObject.getString("orderId").equals("1")){
									Intent it_pay=new Intent(RechargeActivity1.this, WebActivity.class);
									it_pay.putExtra("url", myUrl);
									it_pay.putExtra("title", "支付");
									startActivity(it_pay);
								}
							}else{
								Toast.makeText(RechargeActivity1.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(RechargeActivity1.this, "支付失败", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error="+error.getMessage());
						closeLoadingDialog();
						Toast.makeText(RechargeActivity1.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				});
			}
			lastClick = System.currentTimeMillis();
			break;
		case R.id.rl_wechat:
			iv_zhifubao.setSelected(false);
			iv_wechat.setSelected(true);
			mPayType = "3";
			break;
			
		case R.id.rl_zhifubao:
			iv_zhifubao.setSelected(true);
			iv_wechat.setSelected(false);
			mPayType = "2";
			break;
		case R.id.ll_recharge:
			// Tapping the background hides the soft keyboard.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The grid offers four fixed amounts, and the first one is preselected as rechargeNum.
	 */
	private void initData() {
		
		mRechargeInfo = new ArrayList<String>();
		mRechargeInfo.add("25");
		mRechargeInfo.add("50");
		mRechargeInfo.add("100");
		mRechargeInfo.add("200");
		rechargeNum = mRechargeInfo.get(0);
		
		RechargePriceAdapter1 adapter = new RechargePriceAdapter1(this, mRechargeInfo);
		adapter.setOnAddAddressListener(new RechargePriceAdapter1.onAddAddressListener() {
			
			@Override
			public void select(String price) {
				// An empty selection falls back to "25".
				if (TextUtils.isEmpty(price)) {
					rechargeNum = "25";
				} else {
					rechargeNum = price;
				}
			}
		});
		gv_recharge_price.setAdapter(adapter);
		// When started with an order id, the order is checked right away.
		if (!TextUtils.isEmpty(mOrderId)) {
			mHandler.sendEmptyMessage(SDK_PAY_FLAG);
		}
	}
	
	
	/**
	 * PayTask.pay blocks, so it runs on a new thread. Its result status is mapped to handler
	 * messages: 9000 triggers the order check, 4000 and 6001 show fixed toasts, and anything else
	 * shows the result memo.
	 */
	private void getPayInfo(final String payInfo) {
		Log.e("wq", "payInfo="+payInfo);
		Runnable payRunnable = new Runnable() {  
			  
            @Override  
            public void run() {  
                // 构造PayTask 对象  
                PayTask alipay = new PayTask(RechargeActivity1.this);  
                // 调用支付接口，获取支付结果  
                String result = alipay.pay(payInfo, false);  
                Log.e("wq", "[RechargeActivity1]result="+result);
                PayResult payResult = new PayResult(result);  
                String resultInfo = payResult.getResultStatus();
                if (resultInfo.equals("9000")) {
					mHandler.sendEmptyMessage(SDK_PAY_FLAG);
				}else if (resultInfo.equals("4000")) {
					mHandler.sendEmptyMessage(SHOW_NO_ZHIFUBAO);
				}else if (resultInfo.equals("6001")) {
					mHandler.sendEmptyMessage(SHOW_CANCEL);
				}else {
					// backResult is set before the message is sent, so the handler reads the new
					// memo.
					backResult = payResult.getMemo();
					mHandler.sendEmptyMessage(SHOW_RESULT);
				}
            }  
        };  
  
        Thread payThread = new Thread(payRunnable);  
        payThread.start();    
	}
	
	
	/**
	 * Builds key="value" pairs joined by "&" from the JSON fields plus three fixed pairs. A
	 * missing key throws and is caught, so the string built so far is returned; if "body" is
	 * absent, for example, the result ends after the subject pair.
	 */
	private String getOrderInfo(JSONObject info) {
		String orderInfo = "";
		try {
			// 合作者身份ID
	        orderInfo = "partner=" + "\"" +info.getString("partner") + "\"";
	 
	        // 卖家支付宝账号
	        orderInfo += "&" + "seller_id=" + "\"" + info.getString("seller_id")+ "\"";
	 
	        // 商户网站唯一订单号
	        orderInfo += "&" + "out_trade_no=" + "\"" + info.getString("out_trade_no")+ "\"";
	 
	        // 商品名称
	        orderInfo += "&" + "subject=" + "\"" + info.getString("subject") + "\"";
	 
	        // 商品详情
	        orderInfo += "&" + "body=" + "\"" + info.getString("body") + "\"";
	 
	        // 商品金额
	        orderInfo += "&" + "total_fee=" + "\"" + info.getString("total_fee") + "\"";
	 
	        // 服务器异步通知页面路径
	        orderInfo += "&" + "notify_url=" + "\"" + info.getString("notify_url") + "\"";
	 
	        // 服务接口名称， 固定值
	        orderInfo += "&" + "service=\"mobile.securitypay.pay\"";
	 
	        // 支付类型， 固定值
	        orderInfo += "&" + "payment_type=\"1\"";
	 
	        // 参数编码， 固定值
	        orderInfo += "&" + "_input_charset=\"utf-8\"";
	 
	        // 设置未付款交易的超时时间
	        orderInfo += "&" + "it_b_pay=\"" + info.getString("it_b_pay") + "\"";
	 
	        // 签名
	        orderInfo += "&" + "sign=" + "\"" + info.getString("sign") + "\"";
	 
	        // 签名方式
	        orderInfo += "&" + "sign_type=\"" + info.getString("sign_type") + "\"";
		} catch (Exception e) {
		}
        
        return orderInfo;
	}
	
	
	
	
	/**
	 * This always returns the fixed RSA sign-type pair.
	 */
	private String getSignType() {
        String signType = "sign_type=\"RSA\"";
        return signType;
    }
	
	private void isPaySuccess() {
	}
	
	
	
	/**
	 * Drives the label of the popup's get-code button; each tick shows the whole seconds left, and
	 * onFinish re-enables the button.
	 */
	class MyTimer extends CountDownTimer{

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 45300 ms left shows "45s".
			btn_get_verifycode.setText(millisUntilFinished/1000+"s");
		}

		@Override
		public void onFinish() {
			btn_get_verifycode.setEnabled(true);
			btn_get_verifycode.setText("获取验证码");
			Log.e("wq", "onFinish");
		}
	}
	
	
	/**
	 * Popup sizes come from the screen: 90% of the width and 70% of the height. On a 1080x1920
	 * screen that gives 972 and 1344.
	 */
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mPopWidth = (int) (mScreenWidth*0.9);
		mPopHeight = (int) (mScreenHeight*0.7);
	}
	
	/**
	 * The activity is dimmed to alpha 0.3 while the binding popup shows, and dismissing it
	 * restores full alpha.
	 */
	private void showPopWindow() {
		setActivityDark(0.3F);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		View parent = LayoutInflater.from(this).inflate(R.layout.activity_recharge, null);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_bind_phone, null);
		setPopView(contentView); 
		// The width is 90% of the screen, and the height wraps the content.
		mPopupWindow = new PopupWindow(contentView, mPopWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1F);
			}
		});
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}


	/**
	 * The popup's button is stored in the btn_get_verifycode field, so MyTimer updates the button
	 * that is on screen.
	 */
	private void setPopView(final View view) {
		final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
		final EditText et_verify = (EditText) view.findViewById(R.id.et_verify);
		final EditText et_password = (EditText) view.findViewById(R.id.et_password);
		btn_get_verifycode = (Button) view.findViewById(R.id.btn_get_verifycode);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty text leaves the button's enabled state as it was; otherwise the button is
				// enabled only for a valid phone number.
				if (!TextUtils.isEmpty(s.toString())) {
					if (CommonUtil.isPhoneNumberValid(s.toString())) {
						btn_get_verifycode.setEnabled(true);
					}else {
						btn_get_verifycode.setEnabled(false);
					}
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the popup restores the window and opens the coupon screen at location 0.
				mPopupWindow.dismiss();
				setActivityDark(1.0F);
				Intent intent = new Intent(RechargeActivity1.this,CouponActivity.class);
				intent.putExtra("location", 0);
				startActivity(intent);
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mVerifyCode = et_verify.getText().toString();
				mPhone = et_phone.getText().toString();
				mPassword = et_password.getText().toString();
				// Confirm only validates: the empty-field check comes first, then the phone
				// format.
				if (TextUtils.isEmpty(mVerifyCode) || TextUtils.isEmpty(mPhone) || TextUtils.isEmpty(mPassword)) {
					Toast.makeText(RechargeActivity1.this, "手机号，验证码和密码都不能为空", Toast.LENGTH_LONG).show();
				} else if (!CommonUtil.isPhoneNumberValid(mPhone)) {
					Toast.makeText(RechargeActivity1.this, "您输入的手机号码不合法", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_get_verifycode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhone = et_phone.getText().toString();
				if (CommonUtil.isPhoneNumberValid(mPhone)) {
					showLoadingDialog();
					// The phone number is passed as the last argument of the request.
					HttpUtil.getInstance(RechargeActivity1.this).getVerifyCode(new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("wq", "response=" + response.toString());
							try {
								// A response whose text contains "msg" anywhere counts as sent:
								// the countdown starts and the button is disabled. Otherwise
								// errMsg is shown, and when errMsg is missing the "busy" toast
								// appears instead. The loading dialog closes in every case.
								if (response.toString().contains("msg")) {
									mHandler.sendEmptyMessage(START_COUNT);
									btn_get_verifycode.setEnabled(false);
								} else {
									Toast.makeText(RechargeActivity1.this,response.getString("errMsg"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(RechargeActivity1.this, "系统繁忙",Toast.LENGTH_SHORT).show();
							}
							closeLoadingDialog();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("wq", "error=" + error.getMessage());
							closeLoadingDialog();
							Toast.makeText(RechargeActivity1.this, "系统繁忙",Toast.LENGTH_SHORT).show();
						}
					}, mPhone);
				} else {
					Toast.makeText(RechargeActivity1.this, "您输入的手机号码不合法",Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * The whole activity window's alpha is changed: 0.3 dims it and 1 restores it.
	 */
	private void setActivityDark(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	
	/**
	 * The local mPopupWindow hides the field of the same name, so the field still refers to the
	 * binding popup. The button opens the coupon screen when result is true, and the binding popup
	 * otherwise. The window is dimmed after showing, and dismissing restores it.
	 */
	private void showRewardPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_coupon, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		Button btn = (Button) view.findViewById(R.id.btn_get_goods);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				if (result) {
					Intent intent = new Intent(RechargeActivity1.this, CouponActivity.class);
					intent.putExtra("location", 0);
					startActivity(intent);
				}else {
					showPopWindow();
				}
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				setActivityDark(1.0F);
			}
		});
		View parent = LayoutInflater.from(this).inflate(R.layout.activity_recharge, null);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		setActivityDark(0.3F);
	}
}
