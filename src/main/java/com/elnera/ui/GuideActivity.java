/*
 * Shows the signed-in user's invite count and earned coins, shows their inviter if they have one,
 * and offers a share sheet and a rules popup. onCreate binds the views and listeners, sets the
 * title and measures the screen. onResume calls initdata each time the screen comes back, so the
 * figures refresh after returning from the add-inviter screen. Share results reach
 * CustomShareListener through the share SDK, which gets them from onActivityResult. The rules
 * popup is sized from mPopWidth, so getPX must have run in onCreate before tv_get_more can be
 * tapped.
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
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.widget.CircularImage;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private CircularImage iv_headimg;
	private TextView tv_point, tv_num, tv_id, tv_username;
	private TextView tv_get_more, tv_userid, tv_share, tv_guide;
	private ImageView iv_no_guide;
	private LinearLayout ll_guide;
	private UMShareListener mShareListener;
	private PopupWindow mPopupWindow;
	/**
	 * Only mPopWidth is assigned, by getPX, and it becomes the popup's width.
	 */
	private int mPopWidth, mPopHeight;
	private int mScreenWidth, mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
		setTitle();
		getPX();
	}

	private void initView() {
		// This container holds the inviter's avatar, name and code, and initdata shows it only
		// when the response contains an inviter.
		ll_guide = (LinearLayout) findViewById(R.id.ll_news);
		iv_headimg = (CircularImage) findViewById(R.id.iv_headimg);
		iv_no_guide = (ImageView) findViewById(R.id.iv_no_guide);
		iv_no_guide.setOnClickListener(this);

		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_id = (TextView) findViewById(R.id.tv_id);
		// The ID is read from preferences once per creation and is not refreshed in onResume.
		tv_id.setText("我的ID："
				+ PreferenceUtil.getInstance(this).getId());
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_get_more = (TextView) findViewById(R.id.tv_get_more);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_get_more.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_guide.setOnClickListener(this);
		// Created once and reused for every share, so all share outcomes go to the same toasts.
		mShareListener = new CustomShareListener(this);

	}

	private void initdata() {
		// Every path closes the dialog: success, an exception while parsing, or a network error.
		showLoadingDialog();
		HttpUtil.getInstance(GuideActivity.this).showGuide(new Response.Listener<String>() {
				    	
					@Override
					public void onResponse(String response1) {
						Log.e("Xue", "[MyFragment]response=" + response1);
						try {
							// If "data" is missing, optJSONObject returns null and the next call
							// throws; the catch below only closes the dialog, so the previous
							// figures stay on screen.
							JSONObject mdata = new JSONObject(response1)
									.optJSONObject("data");
							String inviteNumber = mdata
									.optString("inviteNumber");
							String inviteCoin = mdata.optString("inviteCoin");
							// Missing or empty values are shown as "0", so a response without
							// inviteCoin shows 0 rather than a blank field.
							inviteNumber = TextUtils.isEmpty(inviteNumber) ? "0"
									: inviteNumber;
							inviteCoin = TextUtils.isEmpty(inviteCoin) ? "0"
									: inviteCoin;
							tv_num.setText(inviteNumber);
							tv_point.setText(inviteCoin);
							// 没有邀请人
							JSONObject msg = mdata.optJSONObject("inviter");
							// A missing or empty inviter object shows the placeholder image, which
							// opens the add-inviter screen when tapped.
							if (msg == null || msg.length() == 0) {
								iv_no_guide.setVisibility(View.VISIBLE);
								ll_guide.setVisibility(View.GONE);
							} else {
								iv_no_guide.setVisibility(View.GONE);
								ll_guide.setVisibility(View.VISIBLE);
								// Once an inviter exists the add-inviter text is hidden, so that
								// screen can no longer be opened from here.
								tv_guide.setVisibility(View.GONE);
								// getString throws when a key is absent, which jumps to the catch
								// after the panes have already been switched.
								String username = msg.getString("username");
								tv_username.setText(username);
								tv_userid.setText(msg
										.getString("inviteCode"));
								ImageUtil.getInstance(GuideActivity.this)
										.showHeadImage(
												iv_headimg,
												msg.optString("headimgurl"));
							}
							closeLoadingDialog();
						} catch (Exception e) {
							closeLoadingDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
					}
				});
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("招募徒弟");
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
		// Fetching here rather than in onCreate reloads the figures after every return to this
		// screen.
		initdata();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 添加师傅
		case R.id.iv_no_guide:
		// Both the placeholder image and the text fall through to the same screen for adding an
		// inviter.
		case R.id.tv_guide:
			startActivity(new Intent(GuideActivity.this, BaishiActivity.class));
			break;
		case R.id.tv_get_more:
			showRuleWindow();
			break;
		case R.id.tv_share:
			// Builds a web-page share with the app icon as its thumbnail and offers four share
			// targets; the outcome goes to mShareListener.
			UMImage image = new UMImage(this, R.drawable.app_icon);
			UMWeb web = new UMWeb("http://www.share-site.example");
			web.setThumb(image); // 缩略图
			web.setDescription("注册签到就送金币，玩竞猜游戏，充值还有充值大礼包！1元就能中大奖，邀请朋友能获得高额返利，躺着就能赚钱！");
			web.setTitle("夺宝竞猜-最好玩的竞猜平台");
			new ShareAction(this).withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
							SHARE_MEDIA.SINA).setCallback(mShareListener)
					.open();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to the share SDK lets it finish shares that return through another
		// activity and then call mShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static with a WeakReference so that the SDK keeping the listener does not keep the activity
	 * alive.
	 */
	private static class CustomShareListener implements UMShareListener {

		private WeakReference<GuideActivity> mActivity;

		private CustomShareListener(GuideActivity activity) {
			mActivity = new WeakReference<GuideActivity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Errors whose message contains "2008" get a separate not-installed toast and return
			// early; every other error shows the failure text with the message appended.
			if (t.getMessage().contains("2008")) {
				Toast.makeText(mActivity.get(), "应用未安装", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Toast.makeText(mActivity.get(), " 分享失败" + t.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), " 分享取消", Toast.LENGTH_SHORT)
					.show();

		}
	}

	/**
	 * 获取不同手机的像素位置信息
	 */
	public void getPX() {
		// Stores the screen size; the popup width is the only value derived from it.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

		ImageView imageview = new ImageView(GuideActivity.this);
		imageview.setImageResource(R.drawable.aaa);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vp.width = mScreenWidth;
		vp.height = mScreenWidth;
		// Truncates to an int, e.g. a 1080 px wide screen gives (int)(1080 * 0.85) = 918 px.
		mPopWidth = (int) (mScreenWidth * 0.85);
	}

	/**
	 * 展示提示弹出窗（提示）
	 */
	private void showRuleWindow() {
		// Dims the whole activity window while the popup is up. Dismissing the popup in any way
		// sets it back to 1.0.
		setActivityDark(0.3f);

		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);

		// Inflated with no parent, so the popup's width comes from mPopWidth rather than from the
		// layout's root.
		View rule_popview = LayoutInflater.from(GuideActivity.this).inflate(
				R.layout.popwindow_guide, null);
		setRulePopView(rule_popview);
		mPopupWindow = new PopupWindow(rule_popview, mPopWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
		// which runs onDismiss.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				setActivityDark(1.0f);
			}
		});
		View parent = LayoutInflater.from(GuideActivity.this).inflate(
				R.layout.activity_guide, null);
		// The popup is placed at the centre of the screen with no offset.
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 展示提示弹出窗的控件布局 （提示）
	 * 
	 * @param rule_popview
	 */
	private void setRulePopView(View rule_popview) {
		TextView btn_i_know = (TextView) rule_popview
				.findViewById(R.id.tv_confirm);
		btn_i_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing also triggers the dismiss listener, so full opacity is restored
				// either way.
				mPopupWindow.dismiss();
				setActivityDark(1.0f);
			}
		});
	}

	/**
	 * The window's alpha applies to the whole activity window: 0.3 dims it and 1.0 is fully
	 * opaque.
	 */
	private void setActivityDark(float index) {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.alpha = index;
		getWindow().setAttributes(wl);
	}

	private TextView tv_reload;
	private LinearLayout ll_content;
	private Button btn_duobao;
	private LinearLayout ll_no_data;
	private LinearLayout ll_no_network;

	/**
	 * Binds the three state panes and their buttons; setNoNetWork uses these fields, so this must
	 * run first.
	 */
	private void setNoNetWorkView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		btn_duobao = (Button) findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,MainActivity.class);
				// The "tab" extra of 0 is passed to MainActivity, which reads the starting tab
				// from it.
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
		});
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContentData();
			}
		});
	}

	/**
	 * Values 0 to 2 each leave exactly one pane visible, and any other value changes nothing.
	 */
	public void setNoNetWork(int index) {
		// 0:无网络状态,1:有数据,2:无数据状态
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
			ll_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Only checks connectivity and switches panes; it does not request any data.
	 */
	public void getContentData() {
		if (!CommonUtil.isNetworkConnected(GuideActivity.this)) {
			setNoNetWork(0);
		} else {
			setNoNetWork(1);
		}
	}
}
