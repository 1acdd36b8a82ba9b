/*
 * Lists the user's lucky-prize exchange records fetched from the server, switching between the
 * list, a no-network panel and a no-data panel. onCreate only binds the views; every onResume
 * calls getContentData, which sends the request when a network is connected and otherwise shows
 * the no-network panel. The response is parsed by JsonUtil.parseLuckRecord into mLuckInfos and
 * handed to a new LuckRecordAdapter. The reload link reruns the same path.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.LuckRecordAdapter;
import com.elnera.bean.LuckInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描 述：幸运兑换记录
 */
public class LuckRecordActivity extends BaseActivity {
	/**
	 * Each response replaces this field outright, and it becomes null if the parser returns null.
	 */
	private ArrayList<LuckInfo> mLuckInfos = new ArrayList<LuckInfo>();
	private ListView mListView;
	private LinearLayout ll_content;
	private TextView tv_reload;
	private LinearLayout ll_no_network;
	private LinearLayout ll_no_data;
	private Button btn_duobao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luck_record);
		setTitle();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the list every time the screen returns
		// to the foreground, including the first show.
		getContentData();
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText("兑换记录");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		setNoNetWorkView();
		// In this layout, the list view's id is iv_reward_record.
		mListView = (ListView) findViewById(R.id.iv_reward_record);
	}

	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(this).requestLuckRecord(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						Log.e("wq", "[RewardRecordActivity]respose="
								+ result.toString());
						mLuckInfos = JsonUtil.parseLuckRecord(result);
						// A null or empty result shows the no-data panel without touching the
						// adapter, so any earlier list stays inside the hidden content panel.
						if (mLuckInfos == null || mLuckInfos.size() == 0) {
							setNoNetWork(2);
						} else {
							// Each non-empty load builds a fresh adapter over the new list rather
							// than updating the old one.
							mListView.setAdapter(new LuckRecordAdapter(LuckRecordActivity.this, mLuckInfos));
							setNoNetWork(1);
						}
						closeLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("wq", "[RewardRecordActivity]error=" + error.getMessage());
						closeLoadingDialog();
                        // A request error is shown as the no-network panel, whose reload link
                        // retries through getContentData.
                        setNoNetWork(0);
                    }
				});
	}
	private void setNoNetWorkView(){
		ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) this.findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) this.findViewById(R.id.ll_no_data);
		btn_duobao = (Button) this.findViewById(R.id.btn_duobao);
		btn_duobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LuckRecordActivity.this, MainActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
		});
		tv_reload = (TextView) this.findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getContentData();
			}
		});
	}
	/**
	 * 
	 * @param index
	 *            0=未联网 1=联网有数据 2=联网没有数据
	 */
	public void setNoNetWork(int index) {
		// After cases 0 to 2, exactly one of the three panels is visible; any other index changes
		// nothing.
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
			// 没有数据
			ll_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private void getContentData() {
		// Without a connection, no request is made and the loading dialog is never opened.
		if (CommonUtil.isNetworkConnected(this)) {
			initData();
		} else {
			setNoNetWork(0);
		}
	}
}
