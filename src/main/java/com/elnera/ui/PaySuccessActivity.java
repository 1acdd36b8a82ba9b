/*
 * Shows the outcome of a payment check: a looping progress animation runs while RequestCheckPay
 * asks the server about the order id from the mOrderId extra, and the response then switches the
 * screen to a success or fail state. The same response updates the stored balance and
 * MainActivity's static fields and empties the MyApplication cart lists. The back arrow, the back
 * key and the continue link all lead to MainActivity, while the look button opens
 * MyJoinedDuobaoActivity without finishing.
 */
package com.elnera.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.util.HttpUtil;
import com.elnera.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity implements OnClickListener {
	private TextView mTvContinue;
	private Button mBtnLook;
	private AnimationDrawable rocketAnimation;
	private TextView tv_pay_fail;
	private TextView tv_pay_info;
	private TextView tv_pay_doing;
	private LinearLayout ll_pay_success;
	private ImageView iv_pay_status;
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		// getStringExtra yields null when the extra is absent; the id is read before initView,
		// which sends the request.
		mOrderId=getIntent().getStringExtra("mOrderId");
		setTitle();
		initView();

	}

	private void setTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.pay_result));

		View backView = findViewById(R.id.iv_back);
		// The back arrow starts MainActivity and finishes this screen rather than simply returning
		// to the previous one.
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initView() {
		mTvContinue = (TextView) findViewById(R.id.tv_continue);
		tv_pay_fail = (TextView) findViewById(R.id.tv_pay_fail);
		tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
		tv_pay_doing = (TextView) findViewById(R.id.tv_pay_doing);
		ll_pay_success = (LinearLayout) findViewById(R.id.ll_pay_success);
		mBtnLook = (Button) findViewById(R.id.btn_look);
		iv_pay_status = (ImageView) findViewById(R.id.iv_pay_status);
		iv_pay_status.setImageResource(R.drawable.process);
		// R.drawable.process has to be an animation drawable for this cast to succeed; the
		// animation runs until a response or an error arrives.
		rocketAnimation = (AnimationDrawable) iv_pay_status.getDrawable();
		rocketAnimation.start();
		mTvContinue.setOnClickListener(this);
		mBtnLook.setOnClickListener(this);
		
		initData();
	}
	
	private void initData(){
		HttpUtil.getInstance(this).RequestCheckPay(mOrderId, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "response=" + response);
				// The animation stops and the in-progress text hides before parsing, so both
				// change even if a key is missing.
				rocketAnimation.stop();
				tv_pay_doing.setVisibility(View.GONE);
				// MemRemainder, TiroGuide and restMoney are all read before the status check; a
				// missing one throws, and the catch then skips the icon, the texts and the cart
				// clearing.
				try {
					String MemRemainder = response.getString("MemRemainder");
					PreferenceUtil.getInstance(PaySuccessActivity.this).setBlance(MemRemainder);
					MainActivity.TiroGuide = response.getString("TiroGuide");
					MainActivity.isRefresh = true;
					String restMoney = response.getString("restMoney");
					// Success is decided by the text "msg" appearing anywhere in the serialized
					// response, key or value; e.g. {"msg":"ok"} and {"x":"msg"} both count.
					if (response.toString().contains("msg")) {
						iv_pay_status.setImageResource(R.drawable.success_icon);
						tv_pay_fail.setVisibility(View.GONE);
						ll_pay_success.setVisibility(View.VISIBLE);
						// With an empty restMoney the success line asks the user to wait for the
						// draw; otherwise it reports the amount moved to 金币.
						if(TextUtils.isEmpty(restMoney)){
							tv_pay_info.setText("请等待开奖结果");
						}else{
							tv_pay_info.setText("有商品剩余数量不足，未支付成功的"+restMoney+"元已自动存到金币");
						}
					} else {
						iv_pay_status.setImageResource(R.drawable.fail_icon);
						tv_pay_fail.setVisibility(View.VISIBLE);
						ll_pay_success.setVisibility(View.GONE);
					}
					MyApplication.mShopCartList.clear();
					MyApplication.mShopCartCount.clear();
					MyApplication.goodsIdList.clear();
				} catch (JSONException e) {

					e.printStackTrace();
				}
				Log.e("wq", "[PaySuccessActivity]response=" + response.toString());
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On error only the animation stops; the in-progress text stays visible and no
				// status icon is set.
				rocketAnimation.stop();
				Toast.makeText(PaySuccessActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first, then MainActivity is started in its
		// place.
		super.onBackPressed();
		Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_continue:
			Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
			// MainActivity receives tab 0, and this screen finishes.
			intent.putExtra("tab", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_look:
			// 进入我的夺宝页面
			Intent intent2 = new Intent(PaySuccessActivity.this, MyJoinedDuobaoActivity.class);
			// This screen is not finished, so going back from MyJoinedDuobaoActivity returns here.
			intent2.putExtra("location", 0);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

}
