/*
 * Lets the user send feedback text and shows the feedback list returned by the server, with
 * shortcuts to dial a support number and to join a QQ group. initView wires the views and loads
 * the list. The commit button posts the field's text; on success it clears the field, hides the
 * keyboard and loads the list again. The button is enabled only while the field has text, and
 * lastClick keeps submissions at least two seconds apart.
 */
package com.elnera.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.FeedbackAdapter;
import com.elnera.bean.FeedbackInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {
	private EditText mEtConnectWay;

	private Button mBtnCommit;

	private TextView tv_qq_group, tv_phone;

	private ListView lv_feedback;
	
	private String QQGroupKey = "YOUR_QQ_GROUP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle();
		initView();
	}

	private void setTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.my_feedback));
		View mIv_back = findViewById(R.id.iv_back);
		mIv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
	}

	private void initView() {
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_qq_group = (TextView) findViewById(R.id.tv_qq_group);
		tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + tv_phone.getText().toString()));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			}
		});
		tv_qq_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinQQGroup(QQGroupKey);
			}
		});
		mEtConnectWay = (EditText) findViewById(R.id.et_connect_way);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		lv_feedback = (ListView) findViewById(R.id.lv_feedback);
		lv_feedback.setDivider(null);

		// 添加监听事件来设置按钮颜色

		mEtConnectWay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, even a single space, enables the button.
				if (!TextUtils.isEmpty(s.toString())) {
					mBtnCommit.setEnabled(true);
				} else {
					mBtnCommit.setEnabled(false);
				}
			}
		});
		// 提交
		mBtnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis();
				// lastClick starts at 0, so the first tap always passes. It is updated on every
				// tap, ignored ones included, so taps at 0 s, 1.5 s and 3 s send only the first: 3
				// - 1.5 is under 2 s.
				if ((currentTime - lastClick) >= 2 * 1000) {
					showLoadingDialog();
					String content = mEtConnectWay.getText().toString();
					HttpUtil.getInstance(FeedBackActivity.this).postFeedBack(
							content, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.e("wq", "[FeedBackActivity]response="
											+ response);
									closeLoadingDialog();
									// Any response containing the text errMsg counts as a server
									// error; every other response counts as success.
									if (response.contains("errMsg")) {
										Toast.makeText(FeedBackActivity.this, "服务器繁忙，请稍候再试",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(FeedBackActivity.this, "反馈成功",
												Toast.LENGTH_SHORT).show();
										mEtConnectWay.setText("");
										CommonUtil.closeInputBoard(
												mEtConnectWay,
												FeedBackActivity.this);
										getFeedBack();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(FeedBackActivity.this, "反馈失败，请稍候再试",
											Toast.LENGTH_SHORT).show();
									closeLoadingDialog();
								}
							});
				}
				lastClick = System.currentTimeMillis();
			}
		});
		getFeedBack();
	}

	/****************
	 * 
	 * 发起添加群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
	 * 
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended to the end of the fixed URI that the QQ app handles.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		// startActivity throws when no installed app handles the URI; the exception is caught to
		// show a toast and return false.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * 获取反馈内容
	 */
	private void getFeedBack() {
		showLoadingDialog();
		HttpUtil.getInstance(FeedBackActivity.this).getFeedBack(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("wq", "[FeedBackActivity]response=" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A non-zero status only closes the dialog and leaves the current list
							// as it is.
							if (jsonObject.getInt("status") != 0) {
								closeLoadingDialog();
							} else {
								ArrayList<FeedbackInfo> feedbacks = JsonUtil
										.parseFeedback(jsonObject);
								// A null or empty result leaves any previously shown adapter in
								// place.
								if (feedbacks != null && feedbacks.size() > 0) {
									// 创建适配器 加载数据
									lv_feedback
											.setAdapter(new FeedbackAdapter(
													FeedBackActivity.this,
													feedbacks));
									// Scrolls to the last row once the new adapter is set.
									lv_feedback.setSelection(feedbacks.size());
								}
								closeLoadingDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							closeLoadingDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeLoadingDialog();
					}
				});

	}

	long lastClick;
}
