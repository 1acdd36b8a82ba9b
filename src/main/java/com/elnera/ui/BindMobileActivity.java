/*
 * Binds a phone number in two steps. First, a valid number requests an SMS code through
 * getBindCode; a reply status of 2 starts a 60-second MyTimer and disables the get-code button.
 * Second, phone, code and password go to requestBindPhone, and a status of 0 saves the number in
 * PreferenceUtil and closes the screen. Text watchers enable the two buttons from the input, and
 * focus listeners color the underline of the focused field. The timer is started through mHandler
 * with the START_COUNT message.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity implements OnClickListener {
	/**
	 * Message code that mHandler matches to start the countdown; it is an identifier, not a
	 * duration.
	 */
	private final static int START_COUNT = 10;

	private EditText mEtPhone;
	private String mPhone;
	private EditText mEtVerifyCode;
	private String mVerifyCode;
	private Button mBtnRegister;
	private Button mBtnGetCode;
	private EditText et_password;
	private View v_line1;
	private View v_line2;
	private View v_line3;
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so the timer starts there. It reads mTimer, so any START_COUNT message must come
	 * after initView.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
			if (msg.what == START_COUNT) {
				mTimer.start();
			}
        };
    };
    private MyTimer mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		setTitle();
		initView();
	}
	
	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("绑定手机");
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.closeInputBoard(mEtPhone, BindMobileActivity.this);
				finish();
			}
		});
	}
	
	private void initView() {
		// The timer runs 60,000 ms with a tick every 1,000 ms.
		mTimer = new MyTimer(60 * 1000, 1000);
		
		v_line1 = findViewById(R.id.v_line1);
		v_line2 = findViewById(R.id.v_line2);
		v_line3 = findViewById(R.id.v_line3);
		mBtnGetCode = (Button) findViewById(R.id.btn_get_verifycode);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify);
		et_password = (EditText) findViewById(R.id.et_password);
		
		// More than five characters enables the register button, and one to five disable it.
		// Clearing the field leaves the state unchanged. mBtnRegister is assigned later in
		// initView, but this watcher only fires on text changes, which happen after initView
		// returns.
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					if(s.toString().length()>5) {
						mBtnRegister.setEnabled(true);
					} else {
						mBtnRegister.setEnabled(false);
					}
				}
			}
		});
		
		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			// A valid number enables the get-code button and an invalid one disables it; an empty
			// field leaves it as it was.
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					if(CommonUtil.isPhoneNumberValid(s.toString())) {
						mBtnGetCode.setEnabled(true);
					} else {
						mBtnGetCode.setEnabled(false);
					}
				}
			}
		});
		
		// Each field's underline turns main_blue while it has focus and returns to line_bg when
		// focus leaves.
		mEtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v_line1.setBackgroundResource(R.color.main_blue);
				} else {
					v_line1.setBackgroundResource(R.color.line_bg);
				}
			}
		});
		
		mEtVerifyCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v_line2.setBackgroundResource(R.color.main_blue);
				} else {
					v_line2.setBackgroundResource(R.color.line_bg);
				}
			}
		});
		
		et_password.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					v_line3.setBackgroundResource(R.color.main_blue);
				} else {
					v_line3.setBackgroundResource(R.color.line_bg);
				}
			}
		});
		
		mBtnGetCode.setOnClickListener(this);
		
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mBtnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verifycode:
			mPhone = mEtPhone.getText().toString();
			// The number is validated again at click time, so the request is never sent for an
			// invalid entry.
			if(CommonUtil.isPhoneNumberValid(mPhone)) {
				showLoadingDialog();
				HttpUtil.getInstance(this).getBindCode(mPhone, new Response.Listener<String>(){
		            @Override
		            public void onResponse(String str) {
		            	Log.e("wq", "response="+str);
		            	try {
							JSONObject obj = new JSONObject(str);
			    			// Status 2 counts as "code sent"; any other value shows the server's
			    			// message. getInt throws when the field is missing, which lands in the
			    			// catch and shows the busy toast.
			    			int status = obj.getInt("status");
			    			if(status!=2) {
								Toast.makeText(BindMobileActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								// The countdown starts through the handler, and the button stays
								// disabled until MyTimer.onFinish enables it again.
								mHandler.sendEmptyMessage(START_COUNT);
								mBtnGetCode.setEnabled(false);
							}
						} catch (Exception e) {
							Toast.makeText(BindMobileActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
						}
		            	// This sits after the try/catch, so the loading dialog closes whether
		            	// parsing succeeded or not.
		            	closeLoadingDialog();
		            }
		        }, new Response.ErrorListener() {
		        	@Override
		            public void onErrorResponse(VolleyError error) {
		                Log.e("wq", "error=" + error.getMessage());
		                closeLoadingDialog();
		                Toast.makeText(BindMobileActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
		            }
		        });
			} else {
				Toast.makeText(this, "您输入的手机号码不合法", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_register:
			mVerifyCode = mEtVerifyCode.getText().toString();
			String password = et_password.getText().toString();
			mPhone = mEtPhone.getText().toString();
			
			// All three fields must be non-empty before the phone format is checked.
			if(!TextUtils.isEmpty(mVerifyCode) && !TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(password)) {
				
				if(CommonUtil.isPhoneNumberValid(mPhone)) {
					showLoadingDialog();
					HttpUtil.getInstance(this).requestBindPhone(mPhone, mVerifyCode, password, new Response.Listener<String>(){
			            @Override
			            public void onResponse(String str) {
			            	Log.e("wq", "response="+str);
			            	JSONObject obj;
							try {
								obj = new JSONObject(str);
				            	int status = obj.getInt("status");
				            	if(status==0) {
				            		// The number is stored locally only after the server returns
				            		// status 0; it uses mPhone as read when the button was
				            		// clicked.
				            		PreferenceUtil.getInstance(BindMobileActivity.this).setPhoneNum(mPhone);
				            		Toast.makeText(BindMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				            		finish();
				            	} else {
				            		closeLoadingDialog();
				            		Toast.makeText(BindMobileActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
				            	}
							} catch (JSONException e) {
								e.printStackTrace();
								closeLoadingDialog();
								Toast.makeText(BindMobileActivity.this, "系统繁忙", Toast.LENGTH_SHORT).show();
							}
			            }
			        }, new Response.ErrorListener() {
			        	@Override
			            public void onErrorResponse(VolleyError error) {
			        		closeLoadingDialog();
			                Log.e("wq", "error=" + error.getMessage());
			            }
			        });
				} else {
					Toast.makeText(this, "您输入的手机号码不合法", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "手机号，验证码和密码都不能为空", Toast.LENGTH_LONG).show();
			}
			
			break;
		}
	}
	
	/**
	 * Shows the remaining seconds on the get-code button at each tick, then enables the button
	 * again and restores its label when the countdown ends.
	 */
	class MyTimer extends CountDownTimer {
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 45,300 ms left shows "45s".
			mBtnGetCode.setText(millisUntilFinished/1000 + "s");
		}

		@Override
		public void onFinish() {
			mBtnGetCode.setEnabled(true);
			mBtnGetCode.setText("获取验证码");
			Log.e("wq", "onFinish");
		}
	}
}
