/*
 * Edits an existing address. Name, phone, record id and address arrive as intent extras and
 * prefill the fields. On save, the trimmed fields are checked in order: none empty, name 2–15
 * characters, address 5–60 characters, phone valid according to CommonUtil. Only then does
 * postUpdateAddress send them with the record id, and a successful response closes the screen.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;

/**
 * 修改地址
 */
public class ChangeAddressActivity extends BaseActivity {
	private EditText mEtMemName;
	private EditText mEtPhone;
	private EditText mEtAddress;
	private Button mBtnSave;
	private String mName;
	private String mPhone;
	private String mId;
	private String mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_address);
		Intent intent = getIntent();
		mName = intent.getStringExtra("name");
		mPhone = intent.getStringExtra("phone");
		// The record id is not shown for editing; it is sent back unchanged with the update.
		mId = intent.getStringExtra("id");
		mAddress = intent.getStringExtra("address");
		setTitle();
		initView();
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.edit_address));
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mEtMemName = (EditText) findViewById(R.id.et_name);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		
		mEtMemName.setText(mName);
		mEtPhone.setText(mPhone);
		mEtAddress.setText(mAddress);
		// Puts the cursor at the end of the name. The caller must supply the "name" extra, because
		// length() is called on it here.
		mEtMemName.setSelection(mName.length());
		
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mBtnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String memName = mEtMemName.getText().toString().trim();
				String memPhone = mEtPhone.getText().toString().trim();
				String memAddress = mEtAddress.getText().toString().trim();
				Log.e("wq", "name="+memName+"phone="+memPhone+"address="+memAddress);
				if(!TextUtils.isEmpty(memName) && !TextUtils.isEmpty(memPhone) && !TextUtils.isEmpty(memAddress)) {
					// Lengths are counted after trimming: "A" (1 character) fails, and a
					// 16-character name fails.
					if(memName.length()<2 || memName.length()>15) {
						Toast.makeText(ChangeAddressActivity.this, "收货人姓名必须是2-15个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(memAddress.length()<5 || memAddress.length()>60) {
						Toast.makeText(ChangeAddressActivity.this, "输入的地址必须是5-60个字符", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The phone check comes last, after the emptiness and length checks have
					// passed.
					if(CommonUtil.isPhoneNumberValid(memPhone)) {
						showLoadingDialog();
						HttpUtil.getInstance(ChangeAddressActivity.this).postUpdateAddress(memPhone, memAddress, memName, mId, new Response.Listener<String>() {
				            @Override
				            public void onResponse(String str) {
				            	// The response body is only logged; any reply that Volley delivers
				            	// as a success is treated as a saved change.
				            	Log.e("wq", "respose="+str);
				            	closeLoadingDialog();
				            	Toast.makeText(ChangeAddressActivity.this, " 修改成功", Toast.LENGTH_SHORT).show();
				            	finish();
				            }
				        }, new Response.ErrorListener() {
				        	@Override
				            public void onErrorResponse(VolleyError error) {
				        		closeLoadingDialog();
				        		Toast.makeText(ChangeAddressActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				                Log.e("wq", "error=" + error.getMessage());
				            }
				        });
					} else {
						Toast.makeText(ChangeAddressActivity.this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ChangeAddressActivity.this, "输入信息不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
