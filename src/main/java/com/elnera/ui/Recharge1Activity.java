/*
 * Lets the user pick a recharge amount and start an online payment for it, then confirms the order
 * with the server and refreshes the stored balance. onCreate binds the views, reads the myNum and
 * orderId extras and calls initData. initData either shows the single passed amount or loads the
 * amount list from the server; both paths set rechargeNum, which the recharge button sends to
 * payOrder. The payOrder reply is opened as a URL in a browser or WebActivity, and server errors
 * appear in a popup that dims the window. mHandler runs on the main thread and turns payment
 * outcomes into a balance check, navigation to MainActivity or toasts.
 */
package com.elnera.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.elnera.adapter.RechargePriceAdapter;
import com.elnera.adapter.RechargePriceAdapter1;
import com.elnera.bean.PayResult;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.MyDialog;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recharge screen whose click handlers, network callbacks and mHandler all share the fields
 * rechargeNum, mPayType, mOrderId and mPopupWindow.
 */
public class Recharge1Activity  extends BaseActivity implements View.OnClickListener{
	private GridView gv_recharge_price;
	private ImageView iv_back;
	private ImageView img_banner;
	private Button btn_recharge;
	private TextView tv_recharge_detail;
	private LinearLayout ll_recharge;
	private RelativeLayout rl_zhifubao;
	private RelativeLayout rl_wechat;
	private ImageView iv_zhifubao;
	private ImageView iv_wechat;
	private TextView tv_enable_wechat;
	private TextView tv_enable_alipay;
    /**
     * Time of the last recharge-button press, updated on every press, ignored ones included.
     */
    long lastClick;
    String TAG = "RechargeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Views must exist before initData, because both of its paths set an adapter on
		// gv_recharge_price.
		initView();
		// getStringExtra gives null when the extra is absent, which replaces the "" default and
		// sends initData down its server-loading path.
		myNum=getIntent().getStringExtra("myNum");
		mOrderId=getIntent().getStringExtra("orderId");
		initData();
		// Computes mPopWidth, which showNoticeWindow needs when a payOrder call fails.
		getPX();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化界面
	 */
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
		// The Alipay row starts selected, matching the "2" default of mPayType.
		iv_zhifubao.setSelected(true);
		tv_enable_wechat = (TextView) findViewById(R.id.tv_enable_wechat);
		tv_enable_alipay = (TextView) findViewById(R.id.tv_enable_alipay);
	}
	
	
	/**
	 * 是否开启支付
	 */
	private void isPayOpen() {
		HttpUtil.getInstance(Recharge1Activity.this).isPayOpen(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[PayOrderActivity]response=" + response.toString());
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen=" + response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen=" + response.getString("isAliPayOpen"));
					if (!response.getString("isWeixinOpen").equals("1")) {
						tv_enable_wechat.setVisibility(View.VISIBLE);
						rl_wechat.setEnabled(false);
					} else {
						rl_wechat.setEnabled(true);
						tv_enable_wechat.setVisibility(View.GONE);
					}

					if (!response.getString("isAliPayOpen").equals("1")) {
						iv_zhifubao.setSelected(false);
						iv_wechat.setSelected(true);
						tv_enable_alipay.setVisibility(View.VISIBLE);
						rl_zhifubao.setEnabled(false);
						mPayType = "3";
					} else {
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
				Log.e("wq", "error=" + error.getMessage());
			}
		});
	}

	/**
	 * Amount sent to payOrder. It stays null until initData has set it, for example while the
	 * amount list is still loading.
	 */
	private String rechargeNum;
	/**
	 * Selected method: "2" for the zhifubao row and "3" for the wechat row, as set by their click
	 * handlers and by isPayOpen.
	 */
	private String mPayType = "2";
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:

			// Back arrow opens MainActivity on tab 4 rather than finishing this activity.
			Intent intent5 = new Intent(Recharge1Activity.this, MainActivity.class);
			intent5.putExtra("tab", 4);
			startActivity(intent5);
			break;
		case R.id.btn_recharge:
			
			// Debounce of two seconds. A press at t=0 sends; a press at t=1500 is ignored but
			// still sets lastClick to 1500, so the next press only sends at t≥3500.
			if (System.currentTimeMillis() - lastClick >= 2000) {
				Log.e("Xue", "[PayOrderActivity]payType=" + mPayType + "\nrechargeNum=" + rechargeNum);
				showLoadingDialog();

				HttpUtil.getInstance(Recharge1Activity.this).payOrder(rechargeNum, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("Xue", "[RechargeActivity]payresponse="+response);
						closeLoadingDialog();
						try {
							JSONObject json = new JSONObject(response);
							// Status 0 means the order was created; any other status shows the
							// server message in the popup.
							if (json.getInt("status") == 0) {
								String orderId = json.getString("orderId");
								JSONObject jsonData = new JSONObject();
								// The data parameter is a JSON object holding only the current
								// time as tm, RSA-encrypted with RsaUtil.APP_KEY and then
								// URL-encoded so it can sit as a query value.
								jsonData.put("tm", Long.toString(System.currentTimeMillis()));
								String data = RsaUtil.encrypt(jsonData.toString(), RsaUtil.APP_KEY);
								data = URLEncoder.encode(data, "UTF-8");
								// Appends version name, pf=1, package name, channel, the encrypted
								// data and the saved token to the URL the server returned.
								String myUrl = json.getString("url") + "?vs=" + CommonUtil.getVersionName(Recharge1Activity.this) + "&pf=1&pkg=" + getPackageName() + "&chl="
										+ CommonUtil.getChannelID(Recharge1Activity.this) + "&data=" + data + "&token="
										+ PreferenceUtil.getInstance(Recharge1Activity.this).getToken();
								Log.e("wq", "myUrl=" + json.getString("url"));
								
								// Branches on the value of the reply's orderId field: "2" opens an
								// external browser, "1" opens WebActivity, and any other value
								// opens nothing.
								if (json.getString("orderId").equals("2")) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri uri = Uri.parse(myUrl);
									intent.setData(uri);
									// Targets the stock browser first. When no such activity
									// resolves, clearing the component lets the system choose any
									// app that handles the VIEW intent.
									intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
									if (intent.resolveActivity(getPackageManager()) == null) {
										intent.setComponent(null);
									}
									startActivity(intent);
									// 启动指定动作的新的Activity
								} else if (json.getString("orderId").equals("1")) {
									Intent intent=new Intent(Recharge1Activity.this,WebActivity.class);
									intent.putExtra("url", myUrl);
									intent.putExtra("title","支付");
									startActivity(intent);
								}
							} else {
								showNoticeWindow(json.optString("message"));
							}
						} catch (Exception e) {
							// Missing keys, encryption or encoding failures all end here with the
							// same failure toast.
							Toast.makeText(Recharge1Activity.this, "支付失败", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
						Toast.makeText(Recharge1Activity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				});
			}
			lastClick = System.currentTimeMillis();
			break;
		case R.id.ll_recharge:
			// Tapping the background hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.tv_recharge_detail:
			startActivity(new Intent(Recharge1Activity.this, RechargeDetailActivity.class));
			break;
		case R.id.rl_zhifubao:
			iv_zhifubao.setSelected(true);
			iv_wechat.setSelected(false);
			mPayType = "2";
			break;
		case R.id.rl_wechat:
			iv_zhifubao.setSelected(false);
			iv_wechat.setSelected(true);
			mPayType = "3";
			break;
		default:
			break;
		}
	}

	private ArrayList<String> mRechargeInfo;
	private String myNum = "";
	private String mOrderId;
	/**
	 * Two sources for the amounts. A non-null myNum becomes the only entry, shown with
	 * RechargePriceAdapter1. Otherwise the list comes from showRecharge, is shown with
	 * RechargePriceAdapter, and selection changes reach rechargeNum through the adapter listener.
	 */
	private void initData() {
		Log.e("Xue", "[RechargeActivity]myNum="+myNum);
		if(myNum!=null){
			mRechargeInfo = new ArrayList<String>();
			mRechargeInfo.add(myNum);
			rechargeNum = mRechargeInfo.get(0);
		
			RechargePriceAdapter1 adapter = new RechargePriceAdapter1(Recharge1Activity.this, mRechargeInfo);
			gv_recharge_price.setAdapter(adapter);
			// When an orderId was passed as well, the order is checked at once through mHandler,
			// with no payment step on this screen.
			if(!TextUtils.isEmpty(mOrderId)){
				mHandler.sendEmptyMessage(SDK_PAY_FLAG);
			}
		}else{
			HttpUtil.getInstance(Recharge1Activity.this).showRecharge(new Response.Listener<String>() {
	
				@Override
				public void onResponse(String response) {
					Log.e("Xue", "[RechargeActivity]response="+response);
					try {
						JSONObject json = new JSONObject(response);
						if (json.getInt("status") == 0) {
							// Expects data.rechargeList as an array of objects that each carry a
							// coin string.
							JSONArray rechargeArray = json.optJSONObject("data").getJSONArray("rechargeList");
							mRechargeInfo = new ArrayList<String>();
							for (int i = 0; i < rechargeArray.length(); i++) {
								JSONObject jsonObject = (JSONObject) rechargeArray.get(i);
								String recharge = jsonObject.getString("coin");
								mRechargeInfo.add(recharge);
							}
							// The first server amount is the default selection. An empty list
							// throws here and lands in the catch, which shows the network error
							// toast and sets no adapter.
							rechargeNum = mRechargeInfo.get(0);
	
							// Appends "1" after the server amounts, so ["10","50"] becomes
							// ["10","50","1"].
							mRechargeInfo.add("1");
	
							RechargePriceAdapter adapter = new RechargePriceAdapter(Recharge1Activity.this, mRechargeInfo);
							adapter.setOnAddAddressListener(new RechargePriceAdapter.onAddAddressListener() {
								@Override
								public void select(String str) {
									// An empty selection string from the adapter falls back to
									// "1".
									if (TextUtils.isEmpty(str)) {
										rechargeNum = "1";
									} else {
										rechargeNum = str;
									}
								}
							});
							gv_recharge_price.setAdapter(adapter);
						} else {
							Toast.makeText(Recharge1Activity.this, json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(Recharge1Activity.this, getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
					}
				}
	
			}, new Response.ErrorListener() {
	
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "error=" + error.getMessage());
					Toast.makeText(Recharge1Activity.this, getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
	
				}
			});
		}
		
	}


	/**
	 * Message codes handled by mHandler; getPayInfo and initData post them from other threads or
	 * early in onCreate.
	 */
	private static final int SDK_PAY_FLAG = 10;
	private static final int SHOW_RESULT = 11;
	private static final int SHOW_NO_ZHIFUBAO = 12;
	private static final int SHOW_CANCEL = 13;
	private static final int SHOW_DIALOG = 14;

	/**
	 * 发起支付宝支付
	 */
	private void getPayInfo(final String payInfo) {
		Log.e("wq", "payInfo=" + payInfo);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(Recharge1Activity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, false);

				Log.e("wq", "[PayOrderActivity]result=" + result);
				PayResult payResult = new PayResult(result);
				String resultInfo = payResult.getResultStatus();
				if (resultInfo.equals("9000")) {
					mHandler.sendEmptyMessage(SDK_PAY_FLAG);
				} else if (resultInfo.equals("4000")) {
					mHandler.sendEmptyMessage(SHOW_NO_ZHIFUBAO);
				} else if (resultInfo.equals("6001")) {
					mHandler.sendEmptyMessage(SHOW_CANCEL);
				} else {
					// backResult is written before the message is sent, so SHOW_RESULT reads the
					// new memo.
					backResult = payResult.getMemo();
					mHandler.sendEmptyMessage(SHOW_RESULT);
				}
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String backResult = "";
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the main
	 * looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Checks mOrderId with RequestCheckPay and saves MemRemainder as the stored balance
			// before opening MainActivity on tab 14. On a network error it only closes the loading
			// dialog, and a reply without MemRemainder leaves the user on this screen.
			case SDK_PAY_FLAG: {
				showLoadingDialog();
				Log.e("wq", "orderId=" + mOrderId);
				HttpUtil.getInstance(Recharge1Activity.this).RequestCheckPay(mOrderId, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("Xue", "[PayOrderActivity]response=" + response.toString());
						closeLoadingDialog();
						try {
							// 获得余额
							String MemRemainder = response.getString("MemRemainder");
							PreferenceUtil.getInstance(Recharge1Activity.this).setBlance(MemRemainder);

							Intent intent = new Intent(Recharge1Activity.this, MainActivity.class);
							intent.putExtra("tab", 14);
							startActivity(intent);
						} catch (Exception e) {
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoadingDialog();
					}
				});
				
			}
				break;
			case SHOW_RESULT:
				Toast.makeText(Recharge1Activity.this, backResult, Toast.LENGTH_LONG).show();
				break;
			case SHOW_NO_ZHIFUBAO:
				Toast.makeText(Recharge1Activity.this, "请先安装支付宝", Toast.LENGTH_LONG).show();
				break;
			case SHOW_CANCEL:
				Toast.makeText(Recharge1Activity.this, "您已取消付款", Toast.LENGTH_LONG).show();
				break;
			// Shows the invite-result dialog and finishes this activity.
			case SHOW_DIALOG:
				MyDialog dialog = new MyDialog(Recharge1Activity.this);
				dialog.showInviteResult();
				finish();
				break;
			default:
				break;
			}
		};
	};

	private JSONObject mJson;

	private void isPaySuccess() {
	}

	/**
	 * 拼接订单信息
	 */
	private String getOrderInfo(JSONObject json) {
		String orderInfo = "";
		try {
			orderInfo = "partner=" + "\"" + json.getString("partner") + "\"";
			orderInfo += "&seller_id=" + "\"" + json.getString("seller_id") + "\"";
			orderInfo += "&out_trade_no=" + "\"" + json.getString("out_trade_no") + "\"";
			orderInfo += "&subject=" + "\"" + json.getString("subject") + "\"";
			orderInfo += "&body=" + "\"" + json.getString("body") + "\"";
			orderInfo += "&total_fee=" + "\"" + json.getString("total_fee") + "\"";
			orderInfo += "&notify_url=" + "\"" + json.getString("notify_url") + "\"";

			// 接口名称，固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间
			orderInfo += "&it_b_pay=" + "\"" + json.getString("it_b_pay") + "\"";

			orderInfo += "&sign=" + "\"" + json.getString("sign") + "\"";
			orderInfo += "&" + "sign_type=" + "\"" + json.getString("sign_type") + "\"";
		} catch (Exception e) {
		}

		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	@Override
	public void onBackPressed() {
		if (TextUtils.isEmpty(getIntent().getStringExtra("mission"))) {
			Intent intent = new Intent(Recharge1Activity.this, MainActivity.class);
			intent.putExtra("tab", 4);
			startActivity(intent);
		} else {
			finish();
		}
	};

	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopWidth;
	private int mPopHeight;
	private PopupWindow mPopupWindow;

	/**
	 * Reads the display size; the popup takes 85% of the screen width, so a 1080-pixel-wide screen
	 * gives a 918-pixel popup.
	 */
	public void getPX() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams paramsI = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsI.width = mScreenWidth;
		paramsI.height = mScreenWidth;
		mPopWidth = (int) (mScreenWidth * 0.85);
	}

	/**
	 * Dims the window to 30% alpha, then shows the message popup centred at mPopWidth and
	 * wrap-content height. Focusable plus outside-touchable lets a tap outside dismiss it, and the
	 * dismiss listener restores full alpha on every path.
	 */
	private void showNoticeWindow(String str) {
		// 弹出popwindow之后，将activity变为半透明
		setActivityDark(0.3f);

		// 加载视图
		Rect outRect = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
		View popWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_sign_success, null);
		setPopSeccessView(popWindow, str);

		mPopupWindow = new PopupWindow(popWindow, mPopWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_recharge, null), Gravity.CENTER, 0, 0);
	}

	/**
	 * Puts the message in tv_title; the confirm button dismisses the popup stored in mPopupWindow,
	 * which must already be assigned when it is tapped.
	 */
	private void setPopSeccessView(View parent, String str) {
		TextView confirm = (TextView) parent.findViewById(R.id.tv_confirm);
		TextView tv_title = (TextView) parent.findViewById(R.id.tv_title);
		tv_title.setText(str);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1f);
			}
		});

	}

	/**
	 * Changes the alpha of the whole activity window, from 0f (transparent) to 1f (opaque).
	 */
	private void setActivityDark(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}
	private Dialog mDialog;
	
	/**
	 * Dismisses the loading dialog only when it exists and is showing; exceptions during dismissal
	 * are printed instead of thrown.
	 */
	private void closeDialog() {
		try {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					Log.e("wq", "[PayOrderActivity]closeDialog");
					mDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the loading dialog once and later only re-shows that same instance if it is hidden.
	 */
	private void showDialog() {
		if (mDialog == null) {
			mDialog = new MyDialog(this).showLoadingDialog();
		} else {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}
}
