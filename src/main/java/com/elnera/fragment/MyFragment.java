/*
 * Shows the account tab of the main screen, either as a phone and password login form or, once a
 * user is signed in, as a personal page with balance, menu entries and an avatar. onCreateView
 * picks the layout from the try-user flag stored in PreferenceUtil. onResume pulls the balance
 * from the server into the same preferences, and reloadData then shows it. A successful login, by
 * password or through loginWx, writes the token, nickname, id and phone into preferences, posts a
 * message to MainActivity's handler, registers the push id through setJpush and may reopen a game
 * page recorded by initLogin. Changing the avatar runs as a chain of activity results: pick or
 * capture, crop to 100x100, save a JPEG under external storage, upload it, then keep a copy as
 * headImg.jpg.
 */
package com.elnera.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.reyun.sdk.TrackingIO;
import com.elnera.MyApplication;
import com.elnera.ui.AddressManageActivity;
import com.elnera.ui.CouponActivity;
import com.elnera.ui.FeedBackActivity;
import com.elnera.ui.FindPasswordActivity;
import com.elnera.ui.GuideActivity;
import com.elnera.ui.LuckBoxActivity;
import com.elnera.ui.LuckNumActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MissionActivity;
import com.elnera.ui.NewsActivity;
import com.elnera.ui.RechargeActivity;
import com.elnera.ui.RechargeDetailActivity;
import com.elnera.ui.RegisterActivity;
import com.elnera.ui.RewardRecordActivity;
import com.elnera.ui.SettingActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.LogUtil;
import com.elnera.util.PreferenceUtil;
import com.elnera.util.ThirdLoginUtil;
import com.elnera.widget.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class MyFragment extends Fragment implements OnClickListener {
	private final String TAG = "--MyFragment--";
	private Context mContext;
	private View mView;
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private LinearLayout ll_second;
	private LinearLayout ll_exchange;
	private ImageView iv_setting;
	private Button mBtnLogin;
	private EditText mEtPhone;
	private EditText mEtPsw;
	private TextView mTvRegister;
	private TextView mTvForgetPsw;
	private TextView mTvWeixinLogin;
	private TextView mTvQQLogin;

	private TextView mTvUserName;
	private TextView mTvNickName;
	private LinearLayout mLLMyDuobao;
	private LinearLayout mLLRewardRecord;
	private LinearLayout ll_recharge;
	private LinearLayout mLLCoupon;
	private LinearLayout ll_guide;
	private LinearLayout ll_news;
	private LinearLayout ll_help;
	private LinearLayout ll_feedback;
	private LinearLayout ll_sign;
	private LinearLayout ll_login;
	private LinearLayout ll_my_info;
	private LinearLayout ll_my_show;
	private TextView mTvBalanceCount;
	private TextView tv_my_recharge;
	private LinearLayout mLLBalance;
	private LinearLayout mRLAddAddress;
	private TextView mTextLogout;
	private ImageView iv_help;
	private View v_line2;
	private View v_line1;
	private LinearLayout ll_lucknum;
	/**
	 * Static, so every instance shares whichever view the latest personal layout bound. It is
	 * reassigned each time initPersonalView runs and stays null until then.
	 */
	public static CircularImage iv_headimg;
	private ImageView iv_point;
	private TextView tv_userid;
	/**
	 * Head image URL from the last login reply. It is written to preferences only when it is
	 * non-empty.
	 */
	private String imgUrl = "";
	/**
	 * Game page to reopen after login, set together with gameTitle and gameId by initLogin. A null
	 * or empty value means no page is reopened after a login.
	 */
	private String gameUrl;
	private String gameTitle;
	private String gameId;

	/**
	 * Directory for camera captures. It is joined directly with myFile to form the output file, so
	 * it must end with a separator.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/quanminduobao/Data/";
	/**
	 * Fixed name of the local avatar copy that saveBitmap1 writes after a successful upload; each
	 * change overwrites it.
	 */
	private String fileName = "headImg.jpg";
	/**
	 * Name of the pending camera capture. It is set just before the camera opens and read back in
	 * onActivityResult, so it only holds for the capture in progress.
	 */
	private String myFile = "";
	private TextView tv_menu1;
	private TextView tv_menu2;
	private TextView tv_menu3;
	private TextView tv_menu4;
	private TextView tv_menu7;
	private TextView tv_diamond;
	private TextView tv_gold_type;
	private ImageView iv_menu2;
	private ImageView iv_menu3;
	private ImageView iv_menu4;
	private ImageView iv_menu7;
	private View iv_line;
	private TextView tv_num;

	/**
	 * Any try-user value other than "0" gives the login form; each successful login writes "0",
	 * which gives the personal page. mContext is already set here because onAttach runs before
	 * onCreateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView");

		Log.e("Xue", "tryUser =" + PreferenceUtil.getInstance(mContext).getTryuser());

		if (!"0".equals(PreferenceUtil.getInstance(mContext).getTryuser())) {
			mView = inflater.inflate(R.layout.fragment_login, container, false);
			initLoginView();
		} else {
			mView = inflater.inflate(R.layout.fragment_main_my, container, false);
			initPersonalView();
		}

		regToWx();
		return mView;
	}

	/**
	 * 记录登录后要返回的游戏页面，并把返回按钮改为打开该页面
	 */
	public void initLogin(String url, String title, String id) {
		// mTextLogout is only looked up in initLoginView, so this must run after the login layout
		// was inflated, or mTextLogout is null here. The listener set below replaces the
		// fragment's own listener, so a tap no longer reaches the tv_logout case in onClick.
		gameUrl = url;
		gameTitle = title;
		gameId = id;
		Log.e("Xue", "[MyFragment]gameUrl=" + gameUrl + gameTitle + gameId);
		mTextLogout.setText(getResources().getString(R.string.back));
		mTextLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("url", gameUrl);
				intent.putExtra("title", gameTitle);
				intent.putExtra("gameId", gameId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Binds the login layout's widgets. None of the personal-page fields are set on this path, so
	 * they stay null while the login form shows.
	 */
	private void initLoginView() {
		v_line1 = mView.findViewById(R.id.v_line1);
		v_line2 = mView.findViewById(R.id.v_line2);

		iv_help = (ImageView) mView.findViewById(R.id.iv_help);
		iv_help.setOnClickListener(this);

		mTextLogout = (TextView) mView.findViewById(R.id.tv_logout);
		mTextLogout.setOnClickListener(this);

		mTvForgetPsw = (TextView) mView.findViewById(R.id.tv_forget_psw);
		mTvForgetPsw.setOnClickListener(this);

		mEtPhone = (EditText) mView.findViewById(R.id.et_phone);
		mEtPsw = (EditText) mView.findViewById(R.id.et_psw);

		// The underline of each field takes the main color while the field has focus and goes back
		// to the line color when focus leaves. v_line1 follows the phone field and v_line2 the
		// password field.
		mEtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					v_line1.setBackgroundResource(R.color.main_blue);// 获得焦点后线条颜色
				}else {
					v_line1.setBackgroundResource(R.color.line_bg);
				}
			}
		});
		
		mEtPsw.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					v_line2.setBackgroundResource(R.color.main_blue);// 获得焦点后线条颜色
				}else {
					v_line2.setBackgroundResource(R.color.line_bg);
				}
			}
		});
		
		
		mBtnLogin = (Button) mView.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);

		mTvRegister = (TextView) mView.findViewById(R.id.tv_register);
		mTvRegister.setOnClickListener(this);

		mTvWeixinLogin = (TextView) mView.findViewById(R.id.tv_weixin_login);
		mTvQQLogin = (TextView) mView.findViewById(R.id.tv_qq_login);
		mTvWeixinLogin.setOnClickListener(this);
	}

	/**
	 * Binds the personal page and fills the id, nickname and diamond count straight from
	 * preferences. The balance and the currency label are filled later, by the request in
	 * onResume.
	 */
	private void initPersonalView() {
		iv_headimg = (CircularImage) mView.findViewById(R.id.iv_headimg);
		iv_point = (ImageView) mView.findViewById(R.id.iv_point);

		mTvUserName = (TextView) mView.findViewById(R.id.tv_username);
		tv_userid = (TextView) mView.findViewById(R.id.tv_userid);
		tv_userid.setText("ID:"+PreferenceUtil.getInstance(mContext).getId());
		mTvUserName.setText(PreferenceUtil.getInstance(mContext).getNickName());
		iv_setting = (ImageView) mView.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);

		mLLMyDuobao = (LinearLayout) mView.findViewById(R.id.ll_my_gold_detail);
		mLLMyDuobao.setOnClickListener(this);

		mLLRewardRecord = (LinearLayout) mView.findViewById(R.id.ll_reward_record);
		mLLRewardRecord.setOnClickListener(this);

		mLLCoupon = (LinearLayout) mView.findViewById(R.id.ll_coupon);
		mLLCoupon.setOnClickListener(this);

		ll_guide = (LinearLayout) mView.findViewById(R.id.ll_guide);
		ll_guide.setOnClickListener(this);

		ll_news = (LinearLayout) mView.findViewById(R.id.ll_news);
		ll_news.setOnClickListener(this);

		ll_help = (LinearLayout) mView.findViewById(R.id.ll_sign);
		ll_help.setOnClickListener(this);

		ll_feedback = (LinearLayout) mView.findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(this);

		ll_lucknum = (LinearLayout) mView.findViewById(R.id.ll_lucknum);
		ll_lucknum.setOnClickListener(this);
		ll_exchange = (LinearLayout) mView.findViewById(R.id.ll_exchange);
		ll_exchange.setOnClickListener(this);

		ll_sign = (LinearLayout) mView.findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);

		mLLBalance = (LinearLayout) mView.findViewById(R.id.ll_balance);
		mLLBalance.setOnClickListener(this);

		mRLAddAddress = (LinearLayout) mView.findViewById(R.id.rl_add_address);
		mRLAddAddress.setOnClickListener(this);

		ll_recharge = (LinearLayout) mView.findViewById(R.id.ll_recharge);
		ll_second = (LinearLayout) mView.findViewById(R.id.ll_second);

		mTvBalanceCount = (TextView) mView.findViewById(R.id.tv_balance_count);
		tv_my_recharge = (TextView) mView.findViewById(R.id.tv_my_recharge);
		tv_my_recharge.setOnClickListener(this);
		
		tv_diamond = (TextView) mView.findViewById(R.id.tv_diamond);
		tv_diamond.setText(PreferenceUtil.getInstance(mContext).getRose());

		tv_menu1 = (TextView) mView.findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) mView.findViewById(R.id.tv_menu2);
		iv_menu2 = (ImageView) mView.findViewById(R.id.iv_menu2);

		tv_menu3 = (TextView) mView.findViewById(R.id.tv_menu3);
		iv_menu3 = (ImageView) mView.findViewById(R.id.iv_menu3);

		tv_menu4 = (TextView) mView.findViewById(R.id.tv_menu4);
		iv_menu4 = (ImageView) mView.findViewById(R.id.iv_menu4);

		tv_menu7 = (TextView) mView.findViewById(R.id.tv_menu7);
		tv_gold_type = (TextView) mView.findViewById(R.id.tv_gold_type);

		iv_menu7 = (ImageView) mView.findViewById(R.id.iv_menu7);

		iv_line = (View) mView.findViewById(R.id.iv_line);
		// Calling equals on getAuditing's result assumes it is never null. A value of "0" hides
		// the recharge row, the second row, the red point and the seventh menu, grays the sign row
		// and relabels menus 2 to 4. onClick checks the same flag.
		if (PreferenceUtil.getInstance(mContext).getAuditing().equals("0")) {
			ll_recharge.setVisibility(View.GONE);
			tv_menu1.setText(getResources().getString(R.string.mine_pay_detail));
			ll_sign.setBackgroundColor(Color.parseColor("#f1f1f1"));
			iv_line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			tv_menu7.setVisibility(View.GONE);
			iv_point.setVisibility(View.GONE);
			iv_menu7.setVisibility(View.GONE);
			ll_second.setVisibility(View.GONE);
			tv_menu3.setText(getResources().getString(R.string.mine_daily_mission));
			iv_menu3.setImageResource(R.drawable.function7);
			tv_menu2.setText("消息");
			iv_menu2.setImageResource(R.drawable.function6);
			tv_menu4.setText("客服");
			iv_menu4.setImageResource(R.drawable.function5);
		}

		tv_num = (TextView) mView.findViewById(R.id.tv_num);
	}

	/**
	 * mContext is the host activity. The click and network handlers cast it to MainActivity, so
	 * the fragment only works when attached to one.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		mContext = context;

		LogUtil.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.e(TAG, "onCreate");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "onDestroy");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e(TAG, "onActivityCreated");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.e(TAG, "onDestroyView");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.e(TAG, "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e(TAG, "onPause");
	}

	/**
	 * The refresh runs only when a token is stored. Name and avatar are updated only while the
	 * personal page shows, which a non-null mTvUserName indicates, since only initPersonalView
	 * sets it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getToken())) {
			if ("0".equals(PreferenceUtil.getInstance(mContext).getTryuser()) && mTvUserName != null) {
				mTvUserName.setText(PreferenceUtil.getInstance(mContext).getNickName());
				ImageUtil.getInstance(mContext).showHeadImage(iv_headimg, PreferenceUtil.getInstance(mContext).getHeadImageUrl());
			}
			// Every reply field is read with optInt, so a missing field counts as 0. Example:
			// balance 50, sendCoin 20 and try 5 store Blance1 "50", Blance2 "20", Blance "70" and
			// Blance3 "65".
			HttpUtil.getInstance(mContext).getBalance(new Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject data = json.optJSONObject("data");
						Log.e("wq", "response=" + json.toString());
						// A reply without a data object throws here, and the empty catch below
						// drops it, leaving preferences and views unchanged.
						int balance = data.optInt("balance");
						int sendCoin = data.optInt("sendCoin");
						int trucount = data.optInt("try");
						int rose = data.optInt("rose");

						PreferenceUtil.getInstance(mContext).setRose("" + rose);
						PreferenceUtil.getInstance(mContext).setPoints("" + data.optInt("points"));
						PreferenceUtil.getInstance(mContext).setBlance1("" + balance);
						PreferenceUtil.getInstance(mContext).setBlance2("" + sendCoin);
						PreferenceUtil.getInstance(mContext).setBlance("" + (balance + sendCoin));
						PreferenceUtil.getInstance(mContext).setBlance3("" + (balance + sendCoin - trucount));
						int finish = data.optInt("finish");
						PreferenceUtil.getInstance(mContext).setFinish("" + finish);

						// finish 1 shows the red point; any other value hides it, including 0 from
						// a missing field.
						if (finish == 1) {
							iv_point.setVisibility(View.VISIBLE);
						} else {
							iv_point.setVisibility(View.GONE);
						}

						// recharge 1 selects one label for the currency and any other value
						// selects the other. An exception from a view that is null while the login
						// layout shows ends the handler before reloadData.
						int recharge = data.optInt("recharge");

						if (recharge != 1) {
							tv_gold_type.setText("金豆");
						} else {
							tv_gold_type.setText("金币");
						}

						PreferenceUtil.getInstance(mContext).setRecharge("" + recharge);
						// reloadData runs last, so it reads the Blance value stored just above.
						reloadData();
					} catch (Exception e) {

					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}
		Log.e("wq", "onResume");
	}

	/**
	 * Shows the stored combined balance unless the try-user flag is exactly "1". mTvBalanceCount
	 * is null while the login layout shows, and the null check covers that case.
	 */
	public void reloadData() {
		if (!"1".equals(PreferenceUtil.getInstance(mContext).getTryuser())) {
			if (mTvBalanceCount != null) {
				mTvBalanceCount.setText(PreferenceUtil.getInstance(mContext).getBlance());
			}
		}
	}

	/**
	 * Empties the three joined lists held by the MyApplication instance.
	 */
	private void clearJoinDuobaoList() {
		MyApplication.getInstance().mRunningJoinedDuobao.clear();
		MyApplication.getInstance().mAllMyJoinedDuobao.clear();
		MyApplication.getInstance().mFinishJoinedDuobao.clear();
	}

	/**
	 * One handler serves both layouts, and the tapped view's id picks the branch. Ids missing from
	 * the current layout are never seen.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_login:
			// Both fields must be non-empty and the phone must pass CommonUtil.isPhoneNumberValid
			// before any request is sent. Each failure shows its own toast and sends nothing.
			final String phone = mEtPhone.getText().toString();
			final String psw = mEtPsw.getText().toString();
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
				if (CommonUtil.isPhoneNumberValid(phone)) {// 验证手机号合法性
					((MainActivity) mContext).showLoadingDialog();
					// The request rereads both fields rather than using phone and psw, so it sends
					// their text as it stands at the moment of the call.
					HttpUtil.getInstance(mContext).requestLogin(mEtPhone.getText().toString(), mEtPsw.getText().toString(), new Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("wq", "login response received");
							try {
								final JSONObject json = new JSONObject(response);
								final String status = json.optString("status");
								// Status "0" means success. Any other status shows the server's
								// message, and a reply without a message shows nothing.
								if (status.equals("0")) {

									final JSONObject data = json.optJSONObject("data");
									imgUrl = data.optString("headimgurl");

									if (!TextUtils.isEmpty(imgUrl)) {
										PreferenceUtil.getInstance(mContext).setHeadImageUrl(imgUrl);
									}
									// getString throws JSONException when username or inviteCode
									// is absent. That skips every preference write below and jumps
									// to the outer catch, and the loading dialog is still closed
									// after it.
									final String nickname = data.getString("username");
									final String memberCode = data.getString("inviteCode");
									final String token = data.optString("token");
									final String phoneNum = json.optString("phoneNum");

									PreferenceUtil.getInstance(mContext).setPhoneNum(phoneNum);
									PreferenceUtil.getInstance(mContext).setToken(token);
									// Writing "0" makes the next onCreateView show the personal
									// page instead of the login form.
									PreferenceUtil.getInstance(mContext).setTryuser("0");
									PreferenceUtil.getInstance(mContext).setNickName(nickname);
									PreferenceUtil.getInstance(mContext).setUserName(phoneNum);
									PreferenceUtil.getInstance(mContext).setId(memberCode);

									CommonUtil.closeInputBoard(mEtPhone, mContext);

									((MainActivity) mContext).getHandler().sendEmptyMessage(3);

									// setJpush reads the register and member ids from preferences,
									// so it runs after the writes above.
									setJpush();
									TrackingIO.setLoginSuccessBusiness(memberCode);

									((MainActivity) mContext).closeLoadingDialog();

									// Only a page recorded by initLogin is reopened; without one
									// the user stays on this tab.
									if (!TextUtils.isEmpty(gameUrl)) {
										Intent gameIntent = new Intent(mContext, WebActivity.class);
										gameIntent.putExtra("url", gameUrl);
										gameIntent.putExtra("title", gameTitle);
										gameIntent.putExtra("gameId", gameId);
										startActivity(gameIntent);
									}
								} else {
									try {
										Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							((MainActivity) mContext).closeLoadingDialog();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("wq", "error=" + error.getMessage());
							Toast.makeText(mContext, mContext.getResources().getString(R.string.mine_login_failed), Toast.LENGTH_SHORT).show();
							((MainActivity) mContext).closeLoadingDialog();
						}
					});
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.mine_input_right_number), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.mine_number_no_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_logout:

			// Logout here only calls ThirdLoginUtil.deleteAuth with the host activity.
			ThirdLoginUtil.getInstance(getActivity()).deleteAuth();
			break;
		case R.id.tv_register:
			intent = new Intent(mContext, RegisterActivity.class);
			intent.putExtra("index", 1);
			startActivity(intent);
			break;
		case R.id.iv_help:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("url", "http://help.example/quetions.html");
			intent.putExtra("title", getResources().getString(R.string.duobao_common_question));
			mContext.startActivity(intent);
			break;
		case R.id.tv_weixin_login:
			Log.e("wq", "tv_weixin_login");
			getAuth();
			break;
		case R.id.ll_news: // 消息
			intent = new Intent(mContext, NewsActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.tv_forget_psw:
			intent = new Intent(mContext, FindPasswordActivity.class);
			mContext.startActivity(intent);
			break;

		case R.id.iv_setting:
			intent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_my_gold_detail:
			intent = new Intent(mContext, RechargeDetailActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_reward_record:
			// With auditing "0", this row, ll_guide and rl_add_address open other screens, in line
			// with the relabeling done in initPersonalView.
			if (PreferenceUtil.getInstance(mContext).getAuditing().equals("0")) {
				intent = new Intent(mContext, NewsActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, RewardRecordActivity.class);
				intent.putExtra("goodsType", "1");
				mContext.startActivity(intent);
			}

			break;
		case R.id.ll_coupon:
			intent = new Intent(mContext, CouponActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_guide:
			if (PreferenceUtil.getInstance(mContext).getAuditing().equals("0")) {
				intent = new Intent(mContext, MissionActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, GuideActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.ll_sign:// 每日任务
			intent = new Intent(mContext, MissionActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_feedback:
			intent = new Intent(mContext, FeedBackActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_lucknum:
			intent = new Intent(mContext, LuckNumActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_exchange:
			intent = new Intent(mContext, LuckBoxActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_balance:
			intent = new Intent(mContext, RechargeActivity.class);
			mContext.startActivity(intent);
			break;
		// No screen is opened here. Message 29 is posted to MainActivity's handler, which decides
		// what follows.
		case R.id.tv_my_recharge:

			((MainActivity) mContext).getHandler().sendEmptyMessage(29);
			break;
		case R.id.rl_add_address:
			if (PreferenceUtil.getInstance(mContext).getAuditing().equals("0")) {
				intent = new Intent(mContext, FeedBackActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, AddressManageActivity.class);
				mContext.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks and returns all the bytes; an empty stream
	 * gives an empty array. The input stream is closed here, so the caller must not reuse it. A
	 * read error propagates before either stream is closed.
	 */
	public static byte[] readInputStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[4096];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}

	/**
	 * Sends the stored push register id to the server only when the member id is non-zero and the
	 * register id is non-empty; otherwise nothing is sent. Status 0 marks registration as done in
	 * preferences. Any other status, a missing status or an error reply leaves the flag unchanged.
	 */
	private void setJpush() {
		String registerId = PreferenceUtil.getInstance(mContext).getRegisterId();
		int memberId = PreferenceUtil.getInstance(mContext).getMemberId();

		Log.e("wq", "[MyFragment]registerId=" + registerId + "  memberId=" + memberId);
		if (memberId == 0 || TextUtils.isEmpty(registerId)) {
			return;
		}

		HttpUtil.getInstance(mContext).getJpush(registerId, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("wq", "[FirstActivity]response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					if (status == 0) {
						PreferenceUtil.getInstance(mContext).setJpush(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("wq", "[FirstActivity]error=" + error.getMessage());
			}
		});
	}

	/**
	 * Starts the avatar chain. The negative button picks from the gallery with request code 1, and
	 * the positive button captures with the camera using request code 2. Codes 1, 2 and 3 must
	 * match the cases in onActivityResult.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(mContext).setTitle("上传头像").setNegativeButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}

				// A millisecond timestamp gives each capture a new file, and the name is kept in
				// myFile for onActivityResult.
				myFile = System.currentTimeMillis() + ".jpg";

				Log.e("wq", "fileName=" + fileName);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning it in the result intent. That is why case 2 rebuilds the file from
				// path and myFile.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path + myFile)));
				startActivityForResult(intent, 2);
			}
		}).show();
	}

	/**
	 * The branch is chosen by request code alone. Gallery and camera results both go to
	 * startPhotoZoom, whose crop result comes back with code 3 carrying the bitmap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 相册
			// A pick that returns null data stops the chain here.
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 2:// 相机
			// A camera result carries no data, so the file is located from path and the myFile
			// name saved before the capture.
			File picture = new File(path, myFile);
			if (picture != null) {
				Uri uri = Uri.fromFile(picture);
				startPhotoZoom(uri);
			}
			break;
		case 3:// 裁剪
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the crop activity for a square 1:1 crop scaled to 100x100 pixels. return-data makes it
	 * return the bitmap in the result extras under "data", which setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);// 输出X方向的像素
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);

	}

	/**
	 * A result without extras is ignored; the "data" extra holds the cropped bitmap.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			uploadImage(photo);
		}
	}

	/**
	 * The bitmap is first written to a new timestamped file, and that path is what gets uploaded.
	 * The loading dialog opened here is closed in onSuccess, onCancelled or onError.
	 */
	private void uploadImage(final Bitmap bitmap) {
		((MainActivity) mContext).showLoadingDialog();
		String filePath = saveBitmap(bitmap);
		HttpUtil.getInstance(mContext).uploadHeadimg(filePath, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("wq", result);
				((MainActivity) mContext).closeLoadingDialog();
				// Success is judged only by the reply containing the text msg. Any other reply
				// shows the once-a-month refusal toast.
				if (result.contains("msg")) {// success
					try {
						Calendar cal = Calendar.getInstance();
						// Calendar months start at 0, so adding 1 stores March as 3.
						int month = cal.get(Calendar.MONTH) + 1;
						PreferenceUtil.getInstance(mContext).setHeadImgMonth(month);

						Toast.makeText(mContext, "上传头像成功", Toast.LENGTH_SHORT).show();
						iv_headimg.setImageBitmap(bitmap);

						// Only after a successful upload is the bitmap also kept as headImg.jpg,
						// replacing the previous copy.
						saveBitmap1(bitmap);
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(mContext, "上传头像失败，一个月只能修改一次头像", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.e("wq", "cancel=" + cex.getMessage());
				((MainActivity) mContext).closeLoadingDialog();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("wq", "error=" + ex.getMessage());
				((MainActivity) mContext).closeLoadingDialog();
				Toast.makeText(mContext, "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}

		});
	}

	/**
	 * Writes the bitmap as JPEG to a new file, named by the current millisecond time, under
	 * quanminduobao/Data and returns its absolute path. The path is returned even when writing
	 * failed, because exceptions are only logged.
	 */
	public String saveBitmap(Bitmap bm) {
		Log.e("wq", "saveBitmap=begin");
		File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanminduobao/Data");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
		Log.e("wq", "File=begin");

		Log.e("wq", "getBitmapSize(bm)" + getBitmapSize(bm));
		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			// The threshold is 20 * 1024 * 6 = 122,880 bytes of bitmap memory. A 100x100 crop at 4
			// bytes per pixel is 40,000 bytes, so the usual avatar gets only the quality-100
			// write.
			if (getBitmapSize(bm) > (20 * 1024 * 6)) {
				Log.e("wq", "yasuo");
				bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
			}
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Log.e("wq", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("wq", "FileNotFoundException" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("wq", "IOException" + e.getMessage());
		}

		return myCaptureFile.getAbsolutePath();
	}

	/**
	 * Performs the same write as saveBitmap but to the fixed name in fileName, so each call
	 * replaces the previous local avatar. It returns nothing and only logs failures.
	 */
	public void saveBitmap1(Bitmap bm) {
		Log.e("wq", "saveBitmap=begin");
		File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/quanminduobao/Data");
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(dirFile, fileName);
		Log.e("wq", "File=begin");

		Log.e("wq", "getBitmapSize(bm)" + getBitmapSize(bm));
		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			if (getBitmapSize(bm) > (20 * 1024 * 6)) {
				Log.e("wq", "yasuo");
				bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
			}
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Log.e("wq", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("wq", "FileNotFoundException" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("wq", "IOException" + e.getMessage());
		}

	}

	/**
	 * Uses the fullest size call the running SDK offers. API 19 and up uses the allocation size,
	 * which can exceed the pixel data of a reused bitmap. API 12 to 18 uses the byte count, and
	 * earlier versions use row bytes times height. Example: 100 rows of 400 bytes give 40,000.
	 */
	public int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= 19) { // API 19
			return bitmap.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= 12) { // API 12
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
	}

	private void regToWx() {
	}

	private void getAuth() {
	}

	/**
	 * Sends code through postWeixinLogin1 and, on success, stores the same profile fields as the
	 * password login. Here headimgurl is read with getString, so a missing value fails the login.
	 * Any exception closes the dialog and shows the failure toast.
	 */
	public void loginWx(String code) {
		HttpUtil.getInstance(mContext).postWeixinLogin1(code, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("wq", "loginWx response received");
				try {
					final JSONObject json = new JSONObject(response);
					final String status = json.optString("status");
					// This status finishes the host activity and returns before anything is
					// stored.
					if (status.equals("30003501")) {
						((MainActivity) mContext).finish();

						return;
					}
					// A missing data object makes the next line throw, which lands in the catch
					// below.
					final JSONObject data = json.optJSONObject("data");
					imgUrl = data.getString("headimgurl");
					if (!TextUtils.isEmpty(imgUrl)) {
						PreferenceUtil.getInstance(mContext).setHeadImageUrl(imgUrl);
					}
					final String nickname = data.getString("username");
					final String memberCode = data.getString("inviteCode");
					final String token = data.optString("token");
					final String phoneNum = json.optString("phoneNum");

					PreferenceUtil.getInstance(mContext).setPhoneNum(phoneNum);
					PreferenceUtil.getInstance(mContext).setToken(token);
					PreferenceUtil.getInstance(mContext).setTryuser("0");
					PreferenceUtil.getInstance(mContext).setNickName(nickname);
					PreferenceUtil.getInstance(mContext).setUserName(phoneNum);
					PreferenceUtil.getInstance(mContext).setId(memberCode);

					TrackingIO.setLoginSuccessBusiness(memberCode);

					((MainActivity) mContext).getHandler().sendEmptyMessage(3);

					// The dialog is closed after the whole success path, or in the catch below
					// when an exception is thrown.
					setJpush();

					((MainActivity) mContext).closeLoadingDialog();
				} catch (Exception e) {
					e.printStackTrace();
					((MainActivity) mContext).closeLoadingDialog();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.mine_login_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				((MainActivity) mContext).closeLoadingDialog();
			}
		});
	}
}
