/*
 * Shows a paged list of records parsed by JsonUtil.parseMyJoinedDuobao, kept in the app-wide list
 * MyApplication.mAllMyJoinedDuobao. When the view is created, initData fetches page 1 and replaces
 * that list, and bindAdapter wraps it in an adapter whose two row callbacks post messages to the
 * host activity's handler. Pulling down resets pageNo and reloads page 1. Pulling up fetches page
 * pageNo, appends it to the same shared list and advances pageNo. The host must be a
 * MyJoinedDuobaoActivity, because mContext and getActivity() are cast to it.
 */
package com.elnera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.adapter.MyjoinedDuobaoLVAdapter;
import com.elnera.bean.MyJoinedDuobao;
import com.elnera.ui.MyJoinedDuobaoActivity;
import com.elnera.util.HttpUtil;
import com.elnera.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyJoinedDuobaoAllFragment extends Fragment{
	
	private ListView mListView;
	private MyjoinedDuobaoLVAdapter adapter;
	/**
	 * Next page for load-more. It starts at 2 because initData always asks for page 1, and it
	 * advances only after a page that returned rows.
	 */
	private int pageNo = 2;
	private View mView;
	private ScrollView mScrollView;
	private XRefreshView mXrefreshview;
	/**
	 * Saved in onAttach; the callbacks cast it to MyJoinedDuobaoActivity to reach the loading
	 * dialog and the handler.
	 */
	private Context mContext;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_myjoined_duobao_all, container,false);
		initView();
		return mView;
	}
	
	private void initView() {
		// Found before setRefreshView configures it and before initData, whose listeners stop its
		// refresh.
		mXrefreshview = (XRefreshView) mView.findViewById(R.id.xrefreshview);
		setRefreshView();
		// Assigned before initData so the response listener has a list to attach the adapter to.
		mListView = (ListView) mView.findViewById(R.id.lv);
		initData();
		
	}
	
	private void initData() {
		((MyJoinedDuobaoActivity)mContext).showLoadingDialog();
		HttpUtil.getInstance(mContext).requestMyJoinedDuobao("1", "",  
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				Log.e("wq", "[MyJoinedDuobaoActivity]respose="+response.toString());
				// Clearing the old list also empties it for any adapter still holding it. An empty
				// or null parse then detaches that adapter instead of leaving stale rows.
				if(MyApplication.getInstance().mAllMyJoinedDuobao!=null){
					MyApplication.getInstance().mAllMyJoinedDuobao.clear();
				}
				MyApplication.getInstance().mAllMyJoinedDuobao=JsonUtil.parseMyJoinedDuobao(response);
				if(MyApplication.getInstance().mAllMyJoinedDuobao!=null&&MyApplication.getInstance().mAllMyJoinedDuobao.size()!=0){
					bindAdapter();
				}else if(adapter!=null){
					adapter=null;
					mListView.setAdapter(null);
				}
				mXrefreshview.stopRefresh();
				((MyJoinedDuobaoActivity)mContext).closeLoadingDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				Log.e("wq", "[MyJoinedDuobaoActivity]error="+error.getMessage());
				mXrefreshview.stopRefresh();
				((MyJoinedDuobaoActivity)mContext).closeLoadingDialog();
			}
		});
		
	}
	private void bindAdapter() {
		// The adapter holds the shared list itself, so later addAll calls show up after
		// notifyDataSetChanged without a rebuild.
		adapter = new MyjoinedDuobaoLVAdapter(mContext, MyApplication.getInstance().mAllMyJoinedDuobao);
		adapter.addOnCheckNumListerner(new MyjoinedDuobaoLVAdapter.onCheckNumListerner() {
			
			@Override
			public void checkNum(String str) {
				// Code 100 carries the row's string in obj, and code 200 below carries no payload;
				// the activity's handler acts on each.
				Message msg = new Message();
				msg.obj = str;
				msg.what = 100;
				((MyJoinedDuobaoActivity)mContext).getHandler().sendMessage(msg);
			}
		});
		adapter.addOnCouponListerner(new MyjoinedDuobaoLVAdapter.onCouponListerner() {
			@Override
			public void checkCoupon() {
				Message msg = new Message();
				msg.what = 200;
				((MyJoinedDuobaoActivity)mContext).getHandler().sendMessage(msg);
			}
		});
		mListView.setAdapter(adapter);
	}
	private void setRefreshView() {
		mScrollView = (ScrollView) mView
				.findViewById(R.id.sv_duobao);
		mXrefreshview.setPullLoadEnable(true); // 设置是否加载更多
		mXrefreshview.setPullRefreshEnable(true); // 设置是否下拉刷新
		mXrefreshview.setAutoRefresh(false); // 设置自动刷新
		mXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				// Page 1 is reloaded, so the next load-more must ask for page 2 again.
				pageNo=2;
				initData();
				((MyJoinedDuobaoActivity)getActivity()).getContentData();
			}

			@Override
			public void onLoadMore() {
				Log.e("wq", "[GoodsDetailActivity]pageNo="+pageNo);
				HttpUtil.getInstance(mContext).requestMyJoinedDuobao(pageNo+"", "", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						Log.e("wq", "[GoodsDetailActivity]response="+response.toString());
						ArrayList<MyJoinedDuobao> mConsignee = new ArrayList<MyJoinedDuobao>();
						mConsignee=JsonUtil.parseMyJoinedDuobao(response);
						if(mConsignee!=null&&mConsignee.size()!=0){
							// A failed or empty first load can leave the shared list null; here
							// the page is kept and appended instead of refetching page 1.
							if(MyApplication.getInstance().mAllMyJoinedDuobao==null){
								MyApplication.getInstance().mAllMyJoinedDuobao=new ArrayList<MyJoinedDuobao>();
							}
							MyApplication.getInstance().mAllMyJoinedDuobao.addAll(mConsignee);
							// With no adapter yet, bindAdapter builds one over the newly filled
							// list; otherwise the existing adapter is only notified.
							if(adapter==null){
								bindAdapter();
							}else{
								adapter.notifyDataSetChanged();
							}
							// Only a non-empty page advances the counter. If pages 2 and 3 return
							// rows and page 4 is empty, pageNo stays 4, so the next pull asks for
							// page 4 again.
							pageNo++;
						}else{
							Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
						}
						// Reached after every successful response; the error listener also stops
						// the footer.
						mXrefreshview.stopLoadMore();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mXrefreshview.stopLoadMore();
					}
				});
			}

		});
	}


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A later view of this fragment starts paging from page 2, after initData's page 1.
		pageNo=2;
	}

}
