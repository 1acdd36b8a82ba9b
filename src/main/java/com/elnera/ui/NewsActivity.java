/*
 * Lists news items in a RecyclerView, fetched through HttpUtil each time the activity resumes.
 * When the device reports a connection, initData shows a loading dialog, parses the JSON response
 * with JsonUtil and switches between the content, no-data and no-network panels, closing the
 * dialog on every response path. Without a connection, only the no-network panel is shown, and its
 * reload text repeats the check.
 */
package com.elnera.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrefen.jingcai.R;
import com.elnera.adapter.NewsAdapter1;
import com.elnera.bean.NewsInfo;
import com.elnera.util.CommonUtil;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;
import com.elnera.widget.DividerGridItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity {
	private RecyclerView mListView;
	private long mGoodsId;
	private LinearLayout rl_content,ll_no_network,ll_no_data;
	private TextView tv_reload;
	/**
	 * Replaced by the parsed list on each successful response, then handed to a new adapter.
	 */
	ArrayList<NewsInfo> rewardInfos =new ArrayList<NewsInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		initView();
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume refreshes the list whenever the screen returns to the foreground. It
		// relies on onCreate having already looked up the panels.
		getContentData();
	}

	private void setTitle() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.main_news));
		View iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void initView() {
		setNoNetWorkView();
		mListView = (RecyclerView) findViewById(R.id.listview);
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mListView.addItemDecoration(new DividerGridItemDecoration(
				this,0));
	}

	private void initData() {
		showLoadingDialog();
		HttpUtil.getInstance(this).getNewsInfoList(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.e("wq", "[IssueRecordActivity]response=" + response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					// A status of 0 with a non-empty list shows the content. Any other status, an
					// empty or null list, or a JSON parse error falls to the no-data panel.
					if(jsonObject.getInt("status")==0){
						rewardInfos=JsonUtil.parseNewsInfo(jsonObject);
						if(rewardInfos!=null&&rewardInfos.size()!=0){
							setListView();
							setNoNetWork(1);
						}else {
							setNoNetWork(2);
						}
					}else{
						setNoNetWork(2);
					}

					closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					setNoNetWork(2);
					closeLoadingDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A Volley error shows the no-network panel even though the connectivity check
				// passed.
				setNoNetWork(0);
				closeLoadingDialog();
			}
		});
	}

	private void setListView(){
		// A fresh adapter replaces any earlier one on each successful load.
		NewsAdapter1 adapter = new NewsAdapter1(this, rewardInfos);
		mListView.setAdapter(adapter);
	}

	private void setNoNetWorkView(){
		rl_content=(LinearLayout)findViewById(R.id.ll_content);
		ll_no_network=(LinearLayout)findViewById(R.id.ll_no_network);
		ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);
		tv_reload=(TextView)findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getContentData();
			}
		});
	}

	/**
	 * 有缓存的数据页显示rl_content
	 * @param index:0没有网络，1有网络有网络数据，2有网络无网络数据
	 */
	public void setNoNetWork(int index){
		switch (index){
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

	private void getContentData(){
		if(CommonUtil.isNetworkConnected(this)){
			initData();
		}else {
			setNoNetWork(0);
		}
	}

}
