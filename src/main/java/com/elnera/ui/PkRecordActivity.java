/*
 * Shows past PK results for one goods item, whose id, icon, title and sales figure arrive as
 * intent extras. onCreate reads the extras and closes straight away when goods_id is absent.
 * onResume then calls getContentData, which either requests the records or shows the no-network
 * panel. The parsed response goes into rewardInfos, which feeds both the list adapter and the row
 * clicks. setNoNetWork switches between the content, no-network and no-data panels, and tapping a
 * row opens PkGoodsDetailActivity for that record's issue.
 */
package com.elnera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.PkRecordAdapter;
import com.elnera.bean.OldOpenAwardInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.ImageUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class PkRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private ImageView iv_pic;
	private TextView tv_need;
	private TextView tv_goods_title;
	/**
	 * Holds the parsed records. Each successful response replaces it, and onItemClick reads it by
	 * position, so the rows and this list must stay in step.
	 */
	ArrayList<OldOpenAwardInfo> rewardInfos = new ArrayList<OldOpenAwardInfo>();
	private LinearLayout rl_content;
	private LinearLayout ll_no_network;
	private LinearLayout ll_no_data;
	private TextView tv_reload;
	private long mGoodsId;
	private String goodsIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_record);
		// -1 marks a missing goods_id, and the check below relies on that value.
		mGoodsId = getIntent().getLongExtra("goods_id", -1);
		goodsIcon = getIntent().getStringExtra("goodsIcon");
		// Returns before initView, so no views or listeners are set up for an activity that is
		// already finishing.
		if(mGoodsId == -1){
			finish();
			return;
		}
		initView();
		setTitle();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Reloads on every resume, including the return from the detail screen, so the list shows
		// the server's current records.
		getContentData();
	}
	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("PK结果场");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}
	private void initView() {
		// Must run first because it binds the three state panels that setNoNetWork toggles.
		setNoNetWorkView();
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_need = (TextView) findViewById(R.id.tv_need);
		tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		String title = getIntent().getStringExtra("goodsTitle");
		String sailTotal = getIntent().getStringExtra("issuesale");
		
		tv_goods_title.setText(title);
		tv_need.setText(sailTotal);
	}

	private void initData() {
		// The icon is requested before the records, so it still shows when the record request
		// fails.
		ImageUtil.getInstance(PkRecordActivity.this).showImageView(iv_pic, goodsIcon);
		showLoadingDialog();
		 HttpUtil.getInstance(this).getPkRecord(mGoodsId, new Response.Listener<JSONObject>() {

			 @Override
			 public void onResponse(JSONObject response) {
				 Log.e("wq", "[PkRecordActivity]response="+response.toString());
				 // The parser may return null or an empty list. Both count as no data (state 2),
				 // not as a network failure.
				 rewardInfos = JsonUtil.parsePkReward(response);
				 if(rewardInfos == null || rewardInfos.size()==0){
					 setNoNetWork(2);
				} else {
					setListView();
					setNoNetWork(1);
				}
				 // The dialog is closed on both the success and the error path, so it never stays
				 // on screen after a reply.
				 closeLoadingDialog();
			 }
		 }, new com.android.volley.Response.ErrorListener() {

			 @Override
			 public void onErrorResponse(VolleyError error) {
				 setNoNetWork(0);
				 closeLoadingDialog();
			 }
		 });
	}

	private void setListView() {
		PkRecordAdapter adapter = new PkRecordAdapter(this, rewardInfos);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(PkRecordActivity.this, PkGoodsDetailActivity.class);
		// position indexes rewardInfos directly, which holds because the adapter was built on this
		// same list.
		intent.putExtra("issue_id", rewardInfos.get(position).getId());
		// goods_id is sent as 0, and the real goods id travels separately under real_goodsId.
		intent.putExtra("goods_id", 0L);
		intent.putExtra("real_goodsId", mGoodsId);
		startActivity(intent);
	}
	private void setNoNetWorkView() {
		rl_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry goes through the connectivity check again, so pressing it while offline
				// only shows the no-network panel again.
				getContentData();
			}
		});
		
	}
	 /**
	  * Each state shows exactly one panel: 0 no network, 1 content, 2 no data. Any other value
	  * leaves the views unchanged.
	  */
	 public void setNoNetWork(int state) {
			switch (state) {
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

			default:
				break;
			}
		}
		private void getContentData() {
			// Connectivity is checked before requesting, so an offline device gets the no-network
			// panel without waiting for a request error.
			if (CommonUtil.isNetworkConnected(this)) {
				initData();
			} else {
				setNoNetWork(0);
			}
		}
}
