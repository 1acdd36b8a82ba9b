/*
 * Lets the user choose a recharge amount and start a payment, then reports the result. onCreate
 * binds the views, reads the "myNum" and "orderId" extras and calls initData. initData either
 * shows the one amount that was passed in or loads a price list from the server, and it sets
 * rechargeNum. A recharge tap sends rechargeNum to payOrder and opens the returned payment URL in
 * a browser or in WebActivity. Results reach mHandler on the main thread, which stores the new
 * balance or shows toasts. getPX must run before showNoticeWindow, because the popup takes its
 * width from mPopWidth.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class RechargeActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Shows the amounts in mRechargeInfo. initData gives it RechargePriceAdapter1 for a single
	 * passed-in amount, or RechargePriceAdapter for the server list.
	 */
	private GridView gv_recharge_price;
	String TAG="RechargeActivity";
	private LinearLayout ll_recharge;
	private ImageView iv_back;
	private ImageView img_banner;
	private TextView tv_recharge_detail;
	private Button btn_recharge;
	/**
	 * In the server path this holds the server's coin values followed by one extra "1" entry, for
	 * example ["10","50","1"].
	 */
	private ArrayList<String> mRechargeInfo;
	 private Dialog mDialog;
    /**
     * Comes from the "orderId" extra and is read by the SDK_PAY_FLAG query. The orderId inside the
     * payOrder response is a separate local value.
     */
    private String mOrderId;
    private JSONObject mJson;
    private RelativeLayout rl_zhifubao,rl_wechat;
    private ImageView iv_zhifubao,iv_wechat;
    /**
     * The default "2" matches iv_zhifubao being selected in initView. The row clicks and isPayOpen
     * always change this value and the two icons' selection together.
     */
    private String mPayType="2";//支付类型 3微信;2支付宝
    private TextView tv_enable_wechat,tv_enable_alipay;
    private int mScreenHeight;
	private int mScreenWidth;
	private int mPopWidth;
	private int mPopHeight;
	private PopupWindow mPopupWindow;
	/**
	 * Written on the payment thread before SHOW_RESULT is sent. The handler reads it later on the
	 * main thread.
	 */
	private String backResult="";
	/**
	 * Comes from the "myNum" extra. A non-null value makes initData skip the server price list.
	 */
	private String myNum="";

	// 查询支付结果
	private static final int SDK_PAY_FLAG =  10;
    // 显示支付返回信息
    private static final int SHOW_RESULT = 11;
    // 没有安装支付宝
    private static final int SHOW_NO_ZHIFUBAO = 12;
    // 取消付款
    private static final int SHOW_CANCEL = 13;
    // 邀请成功
    private static final int SHOW_DIALOG=14;

    /**
     * The Handler is created while the activity is built on the main thread, so handleMessage runs
     * there. This lets the background payment thread update the UI only by sending messages.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case SHOW_DIALOG:
    			MyDialog mMyDialog=new MyDialog(RechargeActivity.this);
    			mMyDialog.showInviteResult();
    			finish();
    			break;
    		case SDK_PAY_FLAG:
    			showLoadingDialog();
    			Log.e("wq", "orderId="+mOrderId);
    			// Asks the server about mOrderId and saves "MemRemainder" as the stored balance,
    			// then opens MainActivity on tab 14. If that key is missing, the exception is
    			// swallowed: the loading dialog is already closed and no navigation happens.
    			HttpUtil.getInstance(RechargeActivity.this).RequestCheckPay(mOrderId, new Response.Listener<JSONObject>() {

    				@Override
    				public void onResponse(JSONObject response) {
    					Log.e("Xue", "[PayOrderActivity]response="+response.toString());
    					// Closing the dialog before parsing means it goes away even when parsing
    					// then fails.
    					closeLoadingDialog();
    					try {
    						String ret = response.getString("MemRemainder");
    						PreferenceUtil.getInstance(RechargeActivity.this).setBlance(ret);
    						Intent intent=new Intent(RechargeActivity.this, MainActivity.class);
    						intent.putExtra("tab", 14);
    						startActivity(intent);
    					} catch (Exception e) {

    					}
    				}
    			}, new Response.ErrorListener() {

    				@Override
    				public void onErrorResponse(VolleyError error) {
    					// A failed query only closes the loading dialog and shows the user
    					// nothing.
    					closeLoadingDialog();


    				}
    			});
    			break;
    		case SHOW_RESULT:
    			Toast.makeText(RechargeActivity.this, backResult, Toast.LENGTH_LONG).show();
    			break;
    		case SHOW_NO_ZHIFUBAO: // 没安装支付宝或支付宝版本过低
    			Toast.makeText(RechargeActivity.this, "请先安装支付宝",
    					Toast.LENGTH_LONG).show();
    			break;
    		case SHOW_CANCEL: // 用户取消付款
    			Toast.makeText(RechargeActivity.this, "您已取消付款",
    					Toast.LENGTH_LONG).show();
    			break;
    		default:
    			break;
    		}

    	};
    };
    
	/**
	 * mDialog is private to this class, so it is separate from whatever showLoadingDialog and
	 * closeLoadingDialog manage. Any exception from dismiss is caught and logged.
	 */
	private void closeDialog() {
		try {
			if(mDialog != null && mDialog.isShowing()){
				Log.e("wq", "[PayOrderActivity]closeDialog");
				mDialog.dismiss();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}

	/**
	 * Creates the dialog through MyDialog once, then reuses it and shows it again only if it is
	 * hidden.
	 */
	private void showDialog() {
		if(mDialog == null){
			MyDialog dialog = new MyDialog(RechargeActivity.this);
			mDialog = dialog.showLoadingDialog();
		}else{
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		
		// initView must come first, because initData sets an adapter on gv_recharge_price.
		initView();
		myNum=getIntent().getStringExtra("myNum");
		mOrderId=getIntent().getStringExtra("orderId");
		// Both extras are read before this call because initData branches on myNum and mOrderId.
		initData();
		getPX();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initView() {
		gv_recharge_price=(GridView) findViewById(R.id.gv_recharge_price);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		img_banner=(ImageView) findViewById(R.id.img_banner);
		img_banner.setOnClickListener(this);
		tv_recharge_detail=(TextView) findViewById(R.id.tv_recharge_detail);
		tv_recharge_detail.setOnClickListener(this);
		btn_recharge=(Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
		ll_recharge=(LinearLayout) findViewById(R.id.ll_recharge);
		ll_recharge.setOnClickListener(this);
		rl_zhifubao=(RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_zhifubao.setOnClickListener(this);
		rl_wechat=(RelativeLayout) findViewById(R.id.rl_wechat);
		rl_wechat.setOnClickListener(this);
		iv_zhifubao=(ImageView) findViewById(R.id.iv_zhifubao);
		iv_wechat=(ImageView) findViewById(R.id.iv_wechat);
		// Selecting this icon at start-up keeps the UI in step with the default mPayType "2".
		iv_zhifubao.setSelected(true);
		tv_enable_wechat=(TextView) findViewById(R.id.tv_enable_wechat);
		tv_enable_alipay=(TextView) findViewById(R.id.tv_enable_alipay);

	}
	/**
	 * Reads the server's "isWeixinOpen" and "isAliPayOpen" flags, where any value other than "1"
	 * counts as closed. A closed method has its row disabled and its notice text shown. A closed
	 * Alipay also moves the selection to the other row and sets mPayType to "3". The flags are
	 * read in order, so a missing "isWeixinOpen" throws before either row changes.
	 */
	private void isPayOpen(){
		HttpUtil.getInstance(this).isPayOpen(new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				Log.e("wq", "[PayOrderActivity]response="+response.toString());
				try {
					Log.e("wq", "[PayOrderActivity]isWeiXinOpen="+response.getString("isWeixinOpen"));
					Log.e("wq", "[PayOrderActivity]isAliPayOpen="+response.getString("isAliPayOpen"));
					if(!response.getString("isWeixinOpen").equals("1")){
						//关闭微信支付
						tv_enable_wechat.setVisibility(View.VISIBLE);
						rl_wechat.setEnabled(false);
					}else{
						rl_wechat.setEnabled(true);
						tv_enable_wechat.setVisibility(View.GONE);
					}
					if(!response.getString("isAliPayOpen").equals("1")){
						//关闭支付宝
						iv_zhifubao.setSelected(false);
						iv_wechat.setSelected(true);
						tv_enable_alipay.setVisibility(View.VISIBLE);
						rl_zhifubao.setEnabled(false);
						mPayType="3";
					}else{
						//开启支付宝
						mPayType="2";
						iv_zhifubao.setSelected(true);
						iv_wechat.setSelected(false);
						rl_zhifubao.setEnabled(true);
						tv_enable_alipay.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "error="+error.getMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			// Sends a request only if at least 2000 ms have passed since lastClick, and lastClick
			// is updated after every tap, including ignored ones. Example: taps at 0, 1500 and
			// 3000 ms send only the first, because 3000-1500 is under 2000.
			if(System.currentTimeMillis()-lastClick>=2000){
				Log.e("Xue", "[PayOrderActivity]payType="+mPayType+"\nrechargeNum="+rechargeNum);
				showLoadingDialog();
				HttpUtil.getInstance(RechargeActivity.this).payOrder(rechargeNum, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("Xue", "[RechargeActivity]payresponse="+response);
						closeLoadingDialog();
						try {
							JSONObject jsonObject=new JSONObject(response);
							int status = jsonObject.getInt("status");
							// Any orderId other than "1" or "2" passes every branch and opens
							// nothing.
							if (status == 0 ) {
								//orderId为2时用浏览器打开支付页,为1时用内置网页打开
								String orderId=jsonObject.getString("orderId");
								JSONObject jsonObject1=new JSONObject();
								// The current time is wrapped as {"tm": ...}, encrypted with
								// RsaUtil.APP_KEY, then URL-encoded so the ciphertext fits inside
								// the query string as "data".
								jsonObject1.put("tm", Long.toString(System.currentTimeMillis()));
								String data=URLEncoder.encode(RsaUtil.encrypt(jsonObject1.toString(), RsaUtil.APP_KEY), "UTF-8");
								
								// The query carries the app version, pf=1, the package name, the
								// channel, the encrypted data and the stored token, appended to
								// the server's base url.
								String myUrl=jsonObject.getString("url")+"?"
										+"vs="+CommonUtil.getVersionName(RechargeActivity.this)
										+"&pf=1"
										+"&pkg="+RechargeActivity.this.getPackageName()
										+"&chl="+CommonUtil.getChannelID(RechargeActivity.this)
										+"&data="+data
										+"&token="+PreferenceUtil.getInstance(RechargeActivity.this).getToken();
								Log.e("wq", "myUrl="+jsonObject.getString("url"));
								
								if(jsonObject.getString("orderId").equals("2")){
									Intent intent = new Intent();        
									intent.setAction("android.intent.action.VIEW"); 
									Uri content_url = Uri.parse(myUrl);   
									intent.setData(content_url);  
									// This prefers the stock browser component. If that activity is
									// absent, any browser that handles the URL is used instead.
									intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");         
									if(intent.resolveActivity(getPackageManager())==null){
										intent.setComponent(null);
									}
									startActivity(intent);
								}else if(jsonObject.getString("orderId").equals("1")){
									Intent it_pay=new Intent(RechargeActivity.this, WebActivity.class);
									it_pay.putExtra("url", myUrl);
									it_pay.putExtra("title", "支付");
									startActivity(it_pay);
								}
							}else{
								// A non-zero status shows the server's message in the popup.
								// optString gives "" when there is no message.
								showNoticeWindow(jsonObject.optString("message"));
							}
						} catch (Exception e) {
							// A parse failure, a missing field or an encryption error all end
							// here. The loading dialog was already closed in the line above the
							// try.
							Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error="+error.getMessage());
						closeLoadingDialog();
						Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				});
			}
			lastClick=System.currentTimeMillis();
			break;
		case R.id.ll_recharge:
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Tapping the background container hides the soft keyboard.
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.rl_wechat:
			iv_zhifubao.setSelected(false);
			iv_wechat.setSelected(true);
			mPayType="3";
			break;
		case R.id.rl_zhifubao:
			iv_zhifubao.setSelected(true);
			iv_wechat.setSelected(false);
			mPayType="2";
			break;
		case R.id.iv_back:
			// Goes to tab 4, the same target onBackPressed uses when there is no "mission" extra.
			Intent intent=new Intent(RechargeActivity.this, MainActivity.class);
			intent.putExtra("tab", 4);
			startActivity(intent);
			break;
		case R.id.tv_recharge_detail://充值明细
			Intent intent1=new Intent(RechargeActivity.this, RechargeDetailActivity.class);
			startActivity(intent1);
			break;
		}

	}
	/**
	 * Holds the amount sent by payOrder. initData sets it to the first entry, and the adapter's
	 * select callback replaces it afterwards.
	 */
	private String rechargeNum;


	private void initData() {
		Log.e("Xue", "[RechargeActivity]myNum="+myNum);
		if(myNum!=null){
			mRechargeInfo=new ArrayList<String>();
			mRechargeInfo.add(myNum);
			rechargeNum=mRechargeInfo.get(0);
			RechargePriceAdapter1 adapter1=new RechargePriceAdapter1(this, mRechargeInfo);
			gv_recharge_price.setAdapter(adapter1);
			// When an order id arrived along with the amount, the payment result is queried
			// straight away.
			if(!TextUtils.isEmpty(mOrderId)){
			mHandler.sendEmptyMessage(SDK_PAY_FLAG);
			}
		}else{

			HttpUtil.getInstance(this).showRecharge(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.e("Xue", "[RechargeActivity]response="+response);
					try {
						JSONObject jsonObject=new JSONObject(response);
						int status=jsonObject.getInt("status");
						if(status==0){
							JSONObject dataObject=jsonObject.optJSONObject("data");
							// If "data" is absent, optJSONObject returns null and this call
							// throws. The catch then shows the network error toast.
							JSONArray priceArray=dataObject.getJSONArray("rechargeList");
							mRechargeInfo=new ArrayList<String>();
							for(int i=0;i<priceArray.length();i++){
								JSONObject priceObject=(JSONObject) priceArray.get(i);
								String coin=priceObject.getString("coin");
								mRechargeInfo.add(coin);
							}
							
							// An empty rechargeList makes get(0) throw, which also ends in the
							// network error toast. The "1" entry is added only after the first
							// amount has been chosen as the default.
							rechargeNum=mRechargeInfo.get(0);
							mRechargeInfo.add("1");
							RechargePriceAdapter adapter=new RechargePriceAdapter(RechargeActivity.this, mRechargeInfo);
							adapter.setOnAddAddressListener(new RechargePriceAdapter.onAddAddressListener() {
								
								@Override
								public void select(String number) {
									// An empty selection from the adapter falls back to "1".
									if(TextUtils.isEmpty(number)){
										rechargeNum="1";
									}else{
										rechargeNum=number;
									}
								}
							});
							gv_recharge_price.setAdapter(adapter);
						}else{
							Toast.makeText(RechargeActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(RechargeActivity.this, getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("wq", "error="+error.getMessage());
					Toast.makeText(RechargeActivity.this, getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
				}
			});
		}




	}

	// 在子线程中调用支付宝支付,并根据返回状态通知界面
	private void getPayInfo(final String payInfo) {
		Log.e("wq", "payInfo="+payInfo);
		// PayTask.pay blocks while the payment runs, so it is called on a new thread. Only handler
		// messages cross back to the UI thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity.this);
				String result = alipay.pay(payInfo, false);
				Log.e("wq", "[PayOrderActivity]result="+result);
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				// Following the handler's own labels, 9000 triggers the order query, 4000 means
				// the Alipay app is missing or too old, and 6001 means the user cancelled. Any
				// other status shows the SDK memo.
				if(resultStatus.equals("9000")){
					mHandler.sendEmptyMessage(SDK_PAY_FLAG);
				}else if(resultStatus.equals("4000")){
					mHandler.sendEmptyMessage(SHOW_NO_ZHIFUBAO);
				}else if(resultStatus.equals("6001")){
					mHandler.sendEmptyMessage(SHOW_CANCEL);
				}else{
					// backResult is set before the message is sent so that the handler finds it
					// filled in.
					backResult=payResult.getMemo();
					mHandler.sendEmptyMessage(SHOW_RESULT);
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// 拼接支付宝订单信息,任一字段缺失时返回空串
	private String getOrderInfo(JSONObject json) {
		// Each value is wrapped in double quotes and the fixed service, payment_type and charset
		// fields sit between them, with sign and sign_type placed last. orderInfo is assigned only
		// after the final field, so any exception part-way leaves it at "".
		String orderInfo="";
		try {
			String info = "partner=\"" + json.getString("partner") + "\"";
			info += "&seller_id=\"" + json.getString("seller_id") + "\"";
			info += "&out_trade_no=\"" + json.getString("out_trade_no") + "\"";
			info += "&subject=\"" + json.getString("subject") + "\"";
			info += "&body=\"" + json.getString("body") + "\"";
			info += "&total_fee=\"" + json.getString("total_fee") + "\"";
			info += "&notify_url=\"" + json.getString("notify_url") + "\"";
			info += "&service=\"mobile.securitypay.pay\"";
			info += "&payment_type=\"1\"";
			info += "&_input_charset=\"utf-8\"";
			info += "&it_b_pay=\"" + json.getString("it_b_pay") + "\"";
			info += "&sign=\"" + json.getString("sign") + "\"";
			orderInfo = info + "&sign_type=\"" + json.getString("sign_type") + "\"";
		} catch (Exception e) {
		}
		return orderInfo;
	}
	
	//显示弹框 !
		private void showNoticeWindow(String message) {
			// Dims the whole activity to 30% opacity. Dismissing the popup, by the
			// confirm button wired in setPopSeccessView or otherwise, restores it to 1.
			setActivityDark(0.3f);
			Rect frame = new Rect();    
			getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);   
			final View v=LayoutInflater.from(RechargeActivity.this).inflate(R.layout.popwindow_sign_success, null);
			setPopSeccessView(v,message);
			// The width comes from mPopWidth, which is 0 if getPX has not run, and the height
			// wraps the content.
			mPopupWindow = new PopupWindow(v,mPopWidth,LayoutParams.WRAP_CONTENT);
			// Being focusable and outside-touchable lets a tap outside or the back key dismiss the
			// popup, which runs onDismiss and restores full opacity.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setActivityDark(1f);
				}
			});
			mPopupWindow.showAtLocation(LayoutInflater.from(RechargeActivity.this).inflate(R.layout.activity_recharge, null), Gravity.CENTER, 0, 0);
		}
		private void setPopSeccessView(View v,String message) {
			TextView tv_confirm=(TextView) v.findViewById(R.id.tv_confirm);
			TextView tv_title=(TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(message);
			tv_confirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// dismiss already fires onDismiss, which sets the alpha back to 1, so the next
					// line repeats that step.
					mPopupWindow.dismiss();
					setActivityDark(1f);
				}
			});
		}

		private void setActivityDark(float bg) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Window alpha affects the whole activity window: 0.3 dims it while the popup is up,
			// and 1 returns it to fully opaque.
			params.alpha=bg;
			getWindow().setAttributes(params);
		}
	/**
	 * Starts at 0, so the first recharge tap always passes the 2000 ms check.
	 */
	long lastClick;
	/**
	 * 获取相应的PX
	 */
	public void getPX(){
		// Reads the default display's size in pixels to derive the popup width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		ImageView temp = new ImageView(this);
		temp.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.width = mScreenWidth;
		params.height = mScreenWidth;
		// The cast truncates toward zero: a width of 1080 gives 918, and 720 gives 612.
		mPopWidth = (int) (mScreenWidth*0.85);
	}

	@Override
	public void onBackPressed() {
		// With no "mission" extra, back returns to MainActivity on tab 4. With one, the activity
		// simply finishes.
		if(TextUtils.isEmpty(getIntent().getStringExtra("mission"))){
			Intent intent= new Intent();
			intent.setClass(RechargeActivity.this, MainActivity.class);
			intent.putExtra("tab", 4);
			startActivity(intent);
		}else{
			finish();
		}
	}

	/**
	 * Returns a fixed sign_type field in the same quoted key="value" form that getOrderInfo
	 * builds.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private void isPaySuccess(){
	}
}
