/*
 * Shows the user's counts for four lucky numbers fetched from the server, with a rule popup and
 * fallback panels for no network or no data. onCreate binds the views and starts the request in
 * initdata, wires the title bar and the fallback buttons, then reads the screen size used to size
 * the popup. The response callback picks the visible panel through setNoNetWork and fills the four
 * number views. The reload link goes back through getContentData, which only sends the request
 * when a network is connected. setActivityDark is shared by the popup's open and close paths to
 * dim and restore the window.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描 述：幸运数字
 */
public class LuckNumActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_rule;
	
	/**
	 * These hold the values returned under the JSON keys "2", "0", "1" and "7" of the data object,
	 * in that order.
	 */
	private TextView tv_luck_num2;
	private TextView tv_luck_num0;
	private TextView tv_luck_num1;
	private TextView tv_luck_num7;
	/**
	 * A new popup is built on every rule click, and the confirm button and the dismiss callback
	 * act on whichever instance is current.
	 */
	private PopupWindow mPopupWindow;
	private int mPopHeight;
	/**
	 * Set in getPX to 85% of the screen width, so getPX must have run before the rule popup is
	 * shown.
	 */
	private int mPopWidth;
	
	private int mScreenHeight;
	private int mScreenWidth;
	private LinearLayout ll_content;
	private TextView tv_reload;
	private LinearLayout ll_no_network;
	private LinearLayout ll_no_data;
	private Button btn_duobao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luck_num);
		
		// initdata runs before setNoNetWorkView assigns the panel fields. Volley delivers
		// responses on the main thread, so the callback cannot run until onCreate has returned and
		// those fields are set.
		initView();
		setTitle();
		setNoNetWorkView();
		getPX();
	}
	
	private void initView(){
		iv_rule = (ImageView) findViewById(R.id.iv_rule);
		iv_rule.setOnClickListener(this);
		tv_luck_num2 = (TextView) findViewById(R.id.tv_luck_num2);
		tv_luck_num0 = (TextView) findViewById(R.id.tv_luck_num0);
		tv_luck_num1 = (TextView) findViewById(R.id.tv_luck_num1);
		tv_luck_num7 = (TextView) findViewById(R.id.tv_luck_num7);
		initdata();
	}

	private void initdata() {
		showLoadingDialog();
		HttpUtil.getInstance(this).postLuckNum(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Log.e("wq", "result=" + result);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
							// Any body containing the text errMsg anywhere, even inside a value,
							// is treated as a no-data reply, and the number views are left
							// untouched.
							if(result.contains("errMsg")){
								setNoNetWork(2);
							}else{
								setNoNetWork(1);
								jsonObject = jsonObject.getJSONObject("data");
								// optString yields an empty string for a missing key, so an absent
								// count shows as 0. For example, data {"2":"3"} shows 3 in
								// tv_luck_num2 and 0 in the other three.
								if(TextUtils.isEmpty(jsonObject.optString("2"))){
									tv_luck_num2.setText("0");
								}else{
									tv_luck_num2.setText(jsonObject.optString("2"));
								}
								if(TextUtils.isEmpty(jsonObject.optString("0"))){
									tv_luck_num0.setText("0");
								}else{
									tv_luck_num0.setText(jsonObject.optString("0"));
								}
								if(TextUtils.isEmpty(jsonObject.optString("1"))){
									tv_luck_num1.setText("0");
								}else{
									tv_luck_num1.setText(jsonObject.optString("1"));
								}
								if(TextUtils.isEmpty(jsonObject.optString("7"))){
									tv_luck_num7.setText("0");
								}else{
									tv_luck_num7.setText(jsonObject.optString("7"));
								}
							}
							// The loading dialog is closed on the success path, the parse-failure
							// path and the error listener alike.
							closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("wq","JSONException="+ e.getMessage());
							closeLoadingDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						// A network error only closes the dialog; setNoNetWork is not called, so
						// the panels stay as they were.
						closeLoadingDialog();
					}
				});
		
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("幸运数字");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rule:
			showRuleWindow();
			break;
		}
		
	}
	/**
	 * 获取屏幕参数
	 */
	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.width = mScreenWidth;
		lp.height = mScreenWidth;
		// The result is truncated to an int: a 1080-pixel-wide screen gives 918, and a 720-pixel
		// one gives 612.
		mPopWidth = (int) (mScreenWidth * 0.85);
	}
	private void showRuleWindow() {
		// Dims the whole activity window to 30% opacity. Dismissing the popup sets it back to 1.0.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(
				frame);
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_sign, null);
		setRulePopView(contentView);
		// Width is fixed at mPopWidth and height follows the content. Focusable plus
		// outside-touchable lets a touch outside or the back key dismiss it, which fires onDismiss
		// and restores the alpha.
		mPopupWindow = new PopupWindow(contentView, mPopWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		mPopupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_luck_num, null), Gravity.CENTER, 0, 0);
	}
	private void setRulePopView(final View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_title.setText("如何获得幸运数字");
		tv_content.setText("     幸运数字会在中奖后系统随机发放，集齐一定的积分和幸运数字可以开启相应的幸运宝箱。");
		TextView confirm=(TextView) view.findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dismiss already runs the onDismiss listener that restores the alpha, so the next
				// line sets the same 1.0 again.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	private void setActivityDark(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha of 1.0 is fully opaque; lower values let what lies behind the window show
		// through, which gives the dimmed look.
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	private void setNoNetWorkView(){
		ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) this.findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) this.findViewById(R.id.ll_no_data);
		btn_duobao = (Button) this.findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LuckNumActivity.this, MainActivity.class);
				// MainActivity receives tab 0 as an extra.
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
		});
		tv_reload = (TextView) this.findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getContentData();
			}
		});
	}
	/**
	 * 
	 * @param index
	 *            0=未联网 1=联网有数据 2=联网没有数据
	 */
	public void setNoNetWork(int index) {
		// After cases 0 to 2, exactly one of the three panels is visible; any other index leaves
		// them as they were.
		switch (index) {
		case 0:
			ll_no_network.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 1:
			ll_content.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 2:
			// 没有数据
			ll_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	public void getContentData() {
		// When offline, the request is skipped and the no-network panel is shown directly.
		if (CommonUtil.isNetworkConnected(this)) {
			initdata();
		} else {
			setNoNetWork(0);
		}
	}
}
