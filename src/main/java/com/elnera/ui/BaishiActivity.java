/*
 * Lets the user submit an inviter ID: the click handler sends the entered text through
 * HttpUtil.setGuide, then shows the server's message or a success toast and closes the screen.
 * getPX reads the screen size and sets mPopWidth, the width that showRuleWindow later gives its
 * dimming popup. setNoNetWorkView looks up the content, no-network and no-data panels. It must run
 * before setNoNetWork or getContentData, since both use the panel fields it assigns.
 * getContentData then shows one panel, chosen by the connection state that CommonUtil reports.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;

import org.json.JSONObject;

/**
 * 立即拜师
 */
public class BaishiActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds the popup built by showRuleWindow, so that the confirm button set up in setRulePopView
	 * can dismiss that same instance.
	 */
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Popup width in pixels: 85% of the screen width, set by getPX and zero until then.
	 */
	private int mPopWidth;

	/**
	 * These three panels are switched by setNoNetWork and stay null until setNoNetWorkView looks
	 * them up.
	 */
	private LinearLayout ll_content;
	private LinearLayout ll_no_network;
	private LinearLayout ll_no_data;
	private Button btn_duobao;
	private TextView tv_reload;
	
	private EditText et_guide;
	private TextView tv_guide;
	private int mPopHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baishi);
		initView();
		setTitle();
		// Reads the screen metrics during creation so that mPopWidth is set before any popup is
		// built.
		getPX();
	}

	private void initView() {
		et_guide = (EditText) findViewById(R.id.et_guide);
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		// The activity is the listener, and onClick dispatches on the view ID.
		tv_guide.setOnClickListener(this);
	}
	
	private void initdata() {
		showLoadingDialog();
		
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("立即拜师");
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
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
		case R.id.tv_guide:
			// Only a zero-length entry is rejected below; the text is neither trimmed nor
			// otherwise checked before it is sent.
			String guideId = et_guide.getText().toString();
			if(!TextUtils.isEmpty(guideId)) {
				HttpUtil.getInstance(this).setGuide(guideId, new Response.Listener<String>(){
		            @Override
		            public void onResponse(String str) {
		            	Log.e("Xue", "[MyFragment]response="+str);
		            	try {
							JSONObject obj = new JSONObject(str);
			    			// optInt returns 0 when "status" is missing or not a number, so a
			    			// response without that field takes the success path.
			    			int status = obj.optInt("status");
			    			if(status!=0) {
								// A non-zero status shows the server's own message and returns
								// early, leaving the screen open so the user can edit the ID and
								// retry.
								Toast.makeText(BaishiActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
								return;
							}
			    			Toast.makeText(BaishiActivity.this, "拜师成功", Toast.LENGTH_LONG).show();
			    			finish();
						} catch (Exception e) {}
		            }
		        }, new Response.ErrorListener() {
		        	@Override
		            public void onErrorResponse(VolleyError error) {
		                Log.e("wq", "error=" + error.getMessage());
		                // Connection and HTTP errors reported by Volley arrive here; the screen
		                // stays open.
		                Toast.makeText(BaishiActivity.this, "拜师失败", Toast.LENGTH_LONG).show();
		            }
		        });
			} else {
				Toast.makeText(this, "邀请人ID不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	/**
	 * Reads the display size in pixels, and the width alone drives the popup size.
	 */
	public void getPX() {
		//获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);                
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        
        ImageView imageView = new ImageView (this);
        imageView.setImageResource(R.drawable.aaa);
        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.width = mScreenWidth;
        lp.height = mScreenWidth;
        // The product is truncated by the int cast: a 1080 px screen gives 918.0, so 918, and a
        // 720 px screen gives 612.
        mPopWidth = (int) (mScreenWidth * 0.85);
	}

	/**
	 * Dims the activity to 0.3 alpha while the popup is shown. Dismissing the popup restores it to
	 * 1.0.
	 */
	private void showRuleWindow() {
		setActivityDark(0.3f);
		Rect frame = new Rect(); 
		getWindow().findViewById(android.R.id.content).getDrawingRect(frame); 

		// The layout is inflated with no parent, so its root layout params are not applied; the
		// PopupWindow constructor below sets the size instead.
		View popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_sign, null);
		setRulePopView(popupView);
		
		// The width comes from getPX and is 0 if that has not run; the height wraps the inflated
		// content.
		mPopupWindow = new PopupWindow(popupView, mPopWidth, LayoutParams.WRAP_CONTENT);
		// With focus and outside touches enabled, a tap outside or the back key dismisses the
		// popup, which fires the listener below and restores full opacity.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		// 显示的布局，还可以通过设置一个View
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_luck_num, null);
		// Gravity.CENTER with zero offsets places the popup in the middle of the screen.
		mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Fills in the title and body text of the popup view and wires its confirm button; it expects
	 * the tv_title, tv_content and tv_confirm views to exist in that layout.
	 */
	private void setRulePopView(View popupView) {
		TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_title);
		TextView tvContent = (TextView) popupView.findViewById(R.id.tv_content);
		
		tvTitle.setText("如何获得幸运数字");
		tvContent.setText("     幸运数字会在中奖后系统随机发放，集齐一定的积分和幸运数字可以开启相应的幸运宝箱。");
		
		TextView tvConfirm = (TextView) popupView.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() also fires the OnDismissListener registered in showRuleWindow, which
				// sets alpha back to 1.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}
	
	/**
	 * 设置Activity是否变暗
	 * 
	 * @param alpha
	 */
	private void setActivityDark(float alpha) {
		// Alpha applies to the whole activity window: 0.3 dims it and 1.0 makes it fully opaque.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = alpha;
		// Changing the attributes object does not take effect by itself; it must be passed back
		// through setAttributes.
		getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Looks up the three panels and wires the buttons: btn_duobao opens MainActivity with tab 0 as
	 * an extra, and tv_reload calls getContentData again.
	 */
	private void setNoNetWorkView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		
		btn_duobao = (Button) findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaishiActivity.this, MainActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
		});
		
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContentData();
			}
		});
	}
	
	/**
	 * A flag of 0 shows the no-network panel, 1 the content and 2 the no-data panel, hiding the
	 * other two; any other value leaves visibility unchanged.
	 */
	public void setNoNetWork(int flag) {
		switch (flag) {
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
			ll_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * When there is no connection, switches to the no-network panel; otherwise to the content.
	 */
	public void getContentData() {
		if(!CommonUtil.isNetworkConnected(this)) {
			setNoNetWork(0);
		} else {
			setNoNetWork(1);
		}
		
	}
}
