/*
 * Shows a paged list of MyShowInfo entries fetched with HttpUtil.showMyRewardInfo1, and puts an
 * empty-state layout in place of the list when nothing comes back. onCreateView inflates the
 * layout and wires the views. Every onResume reloads page "1" and rebuilds the adapter. Pull-up
 * loading then requests pageNo, appends to the same list the adapter holds, and advances pageNo
 * only when a page brings items. setNoNetWork switches visibility between the list and the empty
 * layout.
 */
package com.elnera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.adapter.MyShowRewardAdapter;
import com.elnera.bean.MyShowInfo;
import com.elnera.ui.MainActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoShowRewardFragment extends Fragment{
	
	private Context mContext;
	private View mView;
	private Button btn_duobao;
	
	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;
	
	private ListView mListView; 
	private MyShowRewardAdapter adapter;
	private ArrayList<MyShowInfo> showRewardInfos = new ArrayList<MyShowInfo>();
	private LinearLayout ll_no_data;
	/**
	 * Next page that pull-up requests. It starts at 2 because initData has already loaded page 1,
	 * and initData sets it back to 2 each time it reloads.
	 */
	private int pageNo = 2;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_noshow_reward1, container, false);
		initView();
		return mView;
	}
	
	private void initView(){
		ll_no_data = (LinearLayout)mView.findViewById(R.id.ll_no_data);
		mXrefreshview = (XRefreshView)mView.findViewById(R.id.xrefreshview);
		
		setRefreshView();
		mListView = (ListView)mView.findViewById(R.id.lv);
		mListView.setDividerHeight(10);
		mListView.setPadding(0, 10, 0, 10);
		btn_duobao = (Button)mView.findViewById(R.id.btn_duobao);
		// Opens MainActivity with the extra "tab" set to 0; MainActivity decides what that value
		// selects.
		btn_duobao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,MainActivity.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
		});
		
	}
	
	private void initData(){
		HttpUtil.getInstance(mContext).showMyRewardInfo1("1",new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("wq", "[MyShowRewardActivity]respose1="+response.toString());
				if(showRewardInfos!=null){
					showRewardInfos.clear();
				}
				showRewardInfos = JsonUtil.parseMyShowReward(response);
				pageNo = 2;
				// A null parse result becomes an empty list, so the adapter and the size check
				// below never see null; an empty list then selects the no-data layout.
				if(showRewardInfos==null){
					showRewardInfos = new ArrayList<MyShowInfo>();
				}
				// A new adapter is built on each reload. onLoadMore appends to showRewardInfos and
				// notifies this adapter, so both must keep referring to the same list object.
				adapter = new MyShowRewardAdapter(mContext, showRewardInfos);
				mListView.setAdapter(adapter);		
				// An empty result switches to mode 2, which shows the no-data layout and
				// hides the list.
				if(showRewardInfos.size()!=0){
					setNoNetWork(1);
				}else{
					setNoNetWork(2);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On error only a log line is written; the list, pageNo and visibility keep their
				// previous state.
				Log.e("wq", "[MyShowRewardActivity]error="+error.getMessage());
			}
		});
	}
	
	private void setRefreshView(){
		
		mScrollView = (ScrollView)mView.findViewById(R.id.sv_duobao);
		// Only pull-up loading is enabled. onRefresh below is empty, and page 1 is instead
		// reloaded by onResume.
		mXrefreshview.setPullLoadEnable(true);//上拉加载开启
		mXrefreshview.setPullRefreshEnable(false);//下拉刷新关闭
		mXrefreshview.setAutoRefresh(false);//是否自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
			
			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo="+pageNo);
				HttpUtil.getInstance(mContext).showMyRewardInfo1(""+pageNo,new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("wq", "[GoodsDetailActivity]response="+response.toString());
						ArrayList<MyShowInfo> sss = new ArrayList<MyShowInfo>();
						sss = JsonUtil.parseMyShowReward(response);
						// Example: with pageNo 2, a page of 10 items is appended, the list is
						// shown and pageNo becomes 3. A null or empty page shows the "no more"
						// toast and leaves pageNo at 2, so the next pull asks for page 2 again.
						if(sss!=null && sss.size()!=0){
							showRewardInfos.addAll(sss);
							adapter.notifyDataSetChanged();
							setNoNetWork(1);
							pageNo ++;
						}else{
							Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
						}
						// Runs after both branches, and the error listener does the same, so the
						// pull-up footer is ended whatever the outcome.
						mXrefreshview.stopLoadMore();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mXrefreshview.stopLoadMore();
					}
				});
			}
			
			@Override
			public void onRefresh() {
				
			}
		});
	}

	/**
	 * Mode 0 hides both the list and the no-data layout, 1 shows only the list, and 2 shows only
	 * the no-data layout; any other value changes nothing.
	 */
	public void setNoNetWork(int i){
		switch (i) {
		case 0:
			mListView.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 1://加载完毕
			mListView.setVisibility(View.VISIBLE);
			ll_no_data.setVisibility(View.GONE);
			break;
		case 2://无数据
			ll_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		pageNo = 2;
	}
	
	@Override
	public void onResume() {
		 super.onResume();
		 // Because this runs on every resume, coming back from another screen rebuilds the list
		 // from page 1 and drops pages appended by pull-up.
		 initData();
	}
}
