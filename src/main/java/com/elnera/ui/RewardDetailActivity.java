/*
 * Shows one reward record, loaded by the id passed in the launching intent. It lets the user
 * confirm a delivery address or a recharge account, confirm receipt, claim a coupon and share the
 * goods page. onCreate reads the id and binds every view once. Each onResume calls initData, which
 * fetches the record into mDetailInfo and hands it to setData. setData draws the four-dot progress
 * timeline and picks which form is shown, based on issueStatus and classId. Submissions go through
 * confirmAddress, which calls onResume again on success so the screen redraws from fresh server
 * data. The address popup reads mListAddress from getAddressData and writes the chosen entry into
 * mAddressInfo.
 */
package com.elnera.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.elnera.adapter.RewardDetaiPopAdapter;
import com.elnera.adapter.RewardDetaiPopAdapter.onAddAddressListener;
import com.elnera.bean.AddressInfo;
import com.elnera.bean.RewardDetailInfo;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.JsonUtil;
import com.elnera.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for most views, so onClick dispatches on the view id.
 * Popups and dialogs use their own anonymous listeners.
 */
public class RewardDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Record id from the "id" extra, where -1 means it was absent. It is sent as a string for the
	 * detail request and as an int for the receipt and coupon requests.
	 */
	private int id;
	/**
	 * Starts as an empty instance and is replaced by each parsed detail response. Click handlers
	 * read it for the record id, the goods id and the address strings, so they see whatever the
	 * last load produced.
	 */
	RewardDetailInfo mDetailInfo = new RewardDetailInfo();

	private ImageView mImageView;
	private Button mBtnAddAddress;
	private ImageView m_line1;
	private ImageView m_line2;
	private ImageView m_line3;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private TextView btn_confirm_receive;
	private TextView btn_confirm_receive1;
	private TextView tv_confirm_phone;
	private TextView mTvName, mTvGetTime, mTvAddressTime, mTvAwardStatus,
			mTvAddressTime1, mTvAwardStatus1;
	private TextView mTvGetName, mTvPhone, mTvAddress;
	private TextView mBtnConfirmAddress;
	private TextView mBtnConfirm;
	private TextView mBtnEdit;
	private EditText mEtPhone, et_name;
	private RelativeLayout mRLBtn;
	private LinearLayout mLLShowPhone, ll_show_type, mLLShowAddress,
			mLLSelectedNum;

	private boolean isAddressCon = false;

	private LinearLayout ll_reward_status;
	private TextView mTvSelectedNum;

	private ScrollView ll_reward_detail;
	private TextView tv_get, tv_share;
	private TextView tv_alipay, tv_phone_num;

	private PopupWindow mPopupWindow;
	/**
	 * Filled by getAddressData and handed to the popup adapter, so the popup always shows the list
	 * from the latest fetch.
	 */
	private ArrayList<AddressInfo> mListAddress = new ArrayList<AddressInfo>();
	/**
	 * Set only through the adapter's select callback. The popup's confirm button reads it.
	 */
	private AddressInfo mAddressInfo;
	/**
	 * Recharge target picked by the two toggle views: "1" for phone credit, "2" for Alipay. It
	 * only changes the label that btn_confirm_phone puts into the submitted account string.
	 */
	private String rechargeType = "1";

	private int mScreenWidth, mScreenHeight;
	/**
	 * Size of the address popup, computed in getPX before any popup can be opened.
	 */
	private int mPopWidth, mPopHeight;
	private ImageView iv_share;

	private UMShareListener mShareListener;
	private int mGoodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_detail);
		// Without a valid id no request can be made, so the screen closes at once.
		id = getIntent().getIntExtra("id", -1);
		Log.e("wq", "ID1=" + id);
		if (id == -1) {
			this.finish();
			return;
		}

		// setTitle and initView must run before onResume, because initData and setData use the
		// views they bind.
		setTitle();
		initView();
		getPX();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from AddAddressActivity or another screen refetches
		// the record and redraws it.
		initData();
	}

	public void getPX() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Both popup sides are fractions of the screen width. For example, a 1080-pixel-wide
		// screen gives 972 by 756 pixels.
		mPopWidth = (int) (mScreenWidth * 0.9);
		mPopHeight = (int) (mScreenWidth * 0.7);
	}

	private void setTitle() {
		TextView textView = (TextView) findViewById(R.id.tv_title);

		textView.setText(getString(R.string.reward_detail));
		View ivLeft = findViewById(R.id.iv_back);
		ivLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// initView later binds the same id to this activity as its listener, which replaces this
		// one. Both paths end in ShareWeb.
		View tv_share = findViewById(R.id.tv_share);
		tv_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWeb();
			}
		});
	}

	private void initData() {
		showLoadingDialog();
		// The content is hidden until a response arrives, so stale or empty views are not shown
		// while loading.
		ll_reward_detail.setVisibility(View.INVISIBLE);
		// 请求奖励记录数据信息
		HttpUtil.getInstance(RewardDetailActivity.this).requestRewardDetail(
				id + "", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObj = new JSONObject(response);
							// The parser may return null. That case is handled below by closing
							// the screen.
							mDetailInfo = JsonUtil.parseRewardDetail(jsonObj);
							Log.e("wq", "[RewardRecordActivity]respose="
									+ jsonObj);
							closeLoadingDialog();
							ll_reward_detail.setVisibility(View.VISIBLE);

							// With no parsed record there is nothing to show, so the activity
							// finishes instead of calling setData.
							if (mDetailInfo == null) {
								Log.e("wq",
										"[RewardRecordActivity]mDetailInfo=null");
								finish();
								return;
							}

							setData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "[RewardRecordActivity]error="
								+ error.getMessage());
						// On a network failure the dialog is closed, the screen finishes and a
						// generic error toast is shown.
						closeLoadingDialog();
						finish();
						Toast.makeText(RewardDetailActivity.this,
								getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initView() {
		ll_reward_detail = (ScrollView) findViewById(R.id.ll_reward_detail);
		tv_alipay = (TextView) findViewById(R.id.tv_alipay);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_alipay.setOnClickListener(this);
		tv_phone_num.setOnClickListener(this);

		// When the stored apply status is "1", the Alipay choice is hidden, leaving rechargeType
		// at its default "1".
		if (PreferenceUtil.getInstance(RewardDetailActivity.this)
				.getApplystatus().equals("1")) {
			tv_alipay.setVisibility(View.GONE);
		}

		btn_confirm_receive = (TextView) findViewById(R.id.btn_confirm_receive);
		btn_confirm_receive1 = (TextView) findViewById(R.id.btn_confirm_receive1);
		btn_confirm_receive.setOnClickListener(this);

		mImageView = (ImageView) findViewById(R.id.iv_img);

		tv_confirm_phone = (TextView) findViewById(R.id.tv_confirm_phone);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvGetTime = (TextView) findViewById(R.id.tv_get_time);
		mTvAddressTime = (TextView) findViewById(R.id.tv_address_time);
		mTvAwardStatus = (TextView) findViewById(R.id.tv_status);
		mTvAddressTime1 = (TextView) findViewById(R.id.tv_address_time1);
		mTvAwardStatus1 = (TextView) findViewById(R.id.tv_status1);
		mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
		mBtnAddAddress.setOnClickListener(this);
		mTvGetName = (TextView) findViewById(R.id.tv_get_name);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvAddress = (TextView) findViewById(R.id.tv_address);

		mRLBtn = (RelativeLayout) findViewById(R.id.rl_btn);
		mLLShowPhone = (LinearLayout) findViewById(R.id.ll_show_phone);
		ll_show_type = (LinearLayout) findViewById(R.id.ll_show_type);
		mLLShowAddress = (LinearLayout) findViewById(R.id.ll_show_address);
		mLLSelectedNum = (LinearLayout) findViewById(R.id.ll_selected_mum);

		ll_reward_status = (LinearLayout) findViewById(R.id.ll_reward_status);
		mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
		mBtnConfirm = (TextView) findViewById(R.id.btn_confirm_phone);
		mBtnConfirm.setOnClickListener(this);
		mBtnConfirmAddress = (TextView) findViewById(R.id.btn_confirm_address);
		mBtnConfirmAddress.setOnClickListener(this);
		mBtnEdit = (TextView) findViewById(R.id.btn_change);
		mBtnEdit.setOnClickListener(this);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_get = (TextView) findViewById(R.id.tv_get);
		tv_get.setOnClickListener(this);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);

		m_line1 = (ImageView) findViewById(R.id.m_line1);
		m_line2 = (ImageView) findViewById(R.id.m_line2);
		m_line3 = (ImageView) findViewById(R.id.m_line3);
		dot1 = (ImageView) findViewById(R.id.dot1);
		dot2 = (ImageView) findViewById(R.id.dot2);
		dot3 = (ImageView) findViewById(R.id.dot3);
		dot4 = (ImageView) findViewById(R.id.dot4);
		// Created once and reused by every share panel opened from ShareWeb.
		mShareListener = new CustomShareListener(this);

	}

	/**
	 * Redraws every part of the record from mDetailInfo. It runs after each successful load, so
	 * each branch must set both the visibility and the styling it needs, overriding what an
	 * earlier call left behind.
	 */
	private void setData() {
		ImageUtil.getInstance(RewardDetailActivity.this).showImageView(
				mImageView, mDetailInfo.getGoodsImg());

		mTvName.setText(mDetailInfo.getGoodsTitle());

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String getTime = "";
		String addressTime = "";

		// Time fields are epoch milliseconds held as decimal strings and shown as yyyy-MM-dd HH:mm
		// in the device time zone. An empty string leaves the label blank, and non-numeric text
		// would throw NumberFormatException.
		if (!TextUtils.isEmpty(mDetailInfo.getTime())) {
			getTime = simpleDateFormat.format(new Date(Long
					.parseLong(mDetailInfo.getTime())));
		}

		if (!TextUtils.isEmpty(mDetailInfo.getIssueAddrTime())) {
			addressTime = simpleDateFormat.format(new Date(Long
					.parseLong(mDetailInfo.getIssueAddrTime())));
		}

		mTvGetTime.setText(getTime);
		mTvAddressTime.setText(addressTime);
		// First timeline pass. With no address-issue time, stage two is highlighted (dot2 orange,
		// all lines dotted). Otherwise stage three is highlighted, line one turns solid, and the
		// status shows the tracking text or a "shipping" placeholder.
		if (TextUtils.isEmpty(mDetailInfo.getIssueAddrTime())) {
			mTvAwardStatus.setText("");
			m_line1.setBackgroundResource(R.drawable.dotted_line);
			m_line2.setBackgroundResource(R.drawable.dotted_line);
			m_line3.setBackgroundResource(R.drawable.dotted_line);
			dot2.setBackgroundResource(R.drawable.frame_shape_oval_orange);
			dot3.setBackgroundResource(R.drawable.frame_shape_oval_circle);
			dot4.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			mTvAddressTime1.setTextColor(getResources().getColor(
					R.color.main_orange));
			mTvAwardStatus.setTextColor(getResources().getColor(
					R.color.more_gray));
			mTvAwardStatus.setBackground(null);
			mTvAwardStatus1.setTextColor(getResources().getColor(
					R.color.more_gray));
			btn_confirm_receive.setTextColor(getResources().getColor(
					R.color.more_gray));
		} else {
			m_line1.setBackgroundResource(R.drawable.solid_line);
			m_line2.setBackgroundResource(R.drawable.dotted_line);
			m_line3.setBackgroundResource(R.drawable.dotted_line);
			dot2.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			dot3.setBackgroundResource(R.drawable.frame_shape_oval_orange);
			dot4.setBackgroundResource(R.drawable.frame_shape_oval_circle);
			mTvAddressTime1
					.setTextColor(getResources().getColor(R.color.more_gray));
			mTvAwardStatus.setTextColor(getResources().getColor(
					R.color.main_orange));
			mTvAwardStatus.setBackground(null);
			mTvAwardStatus1.setTextColor(getResources().getColor(
					R.color.main_orange));
			btn_confirm_receive.setTextColor(getResources().getColor(
					R.color.more_gray));

			if (TextUtils.isEmpty(mDetailInfo.getEmsInfo())) {
				mTvAwardStatus.setText("发货中...");
			} else {
				mTvAwardStatus.setText(mDetailInfo.getEmsInfo());
			}
		}

		String firstAdress = mDetailInfo.getFirstAddressInfo();
		String address = mDetailInfo.getAddressInfo();
		String issueStatus = mDetailInfo.getIssueStatus();
		// issueStatus is applied after the time-based pass and overwrites it. "2" (shipped)
		// highlights the last dot and enables the receipt button. "3" (signed) draws every line
		// solid and turns the button into a disabled red label. "5" (failed) turns the status into
		// an orange tappable button. Any other value hides the receipt button.
		if(issueStatus.equals("2")){
			m_line1.setBackgroundResource(R.drawable.solid_line);
			m_line2.setBackgroundResource(R.drawable.solid_line);
			m_line3.setBackgroundResource(R.drawable.dotted_line);
			dot2.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			dot3.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			dot4.setBackgroundResource(R.drawable.frame_shape_oval_orange);
			mTvAddressTime1
					.setTextColor(getResources().getColor(R.color.more_gray));
			mTvAwardStatus.setTextColor(getResources().getColor(
					R.color.more_gray));
			mTvAwardStatus.setBackground(null);
			mTvAwardStatus.setText("已发货...");
			mTvAwardStatus1.setTextColor(getResources().getColor(
					R.color.more_gray));
			btn_confirm_receive1.setTextColor(getResources().getColor(
					R.color.main_orange));
			btn_confirm_receive.setBackgroundResource(R.drawable.button_orange);
			btn_confirm_receive.setTextColor(Color.WHITE);
			btn_confirm_receive.setVisibility(View.VISIBLE);
			btn_confirm_receive.setText("确认收货");
			btn_confirm_receive.setEnabled(true);
		}else if(issueStatus.equals("3")){
			m_line1.setBackgroundResource(R.drawable.solid_line);
			m_line2.setBackgroundResource(R.drawable.solid_line);
			m_line3.setBackgroundResource(R.drawable.solid_line);
			dot2.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			dot3.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			dot4.setBackgroundResource(R.drawable.frame_shape_oval_grey);
			mTvAddressTime1
					.setTextColor(getResources().getColor(R.color.more_gray));
			mTvAwardStatus.setTextColor(getResources().getColor(
					R.color.more_gray));
			mTvAwardStatus.setBackground(null);
			mTvAwardStatus.setText("已发货...");
			mTvAwardStatus1.setTextColor(getResources().getColor(
					R.color.more_gray));
			
			btn_confirm_receive1.setTextColor(getResources().getColor(
					R.color.more_gray));
			btn_confirm_receive.setTextColor(getResources().getColor(
					R.color.main_red));
			btn_confirm_receive.setBackground(null);
			btn_confirm_receive.setVisibility(View.VISIBLE);
			btn_confirm_receive.setText("已签收");
			btn_confirm_receive.setEnabled(false);
		}else if(issueStatus.equals("5")){
			mTvAwardStatus.setText("发货失败,请点击修改充值信息");
			mTvAwardStatus.setTextColor(Color.WHITE);
			mTvAwardStatus.setBackgroundResource(R.drawable.button_orange);
			btn_confirm_receive.setVisibility(View.GONE);
			// This only reopens the phone/name form and relabels its button as "modify". The
			// actual resubmission still goes through btn_confirm_phone and confirmAddress with
			// type "0".
			mTvAwardStatus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mLLShowPhone.setVisibility(View.VISIBLE);
					ll_show_type.setVisibility(View.VISIBLE);
					mBtnConfirm.setText("修改");
					mLLSelectedNum.setVisibility(View.GONE);
				}
			});
		} else{
			btn_confirm_receive.setVisibility(View.GONE);
		}

		// classId 1 is handled as a recharge reward, with an account form or the stored number.
		// Any other value is handled as a physical prize shown with a name, phone and address
		// card.
		int classId = mDetailInfo.getClassId();
		if (classId == 1) {
			mLLShowAddress.setVisibility(View.GONE);
			tv_get.setVisibility(View.GONE);

			// A non-empty address means the account was already submitted, so it is shown
			// read-only. Otherwise the editable form is prefilled from the payee account and real
			// name.
			if (!address.equals("")) {
				mLLSelectedNum.setVisibility(View.VISIBLE);
				mLLShowPhone.setVisibility(View.GONE);
				ll_show_type.setVisibility(View.GONE);
				mTvSelectedNum.setText(address);
			} else {
				mLLShowPhone.setVisibility(View.VISIBLE);
				ll_show_type.setVisibility(View.VISIBLE);
				mEtPhone.setText(mDetailInfo.getPayeeAccount());
				et_name.setText(mDetailInfo.getPayeeRealName());
				mLLSelectedNum.setVisibility(View.GONE);
			}
		} else {
			Log.e("wq", "[RewardRecordActivity]classId=" + classId);
			Log.e("wq", "[RewardRecordActivity]firstAddressInfo=" + firstAdress);
			Log.e("wq", "[RewardRecordActivity]address=" + address);
			tv_get.setVisibility(View.GONE);
			mLLShowPhone.setVisibility(View.GONE);
			ll_show_type.setVisibility(View.GONE);
			mLLSelectedNum.setVisibility(View.GONE);
			// A confirmed address locks the card: the change button is hidden and the confirm
			// button becomes a disabled red label. The string must have at least three
			// comma-separated parts, for example "A,B,C" gives name A, phone B and address C.
			if (!address.equals("")) {
				mBtnEdit.setVisibility(View.GONE);
				mBtnConfirmAddress.setText("地址已确认");
				mBtnConfirmAddress.setTextColor(Color.parseColor("#ff344b"));
				mBtnConfirmAddress.setBackground(null);
				mBtnConfirmAddress.setEnabled(false);
				String[] addStrings = address.split(",");
				mTvGetName.setText(addStrings[0]);
				mTvPhone.setText(addStrings[1]);
				mTvAddress.setText(addStrings[2]);
			} else {
				// No confirmed address yet, so the first address on file is shown in the same
				// three-part format. It stays unconfirmed and editable.
				if (!firstAdress.equals("")) {
					String[] addStrings = firstAdress.split(",");
					mTvGetName.setText(addStrings[0]);
					mTvPhone.setText(addStrings[1]);
					mTvAddress.setText(addStrings[2]);
				} else {
					// With no address at all, the change button is restyled as an orange "add"
					// button. It still calls getAddressData, which opens AddAddressActivity when
					// the list comes back empty.
					mBtnEdit.setText("添加");
					mBtnEdit.setTextColor(Color.WHITE);
					mBtnEdit.setBackgroundResource(R.drawable.button_orange);
				}
			}
		}
	}

	/**
	 * Time of the previous tv_get click, used to throttle coupon requests.
	 */
	long lastClick;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_add_address:
			Intent intent = new Intent(this, AddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_confirm_address:
			// A confirmed address is preferred, and the first address on file is the fallback. The
			// same one is shown on the card by setData.
			String s = mDetailInfo.getAddressInfo();
			if (s.equals(""))
				s = mDetailInfo.getFirstAddressInfo();
			final String address = s;
			final int issueId = mDetailInfo.getId();
			if (!TextUtils.isEmpty(address)) {

				AlertDialog.Builder builder = new Builder(this);
				builder.setTitle("确认使用此地址作为收货地址吗？");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Type "1" marks a physical delivery address, as opposed to "0"
								// for recharge account details.
								confirmAddress(issueId, address, "1");
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(this, "请填写收货地址", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_confirm_receive:
			// The negative button carries the "received" answer and sends the request. The
			// positive button only closes the dialog.
			AlertDialog.Builder builder = new Builder(this);
			builder.setTitle("您收到奖品了吗");
			builder.setNegativeButton("收到了",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 请求确认收货接口信息
							HttpUtil.getInstance(RewardDetailActivity.this)
									.requestConfirmReceive(id,
											new Listener<String>() {

												@Override
												public void onResponse(
														String response) {
													Log.e("wq", "response="
															+ response);
													try {
														JSONObject jsonObject = new JSONObject(
																response);
														// A status of 0 means success. The button is updated
														// in place without a reload, matching the look
														// setData gives to issueStatus "3".
														if (jsonObject
																.getInt("status") == 0) {
															btn_confirm_receive
																	.setVisibility(View.VISIBLE);
															btn_confirm_receive.setText("已签收");
															btn_confirm_receive
																	.setTextColor(getResources()
																			.getColor(
																					R.color.main_red));
															btn_confirm_receive
																	.setBackground(null);
															btn_confirm_receive.setEnabled(false);
															
															Toast.makeText(
																	RewardDetailActivity.this,
																	"操作成功",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	RewardDetailActivity.this,
																	jsonObject.getString("message"),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}

												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError error) {
													Toast.makeText(
															RewardDetailActivity.this,
															getResources()
																	.getString(
																			R.string.main_system_error),
															Toast.LENGTH_SHORT)
															.show();
												}
											});
						}
					});

			builder.setPositiveButton("还没", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.btn_confirm_phone:
			// Builds the submitted string as number, then type label, then name. For example,
			// phone "123", name "X" and rechargeType "1" give "123（手机话费）姓名：X". Only the number is
			// required; an empty name is still sent.
			String phoneNum = mEtPhone.getText().toString();
			String name = et_name.getText().toString();
			final int issueId2 = mDetailInfo.getId();
			String typeName = "";
			String adressInfo = "";
			if (rechargeType.equals("1")) {
				typeName = "（手机话费）姓名：" + name;
			} else {
				typeName = "（支付宝）姓名：" + name;
			}
			adressInfo = phoneNum + typeName;
			if (!TextUtils.isEmpty(phoneNum)) {
				AlertDialog.Builder builder2 = new Builder(this);
				builder2.setTitle("是否确认充值到" + phoneNum + typeName);
				builder2.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				final String finalAdressInfo = adressInfo;
				builder2.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Type "0" marks recharge account details rather than a delivery
								// address.
								confirmAddress(issueId2, finalAdressInfo, "0");
							}
						});
				builder2.create().show();
			} else {
				Toast.makeText(this, "请填写账号信息", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_change:
			getAddressData();
			break;
		case R.id.tv_get:

			// The request is sent only if 2000 ms have passed since the last click, and every
			// click resets the timer. Clicks at 0, 1500 and 3000 ms send only the first request,
			// because the third comes just 1500 ms after the ignored second.
			if (System.currentTimeMillis() - lastClick >= 2000) {
				HttpUtil.getInstance(RewardDetailActivity.this).receiveCoupon(
						mGoodsId, id, new Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								Log.e("wq", "response=" + response.toString());
								// Success is judged by the absence of the text "errMsg" anywhere
								// in the serialized response.
								if (!response.toString().contains("errMsg")) {
									showCouponPop();
								} else {
									Toast.makeText(RewardDetailActivity.this,
											"领取失败", Toast.LENGTH_SHORT).show();
								}

							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {

								Toast.makeText(RewardDetailActivity.this,
										getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();

							}
						});
			}
			lastClick = System.currentTimeMillis();

			break;
		case R.id.tv_share:
			ShareWeb();
			break;
		case R.id.tv_alipay:
			// The highlight colour marks the chosen recharge option. Only rechargeType affects
			// what is submitted.
			tv_alipay.setTextColor(Color.parseColor("#f85c29"));
			tv_phone_num.setTextColor(Color.parseColor("#999999"));
			rechargeType = "2";
			break;
		case R.id.tv_phone_num:
			tv_alipay.setTextColor(Color.parseColor("#999999"));
			tv_phone_num.setTextColor(Color.parseColor("#f85c29"));
			rechargeType = "1";
			break;
		default:
			break;
		}
	}

	/**
	 * 显示popWindow
	 */
	private void showPopWindow() {
		// The window is dimmed to 30% before the popup opens. Every close path restores full
		// opacity through the dismiss listener.
		setActivityDark(0.3f);
		Rect frame = new Rect();
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_reward_detail, null);

		setPopView(contentView);
		// Uses the size from getPX. Being focusable and outside-touchable lets a tap outside or
		// the back key close it.
		mPopupWindow = new PopupWindow(contentView, mPopWidth, mPopHeight);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_reward_detail, null);
		// 显示popWindow在指定位置
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * 给mPopWindow设置View，添加事件
	 */
	private void setPopView(View view) {
		// Confirming needs an address to have been picked in the list first, since it reads
		// mAddressInfo set by the adapter callback.
		TextView mTVConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		mTVConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				setActivityDark(1);
				int addressId = Integer.parseInt(mAddressInfo.getId());
				// Joins the fields with commas, which is the same three-part format that setData
				// splits when it shows the card.
				String adInfo = mAddressInfo.getMemName() + ","
						+ mAddressInfo.getMemMobile() + ","
						+ mAddressInfo.getMemAddress();
				confirmAddress(mDetailInfo.getId(), adInfo, "1");

			}
		});

		TextView mTvAdd = (TextView) view.findViewById(R.id.tv_add);
		mTvAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes the popup and opens the add-address screen. The resulting onResume
				// refetches the record when the user returns.
				mPopupWindow.dismiss();
				setActivityDark(1);
				Intent intent = new Intent(RewardDetailActivity.this,
						AddAddressActivity.class);
				startActivity(intent);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.lv);

		RewardDetaiPopAdapter adapter = new RewardDetaiPopAdapter(
				RewardDetailActivity.this, mListAddress);
		adapter.setOnAddAddressListener(new onAddAddressListener() {

			@Override
			public void select(AddressInfo ad) {
				mAddressInfo = ad;
			}
		});
		listView.setAdapter(adapter);

	}

	/**
	 * Posts an address or account string for the record. The type is "1" for a delivery address
	 * and "0" for recharge details, as chosen by the callers. On status 0 it locks the address
	 * buttons and reruns onResume, so initData reloads and setData redraws from server state. Any
	 * other status shows the server's message.
	 */
	private void confirmAddress(final int issueId2, String address, String type) {
		// 地址确认
		HttpUtil.getInstance(RewardDetailActivity.this).postConfirmAddress(
				issueId2, address, type, new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "result=" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("status") == 0) {
								mBtnEdit.setVisibility(View.GONE);
								mBtnConfirmAddress.setText("地址已确认");
								mBtnConfirmAddress.setTextColor(Color
										.parseColor("#ff344b"));
								mBtnConfirmAddress
										.setBackgroundResource(R.drawable.layout_frame_red);
								mBtnConfirmAddress.setEnabled(false);
								isAddressCon = true;
								// Calling onResume directly reuses its initData call for a full
								// reload.
								onResume();
							} else {
								Toast.makeText(RewardDetailActivity.this,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});

	}

	/**
	 * Shows the loading dialog and fetches the saved addresses. A non-empty list opens the
	 * selection popup. An empty or null list goes straight to AddAddressActivity.
	 */
	private void getAddressData() {
		showLoadingDialog();
		HttpUtil.getInstance(RewardDetailActivity.this).requestAddress(
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "respose=" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);

							// Replaces the list before showPopWindow, so setPopView's adapter gets
							// the fresh entries.
							mListAddress = JsonUtil.parseAddress(jsonObject);
							if (mListAddress != null && mListAddress.size() > 0) {
								showPopWindow();
							} else {
								Intent intent = new Intent(
										RewardDetailActivity.this,
										AddAddressActivity.class);
								startActivity(intent);
							}
							closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
						closeLoadingDialog();
					}
				});
	}

	// 设置屏幕背景透明效果
	private void setActivityDark(float alpha) {
		// Changes the alpha of the whole activity window, used to dim the screen behind popups. 1
		// restores it.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	/**
	 * Shows the coupon-claimed popup at full screen width and full height. Outside taps are
	 * ignored, so it closes only through its own controls or the back key. The check button opens
	 * CouponActivity with isUsable set to 0.
	 */
	private void showCouponPop() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_show_coupon, null);
		final PopupWindow mPopupWindow = new PopupWindow(contentView,
				mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv_limit = (TextView) contentView.findViewById(R.id.tv_limit);
		TextView tv_duobao = (TextView) contentView
				.findViewById(R.id.tv_duobao);
		TextView tv_check = (TextView) contentView.findViewById(R.id.tv_check);
		ImageView iv_coupon = (ImageView) contentView
				.findViewById(R.id.iv_coupon);

		tv_title.setText("恭喜你获得五元直减优惠券");
		tv_limit.setText("全场通用");
		iv_coupon.setImageResource(R.drawable.coupon5);
		tv_duobao.setVisibility(View.GONE);
		tv_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent(RewardDetailActivity.this,
						CouponActivity.class);
				intent.putExtra("isUsable", 0);
				startActivity(intent);
			}
		});

		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setActivityDark(1f);
			}
		});
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_reward_detail, null);
		// 显示popWindow在指定位置
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// The window is dimmed after showing, and the dismiss listener above restores it.
		setActivityDark(0.3f);
	}

	/**
	 * 分享网页
	 */
	private void ShareWeb() {
		// Asks the server for a share link for the "goods" type and the current goods id. On
		// status 0 it builds a web share with the returned url, title and content and the app icon
		// as thumbnail. It then opens a panel limited to four platforms, reporting through
		// mShareListener.
		HttpUtil.getInstance(RewardDetailActivity.this).getShareUrl("goods",
				mDetailInfo.getGoodsId() + "", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("wq", "respose=" + response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							if (jsonObj.getInt("status") == 0) {
								jsonObj = jsonObj.optJSONObject("data");
								String url = jsonObj.optString("url");
								UMImage image = new UMImage(
										RewardDetailActivity.this,
										R.drawable.app_icon);
								UMWeb umWeb = new UMWeb(url);
								umWeb.setThumb(image);
								umWeb.setDescription(jsonObj
										.optString("content"));
								umWeb.setTitle(jsonObj.optString("title"));

								new ShareAction(RewardDetailActivity.this)
										.withMedia(umWeb)
										.setDisplayList(
												SHARE_MEDIA.WEIXIN,
												SHARE_MEDIA.WEIXIN_CIRCLE,
												SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
										.setCallback(mShareListener).open();
							}else {
								Toast.makeText(RewardDetailActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "error=" + error.getMessage());
					}
				});
	}

	/**
	 * Keeps only a weak reference to the activity, so the share SDK holding this listener does not
	 * keep the screen alive.
	 */
	private class CustomShareListener implements UMShareListener {

		private WeakReference<RewardDetailActivity> mActivity;

		private CustomShareListener(RewardDetailActivity activity) {
			mActivity = new WeakReference<RewardDetailActivity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// An error message containing "2008" gets its own toast. Any other error shows a
			// generic failure text with the message appended.
			if (t.getMessage().contains("2008")) {
				Toast.makeText(mActivity.get(), "应用未安装", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mActivity.get(),
						" 分享失败" + t.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), " 分享取消", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回分享成功回调信息
	 */
	public void getCallBack() {
		// Reports a share to the server and only logs the response or error. Nothing on screen
		// changes.
		HttpUtil.getInstance(RewardDetailActivity.this).getShareCallBack(
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq",
								"[getCallBack]response=" + response.toString());
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "[getCallBack]error=" + error.getMessage());
					}
				});
	}

}
