/*
 * Lists the past draws of the one goods item whose id arrives in the "goods_id" extra, and closes
 * at once if that extra is absent. Each onResume checks connectivity, then fetches the records
 * through HttpUtil and parses them with JsonUtil. It then shows the list, an empty pane or a
 * no-network pane. Tapping a row opens that draw's detail screen.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.IssueDetailAdapter;
import com.elnera.bean.OldOpenAwardInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class IssueRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private long mGoodsId;
	/**
	 * Replaced on every successful response, and onItemClick indexes into it, so it must stay the
	 * same list the adapter shows.
	 */
	ArrayList<OldOpenAwardInfo> rewardInfos = new ArrayList<OldOpenAwardInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_record);

		// -1 is the default when the extra is missing; finishing inside onCreate means onResume
		// does not run, so nothing is fetched.
		mGoodsId = getIntent().getLongExtra("goods_id", -1);
		if (mGoodsId == -1) {
			finish();
			return;
		}
		initView();
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContentData();
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.old_open_reward));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		// Must run before any setNoNetWork call, because that method uses the pane fields bound
		// here.
		setNoNetWorkView();
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(IssueRecordActivity.this).getIssueRecord(mGoodsId, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[IssueRecordActivity]response=" + response.toString());
				rewardInfos = JsonUtil.parseOldReward(response);
				// A null or empty parse shows the no-data pane and leaves the old adapter in place
				// but hidden.
				if(rewardInfos==null || rewardInfos.size()==0){
					setNoNetWork(2);
				}else{
					setListView();
					setNoNetWork(1);
				}
				closeLoadingDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley error, not only a lost connection, shows the no-network pane.
				setNoNetWork(0);
				closeLoadingDialog();
			}
		});
	}

	private void setListView() {
		// A new adapter is created on each load instead of updating the existing one.
		mListView.setAdapter(new IssueDetailAdapter(this, rewardInfos));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PkGoodsDetailActivity.class);
		intent.putExtra("issue_id", rewardInfos.get(position).getId());
		// The cast makes the extra a long; an int extra would not be read back by getLongExtra.
		intent.putExtra("goods_id", (long)0);
		intent.putExtra("real_goodsId", mGoodsId);
		startActivity(intent);
	}
	private TextView tv_reload;
	private LinearLayout rl_content;
	private LinearLayout ll_no_data;
	private LinearLayout ll_no_network;

	private void setNoNetWorkView() {
		rl_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContentData();
			}
		});
	}

	public void setNoNetWork(int index) {
		// 0:无网络状态,1:有数据,2:无数据状态
		switch (index) {
		case 0:
			ll_no_network.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 1:
			rl_content.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 2:
			ll_no_data.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The retry text also calls this, so a retry checks connectivity again before fetching.
	 */
	private void getContentData() {
		if (CommonUtil.isNetworkConnected(IssueRecordActivity.this)) {
			initData();
		} else {
			setNoNetWork(0);
		}
	}
}
