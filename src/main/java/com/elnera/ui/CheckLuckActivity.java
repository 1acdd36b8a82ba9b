/*
 * Shows the result of a redemption request for one goods id. onCreate reads the id, setTitle wires
 * the back button, and initView binds the views and starts a progress animation before calling
 * initData. initData sends the request through HttpUtil. The success listener either opens the
 * record screen or shows a failure icon and text; the error listener only stops the animation and
 * shows a toast.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.util.HttpUtil;

import org.json.JSONObject;

public class CheckLuckActivity extends BaseActivity{
	private String goodsId;
	private TextView tv_pay_fail;
	private TextView tv_pay_info;
	private TextView tv_pay_doing;
	private ImageView iv_pay_status;
	private AnimationDrawable rocketAnimation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_luck);
		// goodsId is null when the extra is missing, and it is passed on to the request unchanged.
		goodsId = getIntent().getStringExtra("goodsId");
		
		setTitle();
		initView();
	}
	private void setTitle() {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("兑换结果");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		tv_pay_fail = (TextView) findViewById(R.id.tv_pay_fail);
		tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
		tv_pay_doing = (TextView) findViewById(R.id.tv_pay_doing);
		iv_pay_status = (ImageView) findViewById(R.id.iv_pay_status);
		iv_pay_status.setImageResource(R.drawable.process);
		// The cast works only if R.drawable.process is an AnimationDrawable; both listeners later
		// stop this same instance.
		rocketAnimation = (AnimationDrawable) iv_pay_status.getDrawable();
		rocketAnimation.start();
		// initData runs last because both of its listeners use the views and animation bound
		// above.
		initData();
	}
	private void initData() {
		HttpUtil util = HttpUtil.getInstance(this);
		util.RequestCheckLuck(goodsId, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "response="+response);
				rocketAnimation.stop();
				tv_pay_doing.setVisibility(View.GONE);
				
				// Success is judged by text search: "errMsg" anywhere in the serialized JSON, as a
				// key or a value, selects the failure branch.
				if (!response.toString().contains("errMsg")) {
					Intent intent2 = new Intent(CheckLuckActivity.this, LuckRecordActivity.class);
					startActivity(intent2);
					// finish drops this screen, so Back from the record screen skips it.
					finish();
				}else {
					iv_pay_status.setImageResource(R.drawable.fail_icon);
					tv_pay_fail.setVisibility(View.VISIBLE);
				}
				Log.e("wq", "[PaySuccessActivity]response="+response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the errMsg branch, this leaves tv_pay_doing visible and sets no failure
				// icon.
				rocketAnimation.stop();
				Toast.makeText(CheckLuckActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
