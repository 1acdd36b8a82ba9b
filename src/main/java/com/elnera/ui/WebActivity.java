/*
 * Hosts web pages in a WebView and turns JavaScript alert() calls from those pages into native
 * actions: opening screens, starting a recharge, launching a game in a new instance of this
 * screen, opening a browser, or sharing. onCreate picks the start URL from the stored auditing
 * flag, remembers its host, and installs the clients. Navigation to that host stays in the WebView
 * and other hosts go to outside apps. Recharge and share requests go through HttpUtil with Volley
 * callbacks, which open dimmed popups or the share panel. setActivityDark dims the window while a
 * popup is up, and every close path restores it to 1.0.
 */
package com.elnera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.elnera.adapter.RechargePriceAdapter;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity{
	private static final int FILECHOOSER_RESULTCODE=1;
	
	private WebView mWebView; 
	/**
	 * Start URL of this screen. Type "4" messages overwrite it with the game URL they build before
	 * passing that URL to a new instance.
	 */
	private String web_url;
	/**
	 * Host of the page this screen opened with.
	 */
	private String webHost;
	private String title;
	/**
	 * Sent with every ShareWeb(String) request. It comes from the "gameId" extra, or from
	 * "gameNumber" when a type "4" message is handled.
	 */
	private String gameId;

	private ImageView iv_share;

	/**
	 * 充值金额列表
	 */
	private ArrayList<String> mRechargeInfo;

	/**
	 * 签到成功弹出窗口对象
	 */
	private PopupWindow mPopupWindow1;
	/**
	 * 设备的分辩率
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * 弹出窗口的宽度和高度
	 */
	private int mPopWidth;
	private int mPopHeight;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		 mWebView = (WebView) findViewById(R.id.webview);
		// The "title" and "gameId" extras must be read before setTitle, because setTitle shows
		// title and ShareWeb uses gameId.
		title = getIntent().getStringExtra("title");
		gameId = getIntent().getStringExtra("gameId");
		// setTitle must run before the auditing check, because it assigns iv_share, which the
		// audit branch hides.
		setTitle();
		//获取到审核值
		String auditing = PreferenceUtil.getInstance(WebActivity.this).getAuditing();
		// Any auditing value other than "0" loads the caller's "url" extra. "0" loads the bundled
		// asset page and hides the share icon.
		if(!auditing.equals("0")){
			//如果非审核
			web_url = getIntent().getStringExtra("url");
		}else{
			//审核状态下
			web_url = "file:///android_asset/index.html";
			iv_share.setVisibility(View.GONE);
		}
		webHost = Uri.parse(web_url).getHost();
		mWebView.setBackgroundColor(0);
		mWebView.setBackgroundResource(R.color.white);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(web_url);
		// Without this client, link clicks would not pass through the same-host check below.
		mWebView.setWebViewClient(new webViewClient());
		// setWebChromeClient keeps only the latest client, so the anonymous client set at the end
		// of onCreate replaces this one.
		mWebView.setWebChromeClient(new ChromeClient());
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//设置可以使用localStorage  
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//提高渲染的优先级
		mWebView.getSettings().setSupportZoom(false);//不支持缩放
		mWebView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口。使html界面自适应屏幕
		mWebView.getSettings().setLoadWithOverviewMode(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Pages talk to the app through alert(message). The message is parsed as JSON and its
		// "type" field picks the action. Every branch runs only when a login token is stored;
		// otherwise the user is sent to MainActivity with tab 22.
		mWebView.setWebChromeClient(new WebChromeClient(){
			public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
				Log.e("WebPage", result.toString());
				Log.e("WebPage", message);
				try {
					JSONObject jsonObject = new JSONObject(message);
					if(!"".equals(PreferenceUtil.getInstance(WebActivity.this).getToken())){
						// Types "0" to "6" each have a branch. Any other type, or a message
						// without one, does nothing but still cancels the alert.
						if(jsonObject.optString("type").equals("0")){
							//话费详情页
							Intent i = new Intent(WebActivity.this, RechargeDetailActivity.class);
							startActivity(i);
						}else if(jsonObject.optString("type").equals("1")){
							//充值 需处理支付方式 
							String recharge = jsonObject.optString("recharge");
							if(!TextUtils.isEmpty(recharge)){
								// An empty "recharge" field skips the request, so no loading
								// dialog is shown.
								recharge(recharge);
							}
						}else if(jsonObject.optString("type").equals("2")){
							//充值金额
							initRecharge();
						}else if(jsonObject.optString("type").equals("3")){
							//进入个人中心
							Intent intent = new Intent(WebActivity.this, MainActivity.class);
							intent.putExtra("tab", 1);
							startActivity(intent);
						}else if(jsonObject.optString("type").equals("4")){
							//进入游戏
							String gameUrl = jsonObject.optString("url");
							// Builds the data parameter: {"tm":"<current millis>"}, RSA-encrypted
							// with RsaUtil.APP_KEY, then URL-encoded so the cipher text survives
							// as a query value.
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1.put("tm", Long.toString(System.currentTimeMillis()));
							String data = jsonObject1.toString();			
						    String passWord = RsaUtil.encrypt(data, RsaUtil.APP_KEY);
						    String body = URLEncoder.encode(passWord,"UTF-8");
						    // Example: gameUrl G gives
						    // G?vs=<versionName>&pf=1&pkg=<package>&chl=<channel>&data=<encoded
						    // cipher>&token=<token>. The token is appended without encoding.
						    web_url = gameUrl+ "?vs="+CommonUtil.getVersionName(WebActivity.this)+"&pf=1&pkg="+ getPackageName() + "&chl="+ CommonUtil.getChannelID(WebActivity.this)+ "&data=" + body + "&token="+ PreferenceUtil.getInstance(WebActivity.this).getToken();
							Log.e("WebPage", "gameUrl="+gameUrl);
							title = jsonObject.optString("title");
							gameId = jsonObject.optString("gameNumber");
							// The game opens in a new WebActivity, so its host becomes that
							// instance's webHost and this screen stays on the back stack.
							Intent i = new Intent(WebActivity.this, WebActivity.class);
							i.putExtra("url", web_url);
							i.putExtra("title", title);
							i.putExtra("gameId", gameId);
							startActivity(i);
						}else if(jsonObject.optString("type").equals("5")){
							//分享
							ShareWeb(jsonObject.optString("shareType"));
						}else if(jsonObject.optString("type").equals("6")){
							//调取手机浏览器进入活动
							String activityUrl = jsonObject.optString("url");
							Intent intent = new Intent();  
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse(activityUrl);
							intent.setData(content_url);  
							// The stock browser component is tried first. If it cannot be
							// resolved, the component is cleared so that any app handling
							// ACTION_VIEW for the URL can take it.
							intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
							if (intent.resolveActivity(getPackageManager()) == null) {
								intent.setComponent(null);
							}
							// If no app handles the URL, startActivity throws, and the generic
							// catch below logs the exception.
							startActivity(intent);
						}
					}else{
						//没登录过的用户进入登录页
						Intent intent = new Intent(WebActivity.this, MainActivity.class);
						intent.putExtra("tab", 22);
						startActivity(intent);
					}
				} catch (JSONException e) {
					// A message that is not valid JSON lands here and is only logged. The alert is
					// still cancelled below.
					e.printStackTrace();
					Log.e("WebPage", e.getMessage());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
				// Cancelling the result lets the page's alert() call return. Returning true tells
				// the WebView the alert was handled, so no dialog is drawn.
				result.cancel();
				return true;
			}
		});
		// Must run before any share-success popup, because that popup's width comes from mPopWidth
		// computed here.
		getPX();
	}

	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only links on the site this screen opened stay here, with the page bridge; any other
			// site opens in the browser.
			Uri uri = Uri.parse(url);
			if (TextUtils.equals(uri.getHost(), webHost)) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// When no app handles an outside link, the link is dropped silently. The method
				// still returns true, so the WebView does not load it.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading dialog, for example one opened by recharge before it started this
			// screen.
			closeLoadingDialog();
		}
	 
	}
	
	class ChromeClient extends WebChromeClient{
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}
	private void initRecharge() {
		// Fetches the recharge price list. On status 0 each entry's "coin" is collected in server
		// order and shown in the popup.
		HttpUtil.getInstance(WebActivity.this).showRecharge(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("WebPage", "[RechargeActivity]response="+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.getInt("status")==0){
						// A missing data object or list throws inside the try, and the user sees
						// the network-error toast rather than the server message.
						JSONArray arr = jsonObject.optJSONObject("data").getJSONArray("rechargeList");
						mRechargeInfo = new ArrayList<String>();
						for(int i = 0; i < arr.length(); i++){
							JSONObject obj = (JSONObject) arr.get(i);
							String coin = obj.getString("coin");
							mRechargeInfo.add(coin);
						}
						//获取到充值金额
						showRechargeWindow(mRechargeInfo);
					}else{
						Toast.makeText(WebActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Malformed JSON and missing fields both end up here with the same toast.
					Toast.makeText(WebActivity.this,
							getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ShareLog", "error="+error.getMessage());
				Toast.makeText(WebActivity.this,
						getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
			}
		});
	}
  private void showRechargeWindow(ArrayList<String> list){
	    // Dims the activity window to 30% alpha. Every dismissal path below sets it back to 1.0.
	    setActivityDark(0.3f);
		//获取窗口位置
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		View view = LayoutInflater.from(WebActivity.this).inflate(R.layout.popwindow_recharge, null) ;;
		// Focusable and outside-touchable make a tap outside the popup close it, and that close
		// goes through the dismiss listener.
		final PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
		TextView tvBalance = (TextView) view.findViewById(R.id.tv_balance);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		RechargePriceAdapter adapter = new RechargePriceAdapter(WebActivity.this, list);
		adapter.setOnAddAddressListener(new RechargePriceAdapter.onAddAddressListener() {
			@Override
			public void select(String recharge) {
				// Dismisses before starting the request so the popup is gone while the loading
				// dialog is shown.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
				//支付请求
				recharge(recharge);
			}
		});
		lv.setAdapter(adapter);
		// Shows the balance kept in PreferenceUtil; it is not refreshed from the server here.
		tvBalance.setText(PreferenceUtil.getInstance(WebActivity.this).getBlance());
		//充值明细
		tvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
				Intent intent = new Intent(WebActivity.this, RechargeDetailActivity.class);
				startActivity(intent);
			}
		});
		//关闭弹窗
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();

				setActivityDark(1.0f);
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
				// Gives the WebView focus back after the popup took it, so the page can take
				// keyboard input again.
				mWebView.setFocusableInTouchMode(true);
				mWebView.setFocusable(true);
			}
		});
		View pView = LayoutInflater.from(WebActivity.this).inflate(R.layout.activity_web, null); //获取根布局
		// Centered on screen with no offset. The anchor is a freshly inflated copy of the activity
		// layout.
		mPopupWindow.showAtLocation(pView, Gravity.CENTER, 0, 0);
   }
   private void recharge(String num){
	   // Every path below closes this dialog: success, server error, parse failure and network
	   // error.
	   showLoadingDialog();
	   HttpUtil.getInstance(WebActivity.this).postRecharge(num, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Log.e("WebPage", "[RechargeActivity]response="+response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getInt("status")==0){
					//上传成功后跳转链接
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					String target = jsonObject2.optString("target");
					String url = jsonObject2.optString("url");
					// A "target" of "1" hands the payment URL to an outside app. Any other value,
					// including a missing one, opens it in a new WebActivity titled with the
					// recharge string.
					if(target.equals("1")){
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(intent);
					}else{
						Intent web = new Intent(WebActivity.this, WebActivity.class);
						web.putExtra("url", url);
						web.putExtra("title", getResources().getString(R.string.main_recharge));
						startActivity(web);
					}
				}else{
					Toast.makeText(WebActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
				}
				closeLoadingDialog();
			} catch (Exception e) {
				Toast.makeText(WebActivity.this,
						getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
				Log.e("WebPage", "[Exception]e="+e.getMessage());
				closeLoadingDialog();
			}
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("ShareLog", "error="+error.getMessage());
			closeLoadingDialog();
			Toast.makeText(WebActivity.this,
					getResources().getString(R.string.main_network_error), Toast.LENGTH_LONG).show();
		}
	});
   }
   /**
    * Binds the title bar: title text, a share icon that requests share type "game", and a back
    * icon that finishes the activity without stepping back through web history.
    */
   private void setTitle(){
	 	TextView title_name = (TextView) findViewById(R.id.tv_title);
		title_name.setText(title);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWeb("game");
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    /**
     * 分享
     */
    private void ShareWeb(String shareType){
    	// The server returns the share link, text and title for shareType and the current gameId.
    	// On status 0 the share panel opens with four targets and reports to umShareListener.
    	HttpUtil.getInstance(this).getShareUrl(shareType, gameId, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String respose) {
				Log.e("ShareLog", "respose="+respose);
				try {
					JSONObject jsonObject = new JSONObject(respose);
					if(jsonObject.getInt("status")==0){
						// 补充分享内容
						JSONObject jsonObject2 = jsonObject.optJSONObject("data");
						// The shared link is data.url from this response, not shortUrl.
						String url = jsonObject2.optString("url");
						Log.e("ShareLog", "url="+shortUrl);
				    	UMImage image = new UMImage(WebActivity.this , R.drawable.app_icon);//资源文件
				    	UMWeb web = new UMWeb(url);
				    	web.setThumb(image);  //缩略图
				    	web.setDescription(jsonObject2.optString("content"));//描述
				    	web.setTitle(jsonObject2.optString("title"));//标题
				    	new ShareAction(WebActivity.this)
				    	.withMedia(web) 
				        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA)
						.setCallback(umShareListener).open();
					}else{
						// On a non-zero status only the server message is shown. JSON errors are
						// printed, and network errors are only logged.
						Toast.makeText(WebActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ShareLog", "error="+error.getMessage());
				
			}
		});
    }

	
    /**
     * 获取短链接
     */
    private String shortUrl="";
	private String getShortUrl(String url){
		// The request runs asynchronously, so the return value is whatever shortUrl held when the
		// call was made. The response updates the field afterwards.
		HttpUtil.getInstance(this).getShortUrl(url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String respose) {
				Log.e("ShareLog", "respose="+respose);
				try {
					JSONObject jsonObject = new JSONObject(respose);
					JSONObject jsonObject2 = jsonObject.optJSONObject("data");
					shortUrl = jsonObject2.optString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ShareLog", "error="+error.getMessage());
			}
		});
		return shortUrl;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//点击返回按钮的时候判断有没有上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Log.e("ShareLog", "onStart="+platform.toString());
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.e("ShareLog", "platform"+platform);
			// Only a successful share asks the server for the reward message, which is then shown
			// in the success popup.
			getCallBack();
			Toast.makeText(WebActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.e("ShareLog", "Throwable"+t.getMessage());
			if(t.getMessage().contains("2008")){
				Toast.makeText(WebActivity.this,"应用未安装", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(WebActivity.this,"分享失败"+t.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Log.e("ShareLog", "onCancel="+platform.toString());
			Toast.makeText(WebActivity.this,"分享取消了", Toast.LENGTH_SHORT).show();
		}
	};


	
    /**
     * 图片分享
     */
    private void ShareImage(){
    	// Shares a single image straight to one target with share(), rather than opening the
    	// selection panel.
    	UMImage image = new UMImage(this, "http://www.share-host.example/images/thumbs-up.jpg");//网络图片
    	new ShareAction(WebActivity.this).withMedia(image)
        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
        .setCallback(umShareListener)//回调监听器
        .share();
    }
    
    /**
     * 分享网页
     */
    private void ShareWeb(final String url,final String imageUrl,final String title,final String subTitle){
        // Shortens url first and shares the result. This response is read from a top-level
        // "shortUrl" key, while getShortUrl reads data.url.
        HttpUtil.getInstance(this).getShortUrl(url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String respose) {
				Log.e("ShareLog", "respose="+respose.toString());
				try {
					JSONObject jsonObject = new JSONObject(respose);
					shortUrl = jsonObject.optString("shortUrl");
					UMImage image = new UMImage(WebActivity.this, imageUrl);//网络图片
					UMWeb web = new UMWeb(shortUrl);
					web.setThumb(image);  //缩略图
					web.setDescription(subTitle);//描述
				    web.setTitle(title);//标题
					new ShareAction(WebActivity.this).withMedia(web)
			        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA)
					.setCallback(umShareListener).open();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("ShareLog", "JSONException="+e.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ShareLog", "error="+error.getMessage());
			}
		});
    }
    

	/**
	 * 下载方法
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		/**
		 * Downloads are not handled in-app. The URL goes to whatever app handles ACTION_VIEW for
		 * it.
		 */
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}

	}

	/**
	 * 返回分享结果
	 */
	public void getCallBack(){
		HttpUtil.getInstance(WebActivity.this).getShareCallBack(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("ShareLog", "[getCallBack]response="+response.toString());
				// A missing "msg" gives an empty string, so the popup opens with an empty title.
				String msg = response.optString("msg");
				showSignSuccessWindow(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ShareLog", "[getCallBack]error="+error.getMessage());
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results from outside share apps to the share SDK, so umShareListener gets its
		// callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕分辩率
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		ImageView iv = new ImageView(WebActivity.this);
		iv.setImageResource(R.drawable.aaa);
		// 设置宽高
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		para.width = mScreenWidth;
		para.height = mScreenWidth;// 使用屏幕的宽度
		// Example: a 1080-pixel-wide screen gives 1080 × 0.85 = 918.0, cast to an int width of 918
		// for the success popup.
		mPopWidth = (int) (mScreenWidth * 0.85);// 宽度值为屏幕宽度的85%
	}
	/**
	 * 签到成功提示弹出框
	 * 
	 */
	private void showSignSuccessWindow(String msg) {
		setActivityDark(0.3f);
		// 获取窗口位置
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(frame);
		View view = LayoutInflater.from(WebActivity.this).inflate(R.layout.popwindow_sign_success, null);
		// The confirm handler reads mPopupWindow1 only when clicked. By then the field has been
		// assigned below, so binding the view first is fine.
		setPopSeccessView(view, msg);
		// Stored in a field, unlike the recharge popup, because setPopSeccessView's click handler
		// needs a reference to it.
		mPopupWindow1 = new PopupWindow(view, mPopWidth, LayoutParams.WRAP_CONTENT);
		mPopupWindow1.setFocusable(true);
		mPopupWindow1.setOutsideTouchable(true); 
		mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full brightness however the popup closes, whether by confirm or by an
				// outside tap.
				setActivityDark(1f);
			}
		});
		View pView = LayoutInflater.from(WebActivity.this).inflate(R.layout.activity_web, null); // 获取根布局
		mPopupWindow1.showAtLocation(pView, Gravity.CENTER, 0, 0);
	}
	private void setPopSeccessView(View view, String str) {
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(str);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow1.dismiss();
				setActivityDark(1.0f);
			}
		});
	}

	/**
	 * Sets the alpha of the whole activity window: 0.3 while a popup is shown, 1.0 to restore it.
	 * Setting the value twice, as the click handlers and dismiss listeners do, does no harm.
	 */
	private void setActivityDark(float a) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = a;
		getWindow().setAttributes(lp);
	}
}
