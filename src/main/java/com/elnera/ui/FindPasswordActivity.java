/*
 * Drives a password-reset screen with a phone field, a verification-code field and a new-password
 * field. The activity handles clicks on both buttons: one requests a code for the phone, the other
 * submits phone, code and new password. Both requests go through HttpUtil and answer with JSON
 * whose status 0 means success, with any other status shown as a toast. After a code is sent,
 * MyTimer runs a 60-second countdown on the code button and then enables it again. A loading
 * dialog is shown before each request and is closed on every response or error path.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each field's underline is one of v_line1..v_line3 and is highlighted while that field has
     * focus.
     */
    private EditText mEtPhone, mEtPsw, mEtVerifyCode;
    private View v_line1, v_line2, v_line3;
    private Button mBtnGetCode,mBtnRegister;
    /**
     * Filled from the EditTexts at click time, so they hold whatever was typed when the button was
     * last pressed.
     */
    private String mPhone;
    private String mVerifyCode;
    private String mPsw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setTitle();
        initView();
    }
    /**
     * Puts the screen title in the shared header and makes the back arrow finish the activity.
     */
    private void setTitle(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.find_psw));
        
        View view_back = findViewById(R.id.iv_back);
        view_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Looks up the views and attaches the text, focus and click listeners; onCreate calls it after
     * setContentView, which the lookups need.
     */
    private void initView(){
        v_line1  = findViewById(R.id.v_line1);
        v_line2  = findViewById(R.id.v_line2);
        v_line3  = findViewById(R.id.v_line3);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_verifycode);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            // Enables the code button only for text that CommonUtil accepts as a phone number;
            // clearing the field leaves the button in its previous state.
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    if (CommonUtil.isPhoneNumberValid(s.toString())) {
                        mBtnGetCode.setEnabled(true);
                    } else {
                        mBtnGetCode.setEnabled(false);
                    }
                }
            }
        });
        mEtPsw = (EditText) findViewById(R.id.et_psw);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify);
        
        // Underlines map as phone to v_line1, verification code to v_line2 and password to
        // v_line3, not in layout field order.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v_line1.setBackgroundResource(R.color.main_blue);
                }else{
                    v_line1.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mEtPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v_line3.setBackgroundResource(R.color.main_blue);
                }else{
                    v_line3.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mEtVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v_line2.setBackgroundResource(R.color.main_blue);
                }else{
                    v_line2.setBackgroundResource(R.color.line_bg);
                }
            }
        });
        mBtnGetCode.setOnClickListener(this);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
    }
    /**
     * Both buttons route here and are told apart by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_verifycode:
            // The number is checked again here, because the button can still be enabled after the
            // field is emptied.
            mPhone = mEtPhone.getText().toString();
            if (CommonUtil.isPhoneNumberValid(mPhone)) {
                showLoadingDialog();
                HttpUtil.getInstance(FindPasswordActivity.this).getBackVerifyCode(
                        mPhone, new Response.Listener<String>() {
                            public void onResponse(String response) {
                                Log.e("wq", "response=" + response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Status 0 means the code was sent: the button stays disabled
                                    // until MyTimer.onFinish enables it again.
                                    if (object.getInt("status") == 0) {
                                        mBtnGetCode.setEnabled(false);
                                        // Runs for 60000 ms with a tick every 1000 ms, so the
                                        // label counts down roughly from 60s to 1s.
                                        MyTimer timer = new MyTimer(60000, 1000);
                                        timer.start();
                                    } else {
                                    	// A missing "message" key throws and lands in the inner
                                    	// catch; an empty message falls back to the generic
                                    	// system-error text.
                                    	try {
											String error = object.getString("message");
											if(error.equals("")) {
												Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(FindPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
										}
                                    }
                                    closeLoadingDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeLoadingDialog();
                                    Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            // Network or HTTP failures show the generic error and close the
                            // dialog.
                            public void onErrorResponse(VolleyError error) {
                                Log.e("wq", "error=" + error.getMessage());
                                Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                                closeLoadingDialog();
                            }
                        });
            }else {
                Toast.makeText(FindPasswordActivity.this, "您输入的手机号码不合法", Toast.LENGTH_LONG).show();
            }
            break;
        // Submits the reset. All three inputs are read fresh before they are validated.
        case R.id.btn_register:
            mPhone = mEtPhone.getText().toString();
            mVerifyCode = mEtVerifyCode.getText().toString();
            mPsw = mEtPsw.getText().toString();
            Log.e("wq", "mPhone="+TextUtils.isEmpty(mVerifyCode)+"   mVerifyCode"+TextUtils.isEmpty(mPsw)+"   mPsw="+TextUtils.isEmpty(mPhone));
            // Emptiness is checked first, then the phone format, then the password length; each
            // failure shows its own toast and sends no request.
            if(TextUtils.isEmpty(mVerifyCode)||TextUtils.isEmpty(mPsw)||TextUtils.isEmpty(mPhone)){
                Toast.makeText(FindPasswordActivity.this, "手机号，验证码，密码都不能为空", Toast.LENGTH_LONG).show();
            }else{
                if(CommonUtil.isPhoneNumberValid(mPhone)){
                    int size = mPsw.length();
                    // Bounds are inclusive: 6 and 20 characters pass, 5 or 21 are rejected.
                    if(size>=6&&size<=20){
                        showLoadingDialog();
                        HttpUtil.getInstance(FindPasswordActivity.this).requestPsw(mPhone, mVerifyCode, mPsw, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.e("wq", "response="+response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // On success the screen finishes and the confirmation toast is
                                    // still shown.
                                    if(object.getInt("status")==0){
                                        finish();
                                        Toast.makeText(FindPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                    }else{
                                    	try {
											String error = object.getString("message");
											if(error.equals("")) {
												// An empty server message here shows a fixed failure
												// text, not the system-error string used by the code
												// request.
												Toast.makeText(FindPasswordActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(FindPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
										}
                                    }
                                    closeLoadingDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeLoadingDialog();
                                    Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                closeLoadingDialog();
                                Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.main_system_error), Toast.LENGTH_SHORT).show();
                                Log.e("wq", "error="+error.getMessage());
                            }
                        });
                    }else{
                        Toast.makeText(this, "密码必须为6到20为数字或字符", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.mine_input_right_number), Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * Inner class, so its callbacks update this activity's code button directly.
     */
    class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms left shows "59s".
            mBtnGetCode.setText(millisUntilFinished / 1000 + "s");
            Log.e("wq", "millisUntilFinished=" + millisUntilFinished / 1000);
        }
        /**
         * Makes the button usable again and restores its original label.
         */
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("获取验证码");
            Log.e("wq", "onFinish");
        }
    }
}
